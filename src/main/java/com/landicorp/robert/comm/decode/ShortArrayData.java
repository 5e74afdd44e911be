/*
 * Holds a short array and a public offset into it, tied to one SquareDecode instance; both fields
 * are public and changed directly by callers.
 */
package com.landicorp.robert.comm.decode;

public class ShortArrayData {
	
	final SquareDecode decoder;
	public int offset;
	public short[] data;
	
	public ShortArrayData(SquareDecode dec, short[] dat, int offset) {
		this.decoder = dec;
		this.data = dat;
		this.offset = offset;
	}
}
