/*
 * Holds one TLV item and joins its tag, length bytes and value back into raw bytes.
 */
package com.landicorp.tlv;

/**
 * 一个TLV数据项：T、L（原始字节）和V
 */
public class Tlv {
	private final byte[] tag;
	private final int length;
	private final byte[] lengthBytes;
	private final byte[] value;

	public Tlv(byte[] tag, int length, byte[] lengthBytes, byte[] value) {
		this.tag = tag;
		this.length = length;
		this.lengthBytes = lengthBytes;
		this.value = value;
	}

	public byte[] getTag() {
		return tag;
	}

	/**
	 * @return T、L、V依次相连的字节数组
	 */
	public byte[] getBytes() {
		// Sizes by length, not value.length: a 2-byte tag, 1 length byte and length 6 give 9
		// bytes; value must hold at least length bytes or the copy throws.
		byte[] bytes = new byte[tag.length + lengthBytes.length + length];
		System.arraycopy(tag, 0, bytes, 0, tag.length);
		System.arraycopy(lengthBytes, 0, bytes, tag.length, lengthBytes.length);
		System.arraycopy(value, 0, bytes, tag.length + lengthBytes.length, length);
		return bytes;
	}
}
