/*
 * Checks that TlvUtils parses a two-byte tag and a long-form length into a table keyed by tag hex,
 * re-encodes the same bytes, and rejects a value shorter than its length byte.
 */
package com.landicorp.tlv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.landicorp.robert.comm.util.CodecUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Test;

public class TlvUtilsTest {

	@Test
	public void parsesAndEncodesTwoByteTagAndLongLength() {
		byte[] longValue = new byte[200];
		Arrays.fill(longValue, (byte) 0x5A);
		// 5F24 uses the long length form: 81 says one length byte follows, and C8 is 200.
		byte[] input = CodecUtil.hexToBytes("9F0206000000012300" + "5F2481C8" + CodecUtil.bytesToHexCompact(longValue));

		Hashtable tlvs = TlvUtils.parseTlvs(input);

		assertEquals(2, tlvs.size());
		Tlv amount = (Tlv) tlvs.get("9F02");
		Tlv expiry = (Tlv) tlvs.get("5F24");
		assertEquals("9F0206000000012300", CodecUtil.bytesToHexCompact(amount.getBytes()));
		// The whole TLV is 2 tag bytes, 2 length bytes and 200 value bytes.
		assertEquals(2 + 2 + 200, expiry.getBytes().length);
		assertArrayEquals(input, TlvUtils.encodeTlvs(new ArrayList(Arrays.asList(amount, expiry))));
	}

	@Test
	public void truncatedValueIsReported() {
		// The length byte 06 promises six value bytes, but only four follow, so readTlv must throw
		// TlvException.
		byte[] input = CodecUtil.hexToBytes("9F020600000001");
		assertThrows(TlvException.class, () -> TlvUtils.readTlv(new ByteArrayInputStream(input)));
	}
}
