/*
 * Error kinds a decoder can report, with one value for no error and one for each decoding stage
 * (wave, bit stream, byte stream).
 */
package com.landicorp.robert.comm.decode;

public enum DecodeError {
	
	/**
	 * 没有错误
	 */
	DECODE_ERROR_NONE,
	
	/**
	 * 波形识别错误
	 */
	DECODE_ERROR_WAVE,	
	
	/**
	 * 位流识别错误
	 */
	DECODE_ERROR_BITSTREAM,
	
	/**
	 * 字节流识别错误
	 */
	DECODE_ERROR_BYTESTREAM,
	
}
