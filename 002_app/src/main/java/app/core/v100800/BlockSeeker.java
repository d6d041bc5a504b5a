/*
 * Maps playback times to byte positions in data made of fixed-size blocks read at a constant byte
 * rate. getSeekPoints rounds a time down to a block start and turns that position back into a time
 * with getTimeUsAt. dataSize and startTimeUs are mutable and must be set before seeking.
 * startTimeUs is added to and subtracted from byte positions, so it acts as the byte offset where
 * the data begins.
 */
package app.core.v100800;

public final class BlockSeeker implements SeekMap {
    public final int bitsPerSample;
    public final int bitrate;
    public final int blockSize;
    public final int bytesPerSecond;
    public final int channels;
    public long dataSize;
    public final int frameRate;
    public long startTimeUs;

    public BlockSeeker(int bitrate, int frameRate, int bytesPerSecond, int blockSize, int channels, int bitsPerSample) {
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.bytesPerSecond = bytesPerSecond;
        this.blockSize = blockSize;
        this.channels = channels;
        this.bitsPerSample = bitsPerSample;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final SeekPoints getSeekPoints(long timeUs) {
        // Integer math truncates: bytesPerSecond 176400, blockSize 4 and timeUs 1000 give 176,
        // which maps back to 997 µs, so the next block at 180 (1020 µs) is offered too.
        long position = bytesPerSecond * timeUs / 1000000L;
        long blockAlign = blockSize;
        // Rounds down to a block start, bounded by 0 and the start of the last block.
        long offset = MathUtil.constrainValue(position / blockAlign * blockAlign, 0L, this.dataSize - blockAlign);
        long seekPosition = startTimeUs + offset;
        long seekTimeUs = getTimeUsAt(seekPosition);
        SeekPoint seekPoint = new SeekPoint(seekTimeUs, seekPosition);
        // Also offer the following block when the found block starts before the requested time
        if (seekTimeUs < timeUs && offset != this.dataSize - blockAlign) {
            long nextPosition = seekPosition + blockAlign;
            long nextTimeUs = getTimeUsAt(nextPosition);
            SeekPoint nextPoint = new SeekPoint(nextTimeUs, nextPosition);
            return new SeekPoints(seekPoint, nextPoint);
        }
        return new SeekPoints(seekPoint, seekPoint);
    }

    @Override
    public final long getDurationUs() {
        // Counts whole blocks and divides by frameRate: dataSize 4000, blockSize 4 and frameRate
        // 1000 give 1,000,000 µs; a zero blockSize or frameRate throws ArithmeticException.
        return this.dataSize / this.blockSize * 1000000L / this.frameRate;
    }

    public final long getTimeUsAt(long position) {
        // Positions before the data start map to 0.
        return Math.max(0L, position - this.startTimeUs) * 1000000L / this.bytesPerSecond;
    }
}
