/*
 * Wraps the downstream consumer in a BitmapProbeConsumer and hands it to the delegate producer.
 * The wrapper gets both memory caches, the key factory and both disk caches. The listener is told
 * this producer started and succeeded before the delegate runs, because this step only wraps and
 * loads nothing itself.
 */
package app.core.v100800;

public final class BitmapProbeProducer implements ResultCallback2 {

    public final MemoryCache bitmapCache;
    public final MemoryCache encodedCache;
    public final CacheKeyFactory cacheKeyFactory;
    public final CodecAndPathHolder mainDiskCache;
    public final CodecAndPathHolder smallDiskCache;
    public final ResultCallback2 delegate;
    public final Resolver context;

    public BitmapProbeProducer(Resolver context, MemoryCache bitmapCache, MemoryCache encodedCache, CacheKeyFactory cacheKeyFactory,
                               CodecAndPathHolder mainDiskCache, CodecAndPathHolder smallDiskCache, DelegateProducer delegate) {
        this.context = context;
        this.bitmapCache = bitmapCache;
        this.encodedCache = encodedCache;
        this.cacheKeyFactory = cacheKeyFactory;
        this.mainDiskCache = mainDiskCache;
        this.smallDiskCache = smallDiskCache;
        this.delegate = delegate;
    }

    @Override
    public final void onResult(ResultInfo consumer, ResultData3 context) {
        try {
            TraceSection.isTracing();

            ((BaseProducerContext) context).listener.onProducerStart(context, "BitmapProbeProducer");
            // The probe consumer gets two contexts: the per-request ResultData3 passed in, and the
            // Resolver stored when this producer was built.
            BitmapProbeConsumer probeConsumer = new BitmapProbeConsumer(consumer, context, this.context, this.bitmapCache, this.encodedCache,
                this.cacheKeyFactory, this.mainDiskCache, this.smallDiskCache);
            ((BaseProducerContext) context).listener.onProducerSuccess(context, "BitmapProbeProducer", null);

            TraceSection.isTracing();
            // From here on, the delegate's results reach the original consumer only through
            // probeConsumer.
            this.delegate.onResult(probeConsumer, context);
            TraceSection.isTracing();
        } finally {
            TraceSection.isTracing();
        }
    }
}
