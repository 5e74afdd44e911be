package com.landicorp.robert.comm.util;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 功能描述：编码工具类 <br/>
 *
 */
public class CodecUtil {


	/**
	 * Parses strDate with formatFrom, then formats the parsed date with formatTo; a ParseException
	 * is caught and the empty string is returned instead.
	 */
	public static String reformatDate(String formatFrom, String formatTo, String strDate) {
		String reFormatStrDate = "";
		try {
			Date from = new SimpleDateFormat(formatFrom).parse(strDate);
			reFormatStrDate = new SimpleDateFormat(formatTo).format(from);
		} catch (ParseException e) {
		}

		return reFormatStrDate;
	}

	public static String bytesToHex(byte[] bytes, boolean isWhiteSpace) {

		String stmp = null;
		StringBuilder sb = new StringBuilder("");
		if(bytes != null){

			for (int n = 0; n < bytes.length; n++) {

				// Masking with 0xFF turns negative bytes into 0..255, so toHexString never returns
				// a sign-extended eight-digit value; one-digit results get a leading zero.
				// Example: {0x0A, (byte)0xFF} with spaces gives "0A FF".
				stmp = Integer.toHexString(bytes[n] & 0xFF);

				sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
				if(isWhiteSpace){
					sb.append(" ");
				}
			}
		}

		// trim drops the separator left after the last byte; a null array gives "".
		return sb.toString().toUpperCase().trim();
	}

	public static boolean isBlank(String sValue){
		boolean res = false;

		// True for null, for whitespace only, and for the literal text "null" after trimming.
		res = (sValue == null || sValue.trim().equals("") || sValue.trim().equals("null"));

		return res;
	}

	public static boolean regionEquals(byte[] bytes, int start, byte[] pattern, int len){

		// Copies len bytes starting at start and compares them with pattern; the result is false
		// unless pattern has exactly len bytes, and an exception is thrown if start + len runs
		// past the end of bytes.
		byte[] temp = new byte[len];
		System.arraycopy(bytes, start, temp, 0, len);

		return Arrays.equals(temp, pattern);
	}



	public static byte[] intToBytes(int value){

		byte[] result = new byte[4];

		for (int i = 0; i < result.length; i++) {
			// Little-endian: the lowest byte goes first. Example: 0x12345678 gives {0x78, 0x56,
			// 0x34, 0x12}.
			result[i] = (byte)((value >> 8 * i) & 0xFF);
		}

		return result;
	}


	public static byte[] listToBytes(List list){

		byte[] result = new byte[list.size()];

		for (int i = 0; i < result.length; i++) {
			// Every element must be a Byte; any other type throws ClassCastException, and a null
			// element throws when unboxed.
			result[i] = (Byte) list.get(i);
		}

		return result;
	}




	/**
	 * 功能描述：short 转 byte[] <br/>
	 */
	public static byte[] shortToBytes(short value) {
		byte[] result = new byte[2];

		result[0] = (byte) (value & 0x00FF);
		// value is widened to int with its sign, so the mask keeps only bits 8 to 15 before the
		// shift. Example: 0x1234 gives {0x34, 0x12}.
		result[1] = (byte) ((0xFF00 & value) >> 8);

		return result;
	}

	/**
	 * 功能描述：short[] 转 byte[] <br/>
	 */
	public static byte[] shortsToBytes(short[] values) {

		byte[] result = new byte[values.length * 2];
		byte[] tmp;

		for (int i = 0; i < values.length; i++) {

			tmp = CodecUtil.shortToBytes(values[i]);
			// Each short takes two bytes, low byte first, so n samples give 2n bytes.
			result[2 * i] = tmp[0];
			result[2 * i + 1] = tmp[1];
		}


		return result;

	}

	/**
	 * 功能描述：byte[] 转 short[] <br/>
	 */
	public static short[] bytesToShorts(byte[] bytes){

		// bytes must have an even length: with an odd length the last step reads bytes[i + 1] past
		// the end of the array.
		short[] result = new short[bytes.length / 2];

		int index = 0;

		for (int i = 0; i < bytes.length; i += 2) {
			// Low byte is masked and high byte shifted into bits 8 to 15, so {0x34, 0x12} gives
			// 0x1234.
			result[index] = (short) ((bytes[i]) & (0x00FF));
			result[index] |= (short) ((bytes[i + 1] << 8) & 0xFF00);

			index ++;
		}

		return result;
	}


