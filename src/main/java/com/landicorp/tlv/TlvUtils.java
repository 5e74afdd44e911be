/*
 * Decodes and encodes BER-TLV data of the kind EMV uses. readTlv reads one element by calling
 * readTag and readLength and then slicing out the value. parseTlvs repeats readTlv over a whole
 * buffer into a Hashtable keyed by the upper-case hex tag. encodeLength builds the matching length
 * field, and encodeTlvs concatenates the encoded bytes of a list of Tlv objects.
 */
package com.landicorp.tlv;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import com.landicorp.robert.comm.util.CodecUtil;

public class TlvUtils {
	private static final String TAG = "TLVUtils";

	/**
	 * 取TLV的L，并返回
	 * @param bis 输入数据的字节数组输入流
	 * @return Length of TLV
	 * @throws TlvException 
	 */
	public static int readLength(ByteArrayInputStream bis)throws TlvException {
		// 读取lenghth
		int length = 0;
		// read returns -1 at the end of the stream, which is reported as an error rather than
		// treated as a zero length.
		int c_length = bis.read();
		if (-1 == c_length) {
			throw new TlvException("Error parsing LENGTH. Available bytes < 1 . Length=" + bis.available());
		}
		// 首字节最高位为1时，低7位为后续长度字节数
		if (c_length > 127 && c_length != 128) {
			// Example: 82 01 2C means two length bytes, 0x01 and 0x2C, assembled big-endian into
			// 300. A first byte of exactly 0x80 skips this branch and is returned as 128.
			int numLengthBytes = c_length & 0x7F;
			int current;
			int i;
			c_length = 0;
			for (i=0; i<numLengthBytes; i++) {
				current = bis.read();
				if (-1 == current) {
					throw new TlvException("Error parsing LENGTH. LENGTH is incomplete.");
				}

				c_length = c_length << 8;
				c_length = c_length | current;
			}
			length=c_length;
		} else {
			length=c_length;
		}
		return length;
	}
	
	/**
	 * 解析输入的数据字节数组为TLV的Hash表集合
	 * @param inputData 输入的TLV数据字节数组
	 * @return Hash表集合
	 */
	public static Hashtable parseTlvs(byte[] inputData) {
		// A null input yields an empty table instead of an exception.
		Hashtable tlvs = new Hashtable();
		if (inputData == null) {
			return tlvs;
		}
		ByteArrayInputStream bis = new ByteArrayInputStream(inputData);
		Tlv tlv = null;
		try {
			// The loop has no normal exit. It ends when readTlv throws, which happens both at the
			// end of well-formed data (fewer than two bytes left) and on malformed data, so the
			// table holds every element read before that point.
			while (true) {
				tlv = readTlv(bis);
				// A repeated tag keeps only its last element, because put replaces the earlier
				// entry.
				tlvs.put(CodecUtil.bytesToHexCompact(tlv.getTag()).toUpperCase(), tlv);
			}
		}catch (TlvException e) {
			e.printStackTrace();
		}
		return tlvs;
	}
	
	/**
	 * 计算并取得TLV中Length部分根据给定的值
	 * @param length 要转为Length部分的值
	 * @return TLV 中 Length部分的字节数组
	 */
	public static byte[] encodeLength(int length) {
		byte[] lengthBytes;

		// Short form: lengths 0 to 127 take a single byte.
		if (length < 128) {
			lengthBytes = new byte[1];
			lengthBytes[0] = (byte) length;
		} else {
			// Example: 300 gives hex 12c, padded to 012c, which is bytes 01 2C with a first byte
			// of 0x82, so the result is 82 01 2C.
			String hexLength = Integer.toHexString(length);
			if (hexLength.length() % 2 != 0) {
				hexLength = "0" + hexLength;
			}
			byte[] valueLength = CodecUtil.hexToBytes(hexLength);
			lengthBytes = new byte[valueLength.length + 1];
			// 最高位置1，低位为后续长度字节数
			lengthBytes[0] = (byte) (0x80 | (byte) valueLength.length);
			System.arraycopy(valueLength, 0, lengthBytes, 1, valueLength.length);
		}
		return lengthBytes;
	}
	
	/**
	 * 将所有输入的TLV对象编码为TLV格式的字节数组
	 * @param tlvs 多个输入的TLV对象
	 * @return TLV格式的字节数组
	 */
	public static byte[] encodeTlvs(ArrayList tlvs){
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		Tlv tlv = null;
		for (Iterator it = tlvs.iterator(); it.hasNext();) {
			tlv = (Tlv)it.next();
			try {
				bos.write(tlv.getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bos.toByteArray();
	}
	
	/**
	 * 从给定的输入数据流中读取获得TLV中的T部分数据，返回T的字节数组
	 * @param bis 输入的TLV数据流
	 * @return T部分的字节数组
	 * @throws TlvException
	 */
	public static byte[] readTag(ByteArrayInputStream bis) throws TlvException{
		int c_tag = -1;
		byte tagValue[] = null;
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		// 读取tag的第一个字节
		if (bis.available() < 1) {
			throw new TlvException("Error parsing TAG. Available bytes < 1 . Length=" + bis.available());
		}
		// The cast sign-extends first bytes of 0x80 and above. write keeps the low eight bits and
		// the 0x1F test looks at those same bits, so the result is unaffected.
		c_tag = (byte) bis.read();
		response.write(c_tag);
		// 第一个字节低5位全为'1'时，TAG后续还有字节
		if ((c_tag & 0x1F) == 0x1F) {
			// Example: in 9F 02 the low five bits of 0x9F are all set, and 0x02 has bit 8 clear,
			// so the tag is the two bytes 9F 02.
			do {
				c_tag = bis.read();
				if (-1 == c_tag) {
					throw new TlvException("Error parsing TAG. TAG is incomplete.");
				}
				response.write(c_tag);
			} while ((c_tag & 0x80) != 0); // 第8位为'1'表示下一个字节仍是tag的一部分
			tagValue = response.toByteArray();
		} else {
			tagValue = response.toByteArray();
		}
		return tagValue;
	}
	
	/**
	 * 从数据流中读取并整理所有TLV的数据
	 * @param bis 要从中读取TLV数据的输入流（参看{@code parseTlvs}）
	 * @return 封装好的Tlv对象
	 * @throws TlvException
	 */
	public static Tlv readTlv(ByteArrayInputStream bis) throws TlvException {
		Tlv tlv = null;
		byte tagBytes[] = null, lenBytes[] = null, value[] = null;
		int c_len = 0, length =0;

		// 至少两字节
		if (bis.available() < 2) {
			throw new TlvException("Error parsing TLV. Available bytes < 2 . Length=" + bis.available());
		}
		// 读取tag
		tagBytes = TlvUtils.readTag(bis);

		// 读取lenghth
		bis.mark(0);
		int availableBefore = bis.available();
		c_len=TlvUtils.readLength(bis);
		int availableAfter = bis.available();
		bis.reset();
		lenBytes = new byte[availableBefore-availableAfter];//L部分占用的字节数
		bis.read(lenBytes,0,lenBytes.length);
		// Rejects a length larger than the bytes left, so a value is never built from a short
		// read.
		if (c_len < 0 || c_len > bis.available()) {
			throw new TlvException("Error parsing VALUE. Length=" + c_len + " Available bytes=" + bis.available());
		}
		//读取value
		value = new byte[c_len];
		bis.read(value,0,value.length);

		tlv = new Tlv(tagBytes, c_len, lenBytes, value);
		return tlv;
	}
}
