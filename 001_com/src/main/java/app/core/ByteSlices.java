/*
 * Splits a byte record into a leading byte, a body, a four-byte block, a tail of signatureLength
 * bytes and four final bytes, with each offset counted back from the array's length.
 */
package app.core;

public class ByteSlices {

    public static byte[] sliceBody(byte[] data, int signatureLength) {
        // skips the first byte and copies (length - signatureLength - 9) bytes
        byte[] out = new byte[data.length - signatureLength - 9];
        // With length 20 and signatureLength 4, the body is indices 1 to 7, the four-byte block 8
        // to 11, the tail 12 to 15 and the last four 16 to 19. A length under signatureLength + 9
        // makes the array size negative and throws NegativeArraySizeException.
        ByteArrayCopier.copy(data, 1, out, 0, data.length - signatureLength - 9);
        return out;
    }

    public static byte[] extractCrcBeforeTail(byte[] data, int signatureLength) {
        // 4 bytes at offset (length - signatureLength - 8)
        byte[] out = new byte[4];
        ByteArrayCopier.copy(data, data.length - signatureLength - 8, out, 0, 4);
        return out;
    }

    public static byte[] extractTail(byte[] data, int signatureLength) {
        // signatureLength bytes at offset (length - signatureLength - 4)
        byte[] out = new byte[signatureLength];
        ByteArrayCopier.copy(data, data.length - signatureLength - 4, out, 0, signatureLength);
        return out;
    }

    public static byte[] lastFourBytes(byte[] data) {
        byte[] out = new byte[4];
        ByteArrayCopier.copy(data, data.length - 4, out, 0, 4);
        return out;
    }

    public static byte[] firstByte(byte[] data) {
        return new byte[]{data[0]};
    }
}
