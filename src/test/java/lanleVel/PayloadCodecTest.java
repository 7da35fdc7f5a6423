/*
 * Checks PayloadCodec's round trip between hex text and bytes, including that bytes come out
 * unsigned and rejoin as two-digit hex.
 */
package lanleVel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import lanleVel.util.PayloadCodec;

import org.junit.Test;

/** The hex rules the raw car and tank frames rest on. */
public class PayloadCodecTest {
	@Test
	public void hexPairsBecomeBytesAndAnOddLastDigitIsDropped() {
		assertArrayEquals(new byte[] {0x55, (byte) 0xaa, 0x0f}, PayloadCodec.hexToBytes("55aa0f"));
		// In "3f7", the final "7" has no partner digit, so only 0x3f comes back.
		assertArrayEquals(new byte[] {0x3f}, PayloadCodec.hexToBytes("3f7"));
	}

	@Test
	public void bytesReadUnsignedAndJoinWithTwoDigitsEach() {
		// Java bytes are signed, so 0xff must read as 255 here, not -1.
		long[] digits = PayloadCodec.toUnsigned(new byte[] {(byte) 0xff, 0x0a, 0x00});
		assertArrayEquals(new long[] {255, 10, 0}, digits);
		// Ten joins as "0a" and zero as "00", padded to two digits.
		assertEquals("ff0a00", PayloadCodec.joinHex(digits));
	}
}
