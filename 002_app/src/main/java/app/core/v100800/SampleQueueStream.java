package app.core.v100800;

public final class SampleQueueStream implements MediaSampleStream {
    public final ProgressivePeriod owner;
    public final int trackIndex;

    public SampleQueueStream(ProgressivePeriod period, int i) {
        this.owner = period;
        this.trackIndex = i;
    }

    public final boolean isReady() {
        ProgressivePeriod period = this.owner;
        if (period.isReadSuppressed()) {
            return false;
        }
        // Once loading has finished, the stream counts as ready even if its queue is empty.
        return period.loadingFinished || period.sampleQueues[this.trackIndex].readState.isReady();
    }

    public final void maybeThrowError() {
        ProgressivePeriod period = this.owner;
        period.loader.maybeThrowError(period.minRetryCount);
    }

    public final int readData(FormatHolder2 formatHolder, DecoderBuffer buffer, boolean z) {
        ProgressivePeriod period = this.owner;
        if (period.isReadSuppressed()) {
            // A suppressed read reports -3, the same result that leads the period to consider a
            // deferred retry below.
            return -3;
        }
        int i = this.trackIndex;
        int p = period.sampleQueues[i].read(formatHolder, buffer, z, period.loadingFinished, period.decodeOnlyUntilUs);
        if (p == -4) {
            period.maybeNotifyDownstreamFormat(i);
        } else if (p == -3) {
            period.maybeStartDeferredRetry(i);
        }
        return p;
    }

    public final int skipData(long j) {
        ProgressivePeriod period = this.owner;
        if (period.isReadSuppressed()) {
            return 0;
        }
        int i = this.trackIndex;
        SampleQueueBuffer sampleQueue = period.sampleQueues[i];
        int i2;
        // With loading finished and j past the largest queued timestamp, everything left is
        // skipped; for example, j at 9 s with samples up to 5 s skips to the end.
        if (period.loadingFinished && j > sampleQueue.getLargestQueuedTimestampUs()) {
            i2 = sampleQueue.getSkipCountToEnd();
        } else {
            int skipCount = sampleQueue.getSkipCount(j, true);
            // A -1 result is treated as zero samples skipped.
            i2 = skipCount != -1 ? skipCount : 0;
        }
        if (i2 > 0) {
            period.maybeNotifyDownstreamFormat(i);
        } else {
            // Skipping nothing asks the period about a deferred retry instead of a format
            // notification.
            period.maybeStartDeferredRetry(i);
        }
        return i2;
    }
}