	public static String bytesToHexCompact(byte[] bytes){
		String stmp = null;
		StringBuilder sb = new StringBuilder("");

		if(bytes != null){

			for (int n = 0; n < bytes.length; n++) {

				stmp = Integer.toHexString(bytes[n] & 0xFF);

				// Same two-digit uppercase form as bytesToHex, with no separators, e.g. {0x0A,
				// (byte)0xFF} gives "0AFF".
				sb.append((stmp.length() == 1) ? "0" + stmp : stmp);

			}
		}

		return sb.toString().toUpperCase().trim();


	}

	public static boolean isFloat(String str) {
		boolean res = false;
		try {
			// Any exception, including the one thrown for null, ends in false; Float.parseFloat
			// also accepts forms such as "NaN" and "1e3".
			Float.parseFloat(str);
			res = true;
		} catch (Exception e) {

		}

		return res;

	}

	public static int bytesToInt(byte[] buff){
		int res = 0;

		for (int i = 0; i < buff.length; i++) {
			// Each byte is shifted to lane i and masked to that lane, which drops the sign
			// extension of negative bytes. Example: {0x78, 0x56, 0x34, 0x12} gives 0x12345678,
			// undoing intToBytes.
			res += ((buff[i] << i * 8) & (0x000000FF << (i * 8)));
		}


		return res;
	}

	public static String stringToHex(String str){
		String rtnStr = str;
		String hexString="0123456789ABCDEF";
		StringBuilder sb = new StringBuilder("");
		// Uses the platform default charset, so non-ASCII text gives a different byte count on
		// different platforms.
		byte[] bs = str.getBytes();

		for (int i = 0; i < bs.length; i++) {
			// High nibble, then low nibble, then a space. Example: "AB" gives "41 42" after the
			// final trim.
			sb.append(hexString.toCharArray()[(bs[i] & 0xF0) >> 4]);
			sb.append(hexString.toCharArray()[bs[i] & 0x0F]);
			sb.append(' ');
		}

		rtnStr = sb.toString().trim();

		return rtnStr;
	}

	public static String hexToString(String str){
		String rtnStr = "";
		String hexString="0123456789ABCDEF";
		char[] chars = str.toCharArray();	

		// Takes two characters per byte with no separators, so the spaced output of stringToHex is
		// not valid input here, and an odd trailing character is ignored.
		byte[] bs = new byte[str.length() / 2];

		for(int i = 0; i<bs.length; i++) {  
			// The lookup table is uppercase only: lowercase or non-hex characters give indexOf -1
			// and a wrong byte. + binds tighter than &, so the whole sum is masked. Example:
			// "4142" gives bytes 0x41, 0x42.
			bs[i] = (byte) (hexString.indexOf(chars[i * 2]) * 16 + hexString.indexOf(chars[i * 2 + 1]) & 0xFF);  
		} 

		try {
			// ISO-8859-1 maps each byte 0..255 to the char of the same value, so "4142" becomes
			// "AB".
			rtnStr = new String(bs, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
		}

		return rtnStr;
	}

	public static byte[] hexToBytes(String str){
		int byteLen = str.length() / 2;
		System.out.println(byteLen);

		byte[] bs = new byte[byteLen];

		for (int i = 0 ; i < byteLen; i++) {
			// Integer.decode accepts upper and lower case; byteValue wraps values above 127, so
			// "FF" becomes -1. A non-hex pair throws NumberFormatException.
			int tp = Integer.decode("0x" + str.substring(i*2,i*2+1)+str.substring(i*2+1,i*2+1+1)).byteValue();

			bs[i] = (byte) tp;
		}

		return bs;
	}

	public static String stringToUnicodeEscape(String s){
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			String s4 = Integer.toHexString(c);

			// each escape always carries four hex digits
			while (s4.length() < 4) {
				s4 = "0" + s4;
			}
			sb.append("\\u" + s4);

		}

		return sb.toString();

	}

	public static String unicodeEscapeToString(String str) {

		// Reads fixed six-character groups and ignores a shorter tail; the first two characters of
		// each group are not checked.
		int count = str.length() / 6;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			String s = str.substring(6 * i,6 * (i + 1) );
			String s1 =  s.substring(2, 4)+"00";
			String s2 = s.substring(4);
			int n = Integer.valueOf(s1, 16);
			n += Integer.valueOf(s2, 16);

			char[] chars = Character.toChars(n);
			sb.append(new String(chars));
		}

		return sb.toString();

	}

}
