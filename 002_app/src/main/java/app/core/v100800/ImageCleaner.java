/*
 * Runnable for an ImageComponent. With taskId 0 it refreshes the component's DraweeView; with any
 * other id it evicts the component's image URI from the pipeline's two memory caches. Eviction is
 * skipped when there is no context, when the host package is listed in
 * ImageComponent.CLEAR_EXCLUDED_PACKAGES, or when imageUri is null. Before evicting, it takes the
 * ImagePrefetcher from the ImagePipelineHolder singleton. If that prefetcher is absent, it is
 * assembled, together with any dependency whose holder field is still null: byte array pool, image
 * decoder, bitmap creator, producer factory, transcoder options and source provider. Each piece is
 * stored on its holder once built.
 */
package app.core.v100800;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImageCleaner implements Runnable {
    public final int taskId;
    public final ImageComponent owner;

    /**
     * taskId picks the job in run: 0 refreshes the view, any other value evicts cached images.
     */
    public ImageCleaner(ImageComponent imageComponent, int i) {
        this.taskId = i;
        this.owner = imageComponent;
    }

    @Override
    public final void run() {
        int i = this.taskId;
        ImageComponent component = this.owner;
        switch (i) {
            case 0:
                View view = component.hostView;
                if (view != null) {
                    ((DraweeView) view).refresh();
                    return;
                }
                return;
            default:
                // A host whose package name appears in the exclusion array skips eviction
                // entirely. The array is turned into a List on every run.
                if (component.context != null && !Arrays.asList(ImageComponent.CLEAR_EXCLUDED_PACKAGES).contains(component.context.getPackageName())) {
                    Uri uri = component.imageUri;
                    int i2 = component.ref;
                    CopyOnWriteArrayList copyOnWriteArrayList = FrescoInitializer.listeners;
                    if (uri != null) {
                        // ref only identifies the component in this log line.
                        Logger2.d("FrescoUtils", "ref: " + i2 + ", clearBitmap");
                        ImagePipelineHolder f = ImagePipelineHolder.getInstance();
                        // the prefetcher is built lazily on first use
                        if (f.prefetcher == null) {
                            Object obj = ImagePrefetcher.PREFETCH_DISABLED;
                            PipelineConfig pipelineConfig = f.config;
                            // The getClass calls here and below fetch nothing useful; they throw a
                            // NullPointerException if the object they are called on is null.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                ((BitmapInfo) pipelineConfig).experiments.getClass();
                            }
                            HandoffQueue handoffQueue = f.handoffQueue;
                            // The producer factory, and the decoder and bitmap creator inside it,
                            // are only examined while the source provider is missing. Once a
                            // source provider exists, none of them is rebuilt here.
                            if (f.sourceProvider == null) {
                                BitmapInfo bitmapInfo = (BitmapInfo) pipelineConfig;
                                ContentResolver contentResolver = bitmapInfo.context.getApplicationContext().getContentResolver();
                                PipelineExperiments experiments = bitmapInfo.experiments;
                                if (f.producerFactory == null) {
                                    ProducerFactoryMaker producerFactoryMaker = experiments.producerFactoryMaker;
                                    Context context = bitmapInfo.context;
                                    PoolFactory poolConfig = bitmapInfo.poolFactory;
                                    // The byte array pool is created once on the pool factory,
                                    // from its PoolConfig's trimmable registry, pool params and
                                    // stats tracker.
                                    if (poolConfig.byteArrayPool == null) {
                                        PoolConfig config = poolConfig.config;
                                        poolConfig.byteArrayPool = new ByteArrayPool(config.trimmableRegistry, config.poolParams, config.statsTracker);
                                    }
                                    ByteArrayPool byteArrayPool = poolConfig.byteArrayPool;
                                    // Static and animated decoders exist only when an animated
                                    // factory is available; otherwise both are passed to
                                    // DefaultImageDecoder as null.
                                    if (f.imageDecoder == null) {
                                        pipelineConfig.getClass();
                                        AnimatedFactoryV2Impl animatedFactory = f.getAnimatedFactory();
                                        AnimatedImageDecoder staticDecoder = null;
                                        AnimatedImageDecoder animatedDecoder = null;
                                        if (animatedFactory != null) {
                                            staticDecoder = new AnimatedImageDecoder(0, animatedFactory);
                                            animatedDecoder = new AnimatedImageDecoder(1, animatedFactory);
                                        }
                                        ResultSender s = bitmapInfo.decoderConfig;
                                        // Without a decoderConfig, the default decoder gets no
                                        // custom decoder map. With one, its decoders map is passed
                                        // in and its checkers replace the FormatRegistry
                                        // singleton's customCheckers, after which refresh is
                                        // called.
                                        if (s == null) {
                                            f.imageDecoder = new DefaultImageDecoder(staticDecoder, animatedDecoder, f.getPlatformDecoder(), null);
                                        } else {
                                            f.imageDecoder = new DefaultImageDecoder(staticDecoder, animatedDecoder, f.getPlatformDecoder(), (Map) s.decoders);
                                            FormatRegistry formatRegistry = FormatRegistry.getInstance();
                                            formatRegistry.customCheckers = (List) s.checkers;
                                            formatRegistry.refresh();
                                        }
                                    }
                                    DefaultImageDecoder imageDecoder = f.imageDecoder;
                                    ProgressiveConfig progressiveConfig = bitmapInfo.progressiveConfig;
                                    pipelineConfig.getClass();
                                    boolean downsampleEnabled = bitmapInfo.downsampleEnabled;
                                    bitmapInfo.experiments.getClass();
                                    ExecutorSupplier executorSupplier = bitmapInfo.executorSupplier;
                                    PoolFactory poolConfig2 = bitmapInfo.poolFactory;
                                    BufferFactory bufferFactory = poolConfig2.getBufferFactory(0);
                                    poolConfig2.getByteStreams();
                                    CountingCache bitmapCache = f.getBitmapCache();
                                    CountingCache encodedCache = f.getEncodedCache();
                                    DiskImageCache mainDiskCache = f.getMainDiskCache();
                                    DiskImageCache smallDiskCache = f.getSmallDiskCache();
                                    CacheKeyFactory cacheKeyFactory = bitmapInfo.cacheKeyFactory;
                                    // The bitmap creator is built once, from the pool factory's
                                    // bitmap pool and the holder's reference factory.
                                    if (f.bitmapCreator == null) {
                                        f.getPlatformDecoder();
                                        BitmapPool bitmapPool = poolConfig2.getBitmapPool();
                                        ReferenceFactory referenceFactory = f.referenceFactory;
                                        f.bitmapCreator = new BitmapCreator(bitmapPool, referenceFactory);
                                    }
                                    BitmapCreator bitmapCreator = f.bitmapCreator;
                                    ReferenceFactory referenceFactory2 = f.referenceFactory;
                                    int prepareSize = bitmapInfo.experiments.prepareSize;
                                    producerFactoryMaker.getClass();
                                    // Argument order must match the ProducerFactory constructor
                                    // exactly. Neighbouring arguments share types: two
                                    // CountingCache values (bitmap, then encoded) and two
                                    // DiskImageCache values (main, then small). Swapping them
                                    // would still compile.
                                    f.producerFactory = new ProducerFactory(context, byteArrayPool, imageDecoder, progressiveConfig, downsampleEnabled, executorSupplier, bufferFactory, bitmapCache, encodedCache, mainDiskCache, smallDiskCache, cacheKeyFactory, bitmapCreator, referenceFactory2, prepareSize);
                                }
                                ProducerFactory producerFactory = f.producerFactory;
                                NetworkFetcher networkFetcher = bitmapInfo.networkFetcher;
                                boolean downsampleEnabled2 = bitmapInfo.downsampleEnabled;
                                experiments.getClass();
                                pipelineConfig.getClass();
                                bitmapInfo.experiments.getClass();
                                boolean diskCacheEnabled = bitmapInfo.diskCacheEnabled;
                                // Transcoder options are created once from the experiments'
                                // transcodeEnabled flag and are then shared with the source
                                // provider.
                                if (f.transcoderOptions == null) {
                                    f.transcoderOptions = new TranscoderOptions(bitmapInfo.experiments.transcodeEnabled);
                                }
                                // The holder's handoffQueue goes to both the source provider and
                                // the prefetcher, so they share one queue.
                                f.sourceProvider = new SourceProvider(contentResolver, producerFactory, networkFetcher, downsampleEnabled2, handoffQueue, diskCacheEnabled, f.transcoderOptions);
                            }
                            SourceProvider sourceProvider = f.sourceProvider;
                            BitmapInfo bitmapInfo2 = (BitmapInfo) pipelineConfig;
                            // Both listener sets are passed as unmodifiable views of the config's
                            // sets. Later changes to those sets stay visible, but the prefetcher
                            // cannot modify them.
                            Set unmodifiableSet = Collections.unmodifiableSet(bitmapInfo2.requestListeners);
                            Set unmodifiableSet2 = Collections.unmodifiableSet(bitmapInfo2.requestListenersV2);
                            PrefetchSupplier prefetchSupplier = bitmapInfo2.prefetchSupplier;
                            CountingCache bitmapCache2 = f.getBitmapCache();
                            CountingCache encodedCache2 = f.getEncodedCache();
                            DiskImageCache mainDiskCache2 = f.getMainDiskCache();
                            DiskImageCache smallDiskCache2 = f.getSmallDiskCache();
                            CacheKeyFactory cacheKeyFactory2 = bitmapInfo2.cacheKeyFactory;
                            SuppressPrefetchSupplier suppressPrefetch = bitmapInfo2.experiments.suppressPrefetch;
                            pipelineConfig.getClass();
                            // The bitmap cache goes first and becomes the prefetcher's mainCache;
                            // the encoded cache becomes its smallCache, which is what the eviction
                            // below relies on.
                            f.prefetcher = new ImagePrefetcher(sourceProvider, unmodifiableSet, unmodifiableSet2, prefetchSupplier, bitmapCache2, encodedCache2, mainDiskCache2, smallDiskCache2, cacheKeyFactory2, handoffQueue, suppressPrefetch, f.config);
                        }
                        ImagePrefetcher imagePrefetcher = f.prefetcher;
                        imagePrefetcher.getClass();
                        // The ResultSender built from the prefetcher and the URI is the matcher
                        // handed to removeMatching on both caches.
                        ResultSender resultSender = new ResultSender(imagePrefetcher, uri, 11);
                        // Only the two memory caches are purged here; the main and small disk
                        // caches are not touched.
                        imagePrefetcher.mainCache.removeMatching(resultSender);
                        imagePrefetcher.smallCache.removeMatching(resultSender);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
