/*
 * Shifts media timestamps so the first one seen maps to a chosen start time, and unwraps 33-bit 90
 * kHz PTS values before shifting. The first adjustTimestamp call fixes offsetUs and publishes
 * lastTimestamp under the monitor with notifyAll; later calls only track the latest input. A
 * lastUs of Long.MAX_VALUE leaves the offset at zero.
 */
package app.core.v100800;

public final class ChunkHeader {
    // -9223372036854775807L marks an unset time.
    public volatile long lastTimestamp;
    public long lastUs;
    public long offsetUs;

    public ChunkHeader(long firstTimestampUs) {
        this.lastTimestamp = -9223372036854775807L;
        setFirstTimestampUs(firstTimestampUs);
    }

    public final synchronized void setFirstTimestampUs(long firstTimestampUs) {
        // The start time can only be set before the first timestamp is adjusted, since after that
        // the offset is already fixed.
        Preconditions2.checkState(this.lastTimestamp == -9223372036854775807L);
        this.lastUs = firstTimestampUs;
    }

    public final long adjustTimestamp(long timeUs) {
        if (timeUs == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        if (this.lastTimestamp != -9223372036854775807L) {
            this.lastTimestamp = timeUs;
        } else {
            if (this.lastUs != Long.MAX_VALUE) {
                // Example: lastUs 1000000 and a first timeUs of 400000 give offsetUs 600000, so
                // every later value is shifted by that amount.
                this.offsetUs = this.lastUs - timeUs;
            }
            synchronized (this) {
                this.lastTimestamp = timeUs;
                notifyAll();
            }
        }
        return this.offsetUs + timeUs;
    }

    public final long unwrapTimestamp(long pts) {
        if (pts == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        if (this.lastTimestamp != -9223372036854775807L) {
            // Pick the 33-bit PTS wraparound closest to the last timestamp.
            long lastPts = this.lastTimestamp * 90000L / 1000000L;
            long wrapCount = (4294967296L + lastPts) / 8589934592L;
            long ptsBelow = (wrapCount - 1L) * 8589934592L + pts;
            pts = wrapCount * 8589934592L + pts;
            if (Math.abs(ptsBelow - lastPts) < Math.abs(pts - lastPts)) {
                pts = ptsBelow;
            }
        }
        return adjustTimestamp(pts * 1000000L / 90000L);
    }

    public final long getOffsetUs() {
        return this.lastUs == Long.MAX_VALUE ? 0L : this.lastTimestamp == -9223372036854775807L ? -9223372036854775807L : this.offsetUs;
    }
}
