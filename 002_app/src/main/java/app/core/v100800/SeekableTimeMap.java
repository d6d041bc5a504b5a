/*
 * Maps between byte positions and times for a constant-bitrate stream that starts at startOffset,
 * aligning seek targets to whole frames. An input length of -1 makes the stream unseekable, and
 * every seek point then becomes (0, startOffset).
 */
package app.core.v100800;

public final class SeekableTimeMap implements SeekMap {
    public final long startOffset;
    public final int bytesPerFrame;
    public final int bitrate;
    public final long contentLength;
    public final long durationUs;

    public SeekableTimeMap(long inputLength, long startOffset, StreamInfo streamInfo) {
        this.startOffset = startOffset;
        this.bytesPerFrame = streamInfo.bytesPerFrame;
        this.bitrate = streamInfo.bitrate;
        if (inputLength == -1L) {
            this.contentLength = -1L;
            this.durationUs = -9223372036854775807L;
        } else {
            this.contentLength = inputLength - startOffset;
            // Must run after startOffset and bitrate are assigned; passing inputLength yields the
            // time span of the contentLength bytes.
            this.durationUs = this.offsetToTimeUs(inputLength);
        }
    }

    @Override
    public final boolean isSeekable() {
        return this.contentLength != -1L;
    }

    @Override
    public final long offsetToTimeUs(long position) {
        // Bytes times 8 times 1000000 over bitrate gives microseconds. Example: bitrate 128000,
        // startOffset 44 and position 16044 give 16000 * 8000000 / 128000 = 1000000.
        return Math.max(0L, position - this.startOffset) * 8000000L / (long)this.bitrate;
    }

    @Override
    public final SeekPoints getSeekPoints(long timeUs) {
        long position = this.startOffset;
        if (this.contentLength == -1L) {
            SeekPoint seekPoint = new SeekPoint(0L, position);
            return new SeekPoints(seekPoint, seekPoint);
        } else {
            // Byte offset for timeUs, rounded down to a multiple of bytesPerFrame. With bitrate
            // 128000 and bytesPerFrame 4, timeUs 1000000 gives 16000.
            long frameAlignedPosition = (long)this.bitrate * timeUs / 8000000L / (long)this.bytesPerFrame * (long)this.bytesPerFrame;
            long maxFrameAlignedPosition = this.contentLength - (long)this.bytesPerFrame;
            long clampedFrameAlignedPosition = Crc32Table.clamp(frameAlignedPosition, 0L, maxFrameAlignedPosition);
            position += clampedFrameAlignedPosition;
            long duration = this.offsetToTimeUs(position);
            SeekPoint timePosition1 = new SeekPoint(duration, position);
            // A second point one frame later is added only when the aligned point falls before
            // timeUs and is not the last frame, so the pair brackets the requested time.
            if (duration < timeUs && clampedFrameAlignedPosition != maxFrameAlignedPosition) {
                position += (long)this.bytesPerFrame;
                duration = this.offsetToTimeUs(position);
                SeekPoint timePosition2 = new SeekPoint(duration, position);
                return new SeekPoints(timePosition1, timePosition2);
            } else {
                return new SeekPoints(timePosition1, timePosition1);
            }
        }
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }
}
