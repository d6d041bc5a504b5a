/*
 * Sits between a caching producer and the next consumer and checks the memory cache before passing
 * each image result on. Null results, stateful results and results with flag 8 go straight
 * through. For an intermediate result, a cached entry of full quality or at least equal quality is
 * sent instead. Otherwise, when closed is true, the result is cached under pending, the cache's
 * reference is sent, and that reference is closed after delivery. closeIfOpen takes and closes
 * pending the first time it runs while closed is false, and returns false after that.
 */
package app.core.v100800;

public final class ResultCallbackDelegate extends DelegatingCallback {
    public Object pending;
    public final ResultCallback2 producer;
    public boolean closed;

    public ResultCallbackDelegate(CachingProducer producer, EventListenerContext resultHandler, CacheKey2 cacheKey,
                           boolean dropRemaining) {
        super(resultHandler);
        this.producer = producer;
        this.pending = cacheKey;
        this.closed = dropRemaining;
    }

    @Override
    public final void onCancellation() {
        super.onCancellation();
    }

    @Override
    public final void onFailure(Throwable error) {
        super.onFailure(error);
    }

    @Override
    public final void onNewResultImpl(int t, Object obj) {
        this.onNewResult(t, (LeakGuard) obj);
    }

    /**
     * Swaps pending out under the lock so only one caller gets it, then closes it outside the
     * lock.
     */
    public final boolean closeIfOpen() {
        LeakGuard result;
        synchronized (this) {
            if (this.closed) {
                return false;
            }
            result = (LeakGuard) this.pending;
            this.pending = null;
            this.closed = true;
        }

        LeakGuard.closeQuietly(result);
        return true;
    }

    public final void onNewResult(int flags, LeakGuard newResult) {
        try {
            TraceSection.isTracing();
            boolean isLast = EventListener2.isLast(flags);

            // A null result is forwarded only when it is the last one, so intermediate empty
            // results are dropped.
            if (newResult == null) {
                if (isLast) {
                    ((EventListener2) this.delegate).onNewResult(flags, null);
                }
                return;
            }

            if (((ImageResult) newResult.getUnderlying()).isStateful()
                    || EventListener2.statusHasFlag(flags, 8)) {
                ((EventListener2) this.delegate).onNewResult(flags, newResult);
                return;
            }

            // Only intermediate results can be replaced by a better cached image; last results
            // skip the lookup.
            if (!isLast) {
                LeakGuard existing = ((CachingProducer) this.producer).memoryCache.get((MediaSource2) pending);
                if (existing != null) {
                    try {
                        QualityInfo newInfo = ((ImageResult) newResult.getUnderlying()).getQualityInfo();
                        QualityInfo existingInfo = ((ImageResult) existing.getUnderlying()).getQualityInfo();
                        if (((QualityInfoImpl) existingInfo).fullQuality
                                || ((QualityInfoImpl) existingInfo).quality >= ((QualityInfoImpl) newInfo).quality) {
                            ((EventListener2) this.delegate).onNewResult(flags, existing);
                            return;
                        }
                    } finally {
                        // The reference from the cache lookup is closed on every path, including
                        // after it has been forwarded.
                        LeakGuard.closeQuietly(existing);
                    }
                }
            }

            LeakGuard toSend = null;
            if (this.closed) {
                // If caching returns a reference, that reference is forwarded instead of newResult
                // and then closed; a null return falls back to newResult.
                toSend = ((CachingProducer) this.producer).memoryCache.cache((MediaSource2) this.pending, newResult);
            }

            try {
                // A last result also reports full progress before it is delivered.
                if (isLast) {
                    ((EventListener2) this.delegate).onProgressUpdate(1.0F);
                }

                ((EventListener2) this.delegate).onNewResult(flags, toSend != null ? toSend : newResult);
            } finally {
                LeakGuard.closeQuietly(toSend);
            }
        } finally {
            TraceSection.isTracing();
        }
    }
}
