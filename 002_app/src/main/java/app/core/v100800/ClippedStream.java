/*
 * Decorates a track stream with the limits of a clipping period. While the period is suspended,
 * reads and skips return -3 without touching the inner stream. Format reads (-5) lose their end
 * padding when the period has an end time. Once the inner stream yields a sample at or past that
 * end, the read is replaced by a cleared buffer with flags 4 and sentEos is set. From then on,
 * every read returns -4 with flags 4 without reading the inner stream.
 */
package app.core.v100800;

public final class ClippedStream implements TrackStream {
    public final ClippingPeriod bounds;
    public final TrackStream stream;
    public boolean sentEos;

    public ClippedStream(ClippingPeriod clippingPeriod, TrackStream trackStream) {
        this.bounds = clippingPeriod;
        this.stream = trackStream;
    }

    @Override
    public final boolean isReady() {
        // A suspended period reports not ready even when the inner stream has data.
        return !this.bounds.isSuspended() && this.stream.isReady();
    }

    @Override
    public final void maybeThrowError() {
        this.stream.maybeThrowError();
    }

    @Override
    public final int readData(FormatSlot formatSlot, SampleBuffer buffer, boolean z) {
        ClippingPeriod period = this.bounds;
        if (period.isSuspended()) {
            return -3;
        }
        if (this.sentEos) {
            buffer.flags = 4;
            return -4;
        }
        int result = this.stream.readData(formatSlot, buffer, z);
        if (result == -5) {
            Format2 format = formatSlot.format;
            int paddingStart = format.paddingStart;
            int paddingEnd = format.paddingEnd;
            if (paddingStart != 0 || paddingEnd != 0) {
                // the end padding is dropped when the stream is clipped at the end
                formatSlot.format = format.withPadding(paddingStart, period.endUs != Long.MIN_VALUE ? 0 : paddingEnd);
            }
            return -5;
        }
        long endUs = period.endUs;
        // Long.MIN_VALUE for endUs means no end, so no clipping applies. Otherwise the stream ends
        // on a sample (-4) whose time is at or past endUs, or on a -3 result while the period's
        // buffered position is Long.MIN_VALUE. For example, with endUs 5,000,000, a sample at
        // 5,000,000 is cleared instead of delivered.
        if (endUs != Long.MIN_VALUE
                && ((result == -4 && buffer.timeUs >= endUs)
                        || (result == -3 && period.getBufferedPosition() == Long.MIN_VALUE))) {
            buffer.clear();
            buffer.flags = 4;
            this.sentEos = true;
            return -4;
        }
        return result;
    }

    @Override
    public final int skipData(long j) {
        if (this.bounds.isSuspended()) {
            return -3;
        }
        // Skips are passed through unchanged, with no end-time limit applied here.
        return this.stream.skipData(j);
    }
}
