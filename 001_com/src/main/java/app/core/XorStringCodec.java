/*
 * Turns a string into ints by XORing each byte with a one-byte key. It rebuilds a string by XORing
 * again and joining the arrays, since XORing twice with the same key restores each byte.
 */
package app.core;

public class XorStringCodec {

    public static final int XOR_KEY = 0x11;

    public static int[] toXorInts(String src) {
        // The array is sized by char count, which matches the byte count only when each char
        // encodes to one byte. For example, 'A' (0x41) becomes 0x50.
        int len = src.length();
        byte[] bytes = src.getBytes();
        int[] xorInts = new int[len];
        for (int i = 0; i < len; i++) {
            xorInts[i] = bytes[i] ^ XOR_KEY;
        }
        return xorInts;
    }

    /**
     * Lengths are summed first to size one buffer; no arrays, or only empty ones, give an empty
     * string.
     */
    public static String fromXorInts(int[]... array) {
        int length = 0;
        for (int[] e : array) {
            length += e.length;
        }
        byte[] bytes = new byte[length];
        for (int i = 0, offset = 0; i < array.length; i++) {
            System.arraycopy(toXorBytes(array[i]), 0, bytes, offset, array[i].length);
            offset += array[i].length;
        }
        return new String(bytes);
    }

    public static byte[] toXorBytes(int[] src) {
        byte[] xorBytes = new byte[src.length];
        for (int i = 0; i < src.length; i++) {
            xorBytes[i] = (byte) (src[i] ^ XOR_KEY);
        }
        return xorBytes;
    }
}
