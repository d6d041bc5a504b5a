/*
 * Computes a SHA-256 digest of a string and renders it as lowercase hexadecimal, 64 characters for
 * the 32-byte digest.
 */
package app.core;

import java.security.MessageDigest;

public class DigestUtil {
    public static final char[] HEX_DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static String sha256Hex(String str) throws Exception {
        MessageDigest e = MessageDigest.getInstance("SHA-256");
        // getBytes() encodes with the platform default charset.
        e.update(str.getBytes());
        return new String(toHex(e.digest(), HEX_DIGITS));
    }

    public static char[] toHex(final byte[] data, final char[] toDigits) {
        final int l = data.length;
        final char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            // Masks before shifting because bytes are signed. Byte -85 (0xAB) gives 0xA0 >>> 4 =
            // 10, which is 'a', and then 0x0B, which is 'b'.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }
}
