/*
 * Holds an int array and a public read position, tied to one SquareDecode instance; callers move
 * position themselves as they consume data.
 */
package com.landicorp.robert.comm.decode;

public class IntArrayData {

	final SquareDecode decoder;

	public int position;
	public int[] data;

	public IntArrayData(SquareDecode dec, int[] dat, int pos) {
		this.decoder = dec;
		this.data = dat;
		this.position = 0;
	}
}
