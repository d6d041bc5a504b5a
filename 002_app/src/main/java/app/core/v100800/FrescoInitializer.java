/*
 * Sets up a Fresco-based image loading stack once per process and then assembles its image
 * pipeline lazily. initialize builds a PipelineConfig from the custom decoder setup in
 * buildPipelineConfig and the network fetcher from createImageFetcher, hands it to
 * ImageLoaderBootstrap.init, and only then sets the shared initialized flag. getImagePipeline
 * re-runs initialize while that flag is false, then fills in whatever parts of the PipelineFactory
 * singleton are still null, in dependency order, caching each on the factory. shutdown clears
 * bootstrap and decode state and empties both memory caches before dropping the factory instance.
 */
package app.core.v100800;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import com.facebook.common.internal.ImmutableList;
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FrescoInitializer {
    /**
     * Volatile so that the unlocked fast-path reads in initialize and getImagePipeline see the
     * true written inside the synchronized block; because it is written only after
     * ImageLoaderBootstrap.init returns, an exception anywhere earlier leaves it false and the
     * next call starts over.
     */
    public static volatile boolean initialized = false;
    public static final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    /**
     * Registers exactly one extra image format: its checker is appended to the builder's checker
     * list and its decoder is keyed by FormatRegistry.customFormat, so getImagePipeline can later
     * pass the map to CompositeDecoder and the list to FormatCheckerRegistry.
     */
    public static DecoderConfig buildPipelineConfig() {
        DecoderConfigBuilder decoderConfigBuilder = new DecoderConfigBuilder();
        FormatType customFormat = FormatRegistry.customFormat;
        CustomFormatChecker formatChecker = new CustomFormatChecker();
        CustomFormatDecoder formatDecoder = new CustomFormatDecoder();
        // The builder's collections may be null, so each is allocated before the first add or put.
        if (decoderConfigBuilder.checkers == null) {
            decoderConfigBuilder.checkers = new ArrayList<>();
        }
        decoderConfigBuilder.checkers.add(formatChecker);
        if (decoderConfigBuilder.decoders == null) {
            decoderConfigBuilder.decoders = new HashMap<>();
        }
        decoderConfigBuilder.decoders.put(customFormat, formatDecoder);
        return new DecoderConfig(decoderConfigBuilder, 0);
    }

    public static Pipeline getImagePipeline() {
        // Covers callers that reach the pipeline before initialize ran, using the application
        // context from AppContext; if another thread finished initialization meanwhile, the call
        // returns at once.
        if (!initialized) {
            Log.w("FrescoUtils", "Fresco not initialize, try init again");
            initialize(AppContext.get());
        }
        // Builds the pipeline and its dependencies on first use.
        PipelineFactory factory = PipelineFactory.getInstance();
        // Every cached piece (pipeline, producerSequences, producers, bufferPool, imageDecoder,
        // bitmapHelper, downsampleMode) is built only while its field is null, so later calls
        // return the same Pipeline and reuse what already exists.
        if (factory.pipeline == null) {
            Object sentinel = Pipeline.SENTINEL;
            PipelineConfigApi configApi = factory.config;
            ProducerSequences sequences = factory.producerSequences;
            HandoffQueue handoffQueue = factory.handoffQueue;
            // Producer sequences need the producer set, which needs the buffer pool, image decoder
            // and bitmap helper, so these are built innermost first and each result is stored on
            // the factory before the next step reads it back.
            if (sequences == null) {
                PipelineConfig config = (PipelineConfig) configApi;
                ContentResolver contentResolver = config.context.getApplicationContext().getContentResolver();
                PipelineExperiments experiments = config.experiments;
                if (factory.producers == null) {
                    Context appContext = config.context;
                    MemoryPools memoryPools = config.memoryPools;
                    if (memoryPools.bufferPool == null) {
                        PoolSettings settings = memoryPools.settings;
                        PoolParams params = settings.params;
                        PoolStats stats = settings.stats;
                        SmallPoolParams smallParams = settings.smallParams;
                        memoryPools.bufferPool = new BufferPool(params, stats, smallParams);
                    }
                    BufferPool bufferPool = memoryPools.bufferPool;
                    if (factory.imageDecoder == null) {
                        AnimatedFactoryV2Impl animatedFactory = factory.getAnimatedFactory();
                        IndexedFunction firstDecoder;
                        IndexedFunction secondDecoder;
                        // Without an animated factory both animation slots stay null, and
                        // CompositeDecoder receives null for them.
                        if (animatedFactory != null) {
                            firstDecoder = new IndexedFunction(0, animatedFactory);
                            secondDecoder = new IndexedFunction(1, animatedFactory);
                        } else {
                            firstDecoder = null;
                            secondDecoder = null;
                        }
                        DecoderConfig decoderConfig = config.decoderConfig;
                        // With no decoder config only the built-in decoders are used and the
                        // checker registry is untouched; otherwise the custom decoder map goes
                        // into CompositeDecoder and the registry's checker list is replaced and
                        // refreshed so the custom format can be recognised.
                        if (decoderConfig == null) {
                            NativeDecoder nativeDecoder = factory.getNativeDecoder();
                            factory.imageDecoder = new CompositeDecoder(firstDecoder, secondDecoder, nativeDecoder, null);
                        } else {
                            NativeDecoder nativeDecoder = factory.getNativeDecoder();
                            Map decoders = (Map) decoderConfig.decoders;
                            factory.imageDecoder = new CompositeDecoder(firstDecoder, secondDecoder, nativeDecoder, decoders);
                            FormatCheckerRegistry checkerRegistry = FormatCheckerRegistry.getInstance();
                            checkerRegistry.checkers = (List) decoderConfig.checkers;
                            checkerRegistry.refresh();
                        }
                    }
                    CompositeDecoder imageDecoder = factory.imageDecoder;
                    JpegConfig jpegConfig = config.jpegConfig;
                    boolean decodeOptimized = config.decodeOptimized;
                    CacheKeys cacheKeys = config.cacheKeys;
                    BufferFactory bufferFactory = memoryPools.getBufferFactory(0);
                    memoryPools.prepareBuffers();
                    CacheHandle bitmapCache = factory.getBitmapCache();
                    CacheHandle encodedCache = factory.getEncodedCache();
                    StorageCache mainStorage = factory.getMainStorage();
                    StorageCache smallStorage = factory.getSmallStorage();
                    TaskExecutors executors = config.executors;
                    if (factory.bitmapHelper == null) {
                        factory.getNativeDecoder();
                        BitmapStore bitmapStore = memoryPools.getBitmapStore();
                        ReferenceFactory referenceFactory = factory.referenceFactory;
                        factory.bitmapHelper = new BitmapHelper(bitmapStore, referenceFactory);
                    }
                    BitmapHelper bitmapHelper = factory.bitmapHelper;
                    ReferenceFactory referenceFactory = factory.referenceFactory;
                    int bitmapLimit = experiments.bitmapLimit;
                    factory.producers = new ProducerSet(appContext, bufferPool, imageDecoder, jpegConfig, decodeOptimized, cacheKeys, bufferFactory, bitmapCache, encodedCache, mainStorage, smallStorage, executors, bitmapHelper, referenceFactory, bitmapLimit);
                }
                ProducerSet producers = factory.producers;
                ImageFetcher networkFetcher = config.networkFetcher;
                boolean decodeOptimized = config.decodeOptimized;
                boolean partialDecoding = config.partialDecoding;
                if (factory.downsampleMode == null) {
                    boolean downsampleFlag = experiments.downsampleFlag;
                    factory.downsampleMode = new DownsampleMode(downsampleFlag);
                }
                DownsampleMode downsampleMode = factory.downsampleMode;
                factory.producerSequences = new ProducerSequences(contentResolver, producers, networkFetcher, decodeOptimized, handoffQueue, partialDecoding, downsampleMode);
            }
            ProducerSequences producerSequences = factory.producerSequences;
            PipelineConfig config = (PipelineConfig) configApi;
            // unmodifiableSet wraps without copying, so later changes to the config's listener
            // sets still show through these read-only views.
            Set requestListeners = Collections.unmodifiableSet(config.requestListeners);
            Set extraRequestListeners = Collections.unmodifiableSet(config.extraRequestListeners);
            ListenerHub listenerHub = config.listenerHub;
            CacheHandle bitmapCache = factory.getBitmapCache();
            CacheHandle encodedCache = factory.getEncodedCache();
            StorageCache mainStorage = factory.getMainStorage();
            StorageCache smallStorage = factory.getSmallStorage();
            TaskExecutors executors = config.executors;
            IndexedSupplier flagSupplier = config.experiments.flagSupplier;
            PipelineConfigApi pipelineConfigApi = factory.config;
            factory.pipeline = new Pipeline(producerSequences, requestListeners, extraRequestListeners, listenerHub, bitmapCache, encodedCache, mainStorage, smallStorage, executors, handoffQueue, flagSupplier, pipelineConfigApi);
        }
        return factory.pipeline;
    }

    public static ImageFetcher createImageFetcher(Context context) {
        // With the INTERNET permission, one shared HTTP client is built lazily under
        // double-checked locking on the holder and wrapped in an HttpImageFetcher; without it, a
        // fetcher class is instantiated by name through ProviderArgParser.
        if (AppContext.hasPermission(context, "android.permission.INTERNET")) {
            HttpClientHolder okHttpClientProvider = HttpClients.holder;
            if (okHttpClientProvider.client == null) {
                synchronized (okHttpClientProvider) {
                    if (okHttpClientProvider.client == null) {
                        HttpClientBuilder clientBuilder = HttpClientFactory.newBuilder(BaseClientSource.shared.get(), 10000L, 10000L, 10000L);
                        clientBuilder.addHandler(new IndexedHandler(0));
                        HttpInterceptor interceptor = okHttpClientProvider.interceptor;
                        // A missing interceptor aborts creation with IllegalArgumentException and
                        // leaves holder.client null, so the next call tries again; when reached
                        // from initialize the exception escapes before initialized is set.
                        if (interceptor == null) {
                            throw new IllegalArgumentException("interceptor == null");
                        }
                        clientBuilder.interceptors.add(interceptor);
                        okHttpClientProvider.client = new HttpClient(clientBuilder);
                    }
                }
            }
            HttpClient client = okHttpClientProvider.client;
            return new HttpImageFetcher(client);
        }
        return (ImageFetcher) ProviderArgParser.instantiate("com.nearme.instant.card.CardImageNetworkFetcher");
    }

    public static void initialize(Context context) {
        if (initialized) {
            return;
        }
        // Double-checked: the outer check skips locking once initialized, and the inner check
        // under the class lock keeps two concurrent callers from initializing twice.
        synchronized (FrescoInitializer.class) {
            if (!initialized) {
                EventDispatcherBase currentDispatcher = EventDispatcherBase.getInstance();
                // Wraps the current EventDispatcherBase singleton in a ForwardingListener that
                // keeps it as delegate, writing the static field through reflection; the
                // instanceof test keeps a repeated run from wrapping the wrapper. Reflection
                // errors are only printed, and setup continues with the unwrapped dispatcher.
                if (!(currentDispatcher instanceof ForwardingListener)) {
                    try {
                        Field declaredField = EventDispatcherBase.class.getDeclaredField("a");
                        declaredField.setAccessible(true);
                        ForwardingListener forwardingListener = new ForwardingListener();
                        forwardingListener.delegate = currentDispatcher;
                        declaredField.set(null, forwardingListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Context applicationContext = context.getApplicationContext();
                FormatType customFormat = FormatRegistry.customFormat;
                // FormatRegistry keeps the application context, not the caller's context, so no
                // shorter-lived context is held statically.
                FormatRegistry.appContext = applicationContext.getApplicationContext();
                ConfigDefaults configDefaults = PipelineConfig.DEFAULTS;
                PipelineConfigBuilder configBuilder = new PipelineConfigBuilder(context);
                configBuilder.decoderConfig = buildPipelineConfig();
                configBuilder.memoryCacheParams = new MemoryCacheParamsSupplier();
                configBuilder.bitmapCacheParams = new BitmapCacheParamsSupplier(context);
                configBuilder.networkFetcher = createImageFetcher(context);
                configBuilder.memoryTrimmableRegistry = new TrimmableRegistry();
                PipelineConfig pipelineConfig = new PipelineConfig(configBuilder);
                DebugConfig.debugEnabled = false;
                FactoryListBuilder factoryListBuilder = new FactoryListBuilder();
                CustomDrawableFactory drawableFactory = new CustomDrawableFactory();
                if (factoryListBuilder.factories == null) {
                    factoryListBuilder.factories = new ArrayList<>();
                }
                factoryListBuilder.factories.add(drawableFactory);
                IoUtils ioUtils = new IoUtils();
                ArrayList arrayList = factoryListBuilder.factories;
                // The builder's list is copied into an ImmutableList; the null branch cannot be
                // taken here because the list was created just above.
                ioUtils.drawableFactories = arrayList != null ? ImmutableList.copyOf(arrayList) : null;
                Boolean bool = Boolean.FALSE;
                ioUtils.overlaySupplier = new IndexedSupplier(2, bool);
                ioUtils.callback = null;
                ioUtils.listener = null;
                ImageLoaderBootstrap.init(context, pipelineConfig, ioUtils);
                initialized = true;
            }
        }
    }

    public static void shutdown() {
        // Clears the bootstrap supplier and current decode state, then, under the PipelineFactory
        // class lock, evicts every entry from the bitmap and encoded caches with MatchAll before
        // nulling the singleton so its next use starts fresh. The initialized flag stays true, so
        // getImagePipeline does not call initialize again afterwards.
        ImageLoaderBootstrap.supplier = null;
        DecodeState.current = null;
        synchronized (PipelineFactory.class) {
            PipelineFactory pipelineFactory = PipelineFactory.instance;
            if (pipelineFactory != null) {
                pipelineFactory.getBitmapCache().removeMatching(new MatchAll());
                PipelineFactory.instance.getEncodedCache().removeMatching(new MatchAll());
                PipelineFactory.instance = null;
            }
        }
    }
}
