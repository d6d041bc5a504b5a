package app.core;

/**
 * Hex text of bytes with a separator between the byte pairs (as in a MAC address "01:23:...").
 */
public final class HexUtil {

    private HexUtil() {
    }

    // chosen here: lower-case hex digits
    public static String bytesToHex(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(String.format("%02x", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex, String separator) {
        String[] pairs = hex.split(separator);
        byte[] bytes = new byte[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            bytes[i] = (byte) Integer.parseInt(pairs[i], 16);
        }
        return bytes;
    }
}
