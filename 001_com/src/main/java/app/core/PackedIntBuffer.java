/*
 * Holds a byte array and an int array; setBuffers attaches them, and unpackInts then fills ints
 * from index 0 up to length using bytes 0 up to 4 times length.
 */
package app.core;

public final class PackedIntBuffer {
    public byte[] bytes;
    public int[] ints;

    /**
     * Combines each group of four little-endian bytes into one int.
     */
    public static void unpackInts(PackedIntBuffer packedIntBuffer, int length) {
        for (int i = 0; i < length; i++) {
            // Masking with 0xFF stops sign extension, so the bytes 0x01, 0x02, 0x00, 0x00 give
            // 0x0201, which is 513.
            packedIntBuffer.ints[i] = ((packedIntBuffer.bytes[4 * i] & 0xFF))
                    | ((packedIntBuffer.bytes[4 * i + 1] & 0xFF) << 8)
                    | ((packedIntBuffer.bytes[4 * i + 2] & 0xFF) << 16)
                    | ((packedIntBuffer.bytes[4 * i + 3] & 0xFF) << 24);
        }
    }

    public static void setBuffers(PackedIntBuffer packedIntBuffer, byte[] backBytes, int[] backInts) {
        packedIntBuffer.bytes = backBytes;
        packedIntBuffer.ints = backInts;
    }
}
