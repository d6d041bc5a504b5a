/*
 * Pairs a byte array with an int offset; the array is stored as given, not copied, and neither
 * field can be reassigned.
 */
package app.core.v100800;

public final class ByteSlice {
    public final byte[] data;
    public final int offset;

    public ByteSlice(byte[] data, int offset) {
        this.data = data;
        this.offset = offset;
    }
}
