/*
 * Checks CodecUtil's hex, short and int conversions with concrete bytes, and checks that LogUtil
 * appends tagged lines to a text file under external storage.
 */
package com.landicorp.robert.comm.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void codecConversions() {
		// Parsing accepts mixed-case hex, and the spaced form prints uppercase pairs.
		assertArrayEquals(new byte[] {0x12, (byte) 0xAB, (byte) 0xFF}, CodecUtil.hexToBytes("12abFF"));
		assertEquals("12 AB FF", CodecUtil.bytesToHex(new byte[] {0x12, (byte) 0xAB, (byte) 0xFF}, true));
		short[] shorts = {-2, 0x1234};
		byte[] bytes = CodecUtil.shortsToBytes(shorts);
		// Shorts are written low byte first: -2 is 0xFFFE, which gives FE FF, and 0x1234 gives 34
		// 12.
		assertEquals("FEFF3412", CodecUtil.bytesToHexCompact(bytes));
		assertArrayEquals(shorts, CodecUtil.bytesToShorts(bytes));
		// Ints are also low byte first, so 0x12345678 becomes 78 56 34 12. bytesToInt reverses
		// this.
		assertEquals("78563412", CodecUtil.bytesToHexCompact(CodecUtil.intToBytes(0x12345678)));
		assertEquals(0x12345678, CodecUtil.bytesToInt(CodecUtil.intToBytes(0x12345678)));
	}

	@Test
	public void logUtilAppendsLineToLogFolder() throws Exception {
		LogUtil.logMessage("Swipe", "card read");
		LogUtil.logMessage("Swipe", "card removed");

		File log = new File(Environment.getExternalStorageDirectory(), "LogOfSwipJar/StringLog.txt");
		assertTrue(log.isFile());
		// Each message is written as "[tag] : text" ending in CRLF, and the second call appends
		// after the first.
		assertEquals("[Swipe] : card read\r\n[Swipe] : card removed\r\n", new String(Files.readAllBytes(log.toPath())));
	}
}
