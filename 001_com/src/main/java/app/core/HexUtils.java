/*
 * Static helpers that convert between bytes and hex text, read little-endian integers from byte
 * arrays and copy a slice of an array.
 */
package app.core;

public class HexUtils {

    /**
     * Lowercase and two characters per byte, and null gives null. For 0xA5 (-91), the shift
     * sign-extends to 0xFFFFFFFA, so masking with 0x0f gives 10 ('a'), and the low nibble gives 5,
     * so the result is "a5".
     */
    public static String toHexString(byte b[]) {
        if (b == null) {
            return null;
        } else {
            final String HEX_CHARS = "0123456789abcdef";
            final StringBuilder sb = new StringBuilder(b.length * 2);
            for (byte aB : b) {
                sb.append(HEX_CHARS.charAt((aB >> 4) & 0x0f));
                sb.append(HEX_CHARS.charAt(aB & 0x0f));
            }
            return sb.toString();
        }
    }

    public static final String HEX_CHARS_UPPER = "0123456789ABCDEF";

    /**
     * Accepts both letter cases. For example, 'c' gives 99 - 87 = 12. Any other character throws a
     * RuntimeException.
     */
    public static int hexCharToInt(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        } else if (c >= 'A' && c <= 'F') {
            return c - ('A' - 10);
        } else if (c >= 'a' && c <= 'f') {
            return c - ('a' - 10);
        } else {
            throw new RuntimeException("invalid hex char '" + c + "\'");
        }
    }

    public static void appendHexByte(StringBuilder sb, byte b) {
        sb.append(HEX_CHARS_UPPER.charAt((b >> 4) & 0xf));
        sb.append(HEX_CHARS_UPPER.charAt(b & 0xf));
    }

    /**
     * Reads two characters per output byte and expects an even length. With an odd length the last
     * pair's second read goes past the end and throws, and any non-hex character throws from
     * hexCharToInt.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        } else {
            int length = hex.length();
            byte[] buffer = new byte[length / 2];
            int out = 0;
            for (int i = 0; i < length; ++out) {
                int hi = hexCharToInt(hex.charAt(i++));
                int lo = hexCharToInt(hex.charAt(i++));
                buffer[out] = (byte) ((hi << 4) | lo);
            }
            return buffer;
        }
    }

    /**
     * Uppercase output, and unlike toHexString a null array gives an empty string.
     */
    public static String toHexStringUpper(byte b[]) {
        if (b == null) {
            return "";
        } else {
            final StringBuilder sb = new StringBuilder(b.length * 2);
            for (final byte aB : b) {
                appendHexByte(sb, aB);
            }
            return sb.toString();
        }
    }

    /**
     * bytes[0] is the least significant byte, so {0x01, 0x02, 0x00, 0x00} gives 0x0201 = 513. At
     * least four bytes are required, and each & 0xff stops negative bytes from sign-extending.
     */
    public static int bytesToIntLE(final byte bytes[]) {
        return ((bytes[3] & 0xff) << 24)
                | ((bytes[2] & 0xff) << 16)
                | ((bytes[1] & 0xff) << 8)
                | (bytes[0] & 0xff);
    }

    /**
     * Each byte is widened to long before shifting, because an int shift of 32 or more would wrap
     * modulo 32 and lose the upper bytes.
     */
    public static long bytesToLongLE(final byte bytes[]) {
        return ((long) (bytes[7] & 0xff) << 56)
                | ((long) (bytes[6] & 0xff) << 48)
                | ((long) (bytes[5] & 0xff) << 40)
                | ((long) (bytes[4] & 0xff) << 32)
                | ((long) (bytes[3] & 0xff) << 24)
                | ((long) (bytes[2] & 0xff) << 16)
                | ((long) (bytes[1] & 0xff) << 8)
                | (long) (bytes[0] & 0xff);
    }

    /**
     * len is a count, not an end index, and oft + len beyond the input length throws
     * ArrayIndexOutOfBoundsException.
     */
    public static byte[] copyOfRange(byte[] input, int oft, int len) {
        byte o[];
        o = new byte[len];

        int i = 0;
        while (i < len) {
            o[i] = input[oft + i];
            ++i;
        }

        return o;
    }

    public static byte[] toBytesFromLong(long value) {
        byte bytes[];
        bytes = new byte[]{};
        return bytes;
    }

    public static byte[] toBytesFromInt(int value) {
        byte b[];
        b = new byte[]{};
        return b;
    }
}
