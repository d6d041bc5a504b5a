/*
 * Turns an image producer plus a request into a data source. It keeps the listener sets, caches,
 * key factory and config it receives at construction, and a shared counter that gives each request
 * a distinct numeric id. Both fetch methods merge the caller and request listeners with the base
 * listeners, wrap them with the global listener, build a RequestContext, and hand it to a
 * ProducerDataSource. Construction errors come back as a failed data source instead of being
 * thrown.
 */
package app.core.v100800;

import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest$RequestLevel;

import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicLong;

public final class ImagePrefetcher {
    public static final CancellationException PREFETCH_DISABLED = new CancellationException("Prefetching is not enabled");
    public final DiskImageCache cacheKeyFactory;
    public final ValueSupplier bitmapCache;
    public final ValueSupplier bitmapCacheSink;
    public final DiskImageCache encodedCacheKeyFactory;
    public final ForwardingListener2 globalListener;
    public final PipelineConfig imagePipelineConfig;
    public final ImageMemoryCache mainCache;
    public final ImageMemoryCache smallCache;
    public HandoffExecutor executor;
    public final SourceProvider sourceProvider;
    public final CacheKeyProvider platformDecoder;
    /**
     * Starts at 0. getAndIncrement hands out 0, 1, 2 and so on, each id unique even when called
     * from several threads.
     */
    public final AtomicLong requestIdCounter = new AtomicLong();
    public final ForwardingListener requestListeners;

    public ImagePrefetcher(SourceProvider sourceProvider, Set set, Set set2, PrefetchSupplier prefetchSupplier, CountingCache bitmapCache, CountingCache encodedCache, DiskImageCache mainDiskCache, DiskImageCache smallDiskCache, CacheKeyFactory keyFactory, HandoffQueue handoffQueue, SuppressPrefetchSupplier suppressPrefetch, PipelineConfig config) {
        this.sourceProvider = sourceProvider;
        this.requestListeners = new ForwardingListener(set);
        this.globalListener = new ForwardingListener2(set2);
        this.bitmapCache = prefetchSupplier;
        this.mainCache = bitmapCache;
        this.smallCache = encodedCache;
        this.cacheKeyFactory = mainDiskCache;
        this.encodedCacheKeyFactory = smallDiskCache;
        this.platformDecoder = keyFactory;
        this.bitmapCacheSink = suppressPrefetch;
        this.imagePipelineConfig = config;
    }

    /**
     * Returns the base requestListeners alone when neither a caller listener nor a request
     * listener exists. Otherwise it builds a new ForwardingListener with the base listeners first,
     * then whichever of the caller and request listeners are present, caller before request.
     */
    public final ForwardingListener buildListeners(EventPayload2 request, RequestListener2 listener) {
        return listener == null ? request.listener == null ? this.requestListeners : new ForwardingListener(this.requestListeners, request.listener) : request.listener == null ? new ForwardingListener(this.requestListeners, listener) : new ForwardingListener(this.requestListeners, listener, request.listener);
    }

    public final com.facebook.datasource.a_2 fetchDecodedImage(ResultCallback2 producer, EventPayload2 request, ImageRequest$RequestLevel requestLevel, Object obj, RequestListener2 listener, String str) {
        TraceSection.isTracing();
        CombinedListener combinedListener = new CombinedListener(buildListeners(request, listener), this.globalListener);
        ProducerDataSource dataSource;
        try {
            // The effective level is the larger of the request's lowest permitted level and the
            // requested level.
            ImageRequest$RequestLevel max = ImageRequest$RequestLevel.getMax(request.lowestLevel, requestLevel);
            String valueOf = String.valueOf(this.requestIdCounter.getAndIncrement());
            // Progressive delivery is on when the request enables it or when the source is not an
            // HTTP URI. The seventh argument is false here, while prefetchToDiskCache passes true.
            RequestContext requestContext = new RequestContext(request, valueOf, str, combinedListener, obj, max, false, request.progressiveEnabled || !UriUtils2.isHttpUri(request.sourceUri), request.priority, this.imagePipelineConfig);
            TraceSection.isTracing();
            dataSource = new ProducerDataSource(producer, requestContext, combinedListener, 0);
            TraceSection.isTracing();
        } catch (Exception e) {
            // Any exception while building the context or the data source becomes a failed data
            // source. The finally block still runs in that case.
            return DataSources.failed(e);
        } finally {
            TraceSection.isTracing();
        }
        return dataSource;
    }

    /**
     * Same assembly as fetchDecodedImage, with these differences: no caller context or name, the
     * seventh context flag true, progressive delivery off, the given priority instead of the
     * request's, and mode 1 on the data source instead of 0.
     */
    public final com.facebook.datasource.a_2 prefetchToDiskCache(ResultCallback2 producer, EventPayload2 request, ImageRequest$RequestLevel requestLevel, Priority priority, PrefetchListener callerContext) {
        CombinedListener combinedListener = new CombinedListener(buildListeners(request, callerContext), this.globalListener);
        try {
            ImageRequest$RequestLevel max = ImageRequest$RequestLevel.getMax(request.lowestLevel, requestLevel);
            return new ProducerDataSource(producer, new RequestContext(request, String.valueOf(this.requestIdCounter.getAndIncrement()), (String) null, combinedListener, null, max, true, false, priority, this.imagePipelineConfig), combinedListener, 1);
        } catch (Exception e) {
            return DataSources.failed(e);
        }
    }
}
