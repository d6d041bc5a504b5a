package app.core;

/**
 * Copies a range of bytes from one array into another (ByteSlices' slices).
 */
public class ByteArrayCopier {
    public static void copy(byte[] src, int srcPos, byte[] dest, int destPos, int length) {
        System.arraycopy(src, srcPos, dest, destPos, length);
    }
}
