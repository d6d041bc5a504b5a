/*
 * Rebuilds strings at run time from int tables held in the class by joining chosen tables in a
 * fixed order and undoing a single-byte XOR on each value. decodeAll and decodeFormat differ only
 * in which tables they join and in what order. decodeFormat also passes its argument through
 * String.format when that argument is non-empty.
 */
package app.core.v100800;

public final class XorStrings {

    public static final int[] keyA = {0x79, 0x65, 0x65, 0x61, 0x62, 0x2B, 0x3E, 0x3E};
    public static final int[] keyB = {0x7C, 0x75, 0x61, 0x3C, 0x70, 0x61, 0x61, 0x72, 0x7E, 0x7F, 0x77};
    public static final int[] keyC = {0x79, 0x74, 0x68, 0x65, 0x70, 0x61};
    public static final int[] keyD = {0x75, 0x7E, 0x66, 0x7F, 0x7D, 0x7E, 0x70, 0x75};
    public static final int[] keyE = {0x72, 0x7E, 0x7C};
    public static final int[] keyF = {0x75, 0x7D};
    public static final int[] keyG = {0x3F};
    public static final int[] keyH = {0x3C, 0x34, 0x62};
    public static final int[] keyI = {0x3C, 0x72, 0x7F};

    public static final String decodeAll() {
        return decodeXor(keyA, keyB, keyI, keyG, keyC, keyD, keyG, keyE);
    }

    public static final String decodeFormat(String arg) {
        // A null or empty arg takes a sequence without keyH and skips formatting; otherwise keyH
        // is included and the joined result is used as a format pattern.
        if (arg == null || arg.isEmpty()) {
            return decodeXor(keyA, keyB, keyG, keyC, keyF, keyG, keyE);
        }
        return String.format(decodeXor(keyA, keyB, keyH, keyG, keyC, keyF, keyG, keyE), arg);
    }

    // Each value is XOR-ed with 0x11 and the parts are joined in order.
    public static final String decodeXor(int[]... parts) {
        // Summing the part lengths first lets the output array be allocated once at its final
        // size.
        int length = 0;
        for (int[] part : parts) {
            length += part.length;
        }
        byte[] result = new byte[length];
        int destPos = 0;
        for (int i = 0; i < parts.length; i++) {
            int[] part = parts[i];
            byte[] decoded = new byte[part.length];
            for (int j = 0; j < decoded.length; j++) {
                // The cast keeps only the low 8 bits of each result.
                decoded[j] = (byte) (part[j] ^ 0x11);
            }
            System.arraycopy(decoded, 0, result, destPos, parts[i].length);
            destPos += parts[i].length;
        }
        // The bytes are turned into a String with the platform default charset; no parts give an
        // empty string.
        return new String(result);
    }
}
