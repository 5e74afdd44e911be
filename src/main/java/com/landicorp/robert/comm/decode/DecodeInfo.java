/*
 * Holds a name and a count for a decoder, tied to one SquareDecode instance that is fixed when the
 * object is built; the name and count start as null and 0 until set.
 */
package com.landicorp.robert.comm.decode;

/**
 * 解码信息
 */
public class DecodeInfo {

	final SquareDecode decoder;

	private String name;

	private int count;

	public DecodeInfo(SquareDecode dec) {
		this.decoder = dec;
	}

	public String getName() {
		return this.name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return this.count;
	}

}
