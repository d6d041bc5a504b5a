package app.core.v100800;

/**
 * Reads bits from a byte array, high bit of each byte first, up to a byte limit.
 */
public final class BitReader {
    public final byte[] data;
    public final int byteLimit;
    public int byteOffset;
    public int bitOffset;

    public BitReader(byte[] data, int limit) {
        this.data = data;
        this.byteLimit = limit;
    }

    public final void skipBits(int numBits) {
        int bits = bitOffset + numBits;
        byteOffset += bits / 8;
        bitOffset = bits % 8;
    }

    /**
     * Reads up to 32 bits as an int; a 32-bit read can come out negative.
     */
    public final int readBits(int numBits) {
        int result = 0;
        for (int i = 0; i < numBits; i++) {
            int bit = (data[byteOffset] >> (7 - bitOffset)) & 1;
            result = (result << 1) | bit;
            skipBits(1);
        }
        return result;
    }
}
