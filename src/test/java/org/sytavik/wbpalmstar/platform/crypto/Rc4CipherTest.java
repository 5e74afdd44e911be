/*
 * Checks that Rc4Cipher.decrypt changes its input and that applying it again with the same key
 * restores the original bytes.
 */
package org.sytavik.wbpalmstar.platform.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class Rc4CipherTest {

	@Test
	public void decryptTwiceGivesInputBack() {
		byte[] plain = "card data 6222020200112233".getBytes();
		byte[] once = Rc4Cipher.decrypt(plain, plain.length, "startMark");

		assertFalse(Arrays.equals(plain, once));
		// A second pass with the same key "startMark" must return the plain bytes exactly.
		assertArrayEquals(plain, Rc4Cipher.decrypt(once, once.length, "startMark"));
	}
}
