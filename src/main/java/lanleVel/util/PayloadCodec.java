/*
 * Converts between hex text, signed bytes and unsigned values. hexToBytes parses pairs of digits,
 * toUnsigned widens each byte to 0..255, and joinHex writes such values back as hex.
 */
package lanleVel.util;

/**
 * This class provides static methods for hex encoding/decoding.
 */

public final class PayloadCodec {
	
	/**
	 * A value below 16 gets a leading zero, so each value from 0 to 255 takes two digits: {10,
	 * 255} gives "0aff".
	 */
	public static String joinHex(long[] payload) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i <payload.length ; i++) {
			String hex = Long.toHexString(payload[i]);
			if(payload[i] < 16) {
				result.append("0");
			}
			result.append(hex);
		}
		return result.toString();
	}
	
    public static byte[] hexToBytes(String hex)
    {
        byte[] result = new byte[hex.length() / 2];
        byte[] data = hex.getBytes();
        byte high, low;
        for (int i = 0; i < result.length; i++)
        {
            high = data[i * 2];
            low = data[i * 2 + 1];
    		// Byte.decode parses each digit on its own, and the high digit is shifted left 4 and
    		// ORed with the low one, so "ff" becomes (byte) 0xff, which is -1.
    		result[i] = (byte) ((Byte.decode("0x" + new String(new byte[] { high }))<<4) | Byte.decode("0x" + new String(new byte[] { low })));
        }
        	
        return result;
    }
    
	public static long[] toUnsigned(byte[] bytes) {
		long[] result = new long[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			// Handle conversion to unsigned
			result[i] = bytes[i] & 0xff;
		}
		
		return result;
	}
}
