/*
 * Parses a fixed-layout header from a byte array with a bit reader. After skipping 136 bits and
 * discarding four fields, it reads the sample rate, channel count, profile and a 36-bit duration.
 */
package app.core.v100800;

public final class BitstreamHeader {
    public final int channelCount;
    public final int profile;
    public final int sampleRate;
    public final long durationSamples;

    public BitstreamHeader(byte[] bArr) {
        BitReader reader = new BitReader(bArr, bArr.length);
        reader.skipBits(136);
        reader.readBits(16);
        reader.readBits(16);
        reader.readBits(24);
        reader.readBits(24);
        this.sampleRate = reader.readBits(20);
        // Both fields store one less than the value, so a raw 3-bit 0..7 gives 1..8 channels and a
        // raw 5-bit 0..31 gives a profile of 1..32.
        this.channelCount = reader.readBits(3) + 1;
        this.profile = reader.readBits(5) + 1;
        // 36-bit value split into a 4-bit high part and a 32-bit low part
        this.durationSamples = ((reader.readBits(4) & 15L) << 32) | (reader.readBits(32) & 4294967295L);
    }
}
