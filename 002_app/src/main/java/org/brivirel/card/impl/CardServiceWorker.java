/*
 * Implements the host-facing card service, holding the engine state that has to outlive a single
 * call. init builds that state in a fixed order: app context, provider registry, crash handlers,
 * stat host data, a broadcast receiver and the JS engine. It then reports exactly one outcome per
 * init through the stored callback, guarded by callbackNotified. release later undoes the
 * receivers, JS engine, providers, executors and image loader, at most once, guarded by the
 * released flag. The other methods create cards and insets, install or download packages, read
 * card metadata and permissions, store themes, or forward color-mode changes to the colorist
 * singletons. sdkInitTimeParams is filled during init and copied into both the success and the
 * failure statistics events.
 */
package org.brivirel.card.impl;

import card.engine.runtime.v100800.AnimatedImageDecoder;
import org.brivirel.runtime.HapEngine;
import card.engine.runtime.v100800.AppInfoModel;
import card.engine.runtime.v100800.BitmapDecoder;
import card.engine.runtime.v100800.BlacklistConfig;
import card.engine.runtime.v100800.BufferedCache;
import card.engine.runtime.v100800.ByteArrayPoolImpl;
import card.engine.runtime.v100800.CacheStorage;
import card.engine.runtime.v100800.CardContextWrapper;
import card.engine.runtime.v100800.CardCrashHost;
import app.core.v100800.ActionHost;
import card.engine.runtime.v100800.CardFiles;
import card.engine.runtime.v100800.CardImpl;
import card.engine.runtime.v100800.CardInfoImpl;
import card.engine.runtime.v100800.CardInstaller;
import card.engine.runtime.v100800.CardInstallerHolder;
import card.engine.runtime.v100800.CardMessages;
import card.engine.runtime.v100800.CardRuntime;
import card.engine.runtime.v100800.ChunkPool;
import card.engine.runtime.v100800.ColorConfig;
import app.core.v100800.ColorConfigFactory;
import card.engine.runtime.v100800.ColorLog;
import card.engine.runtime.v100800.ColorMasterRegistry;
import card.engine.runtime.v100800.ColorMasterUnit;
import card.engine.runtime.v100800.ColoristDispatcher;
import card.engine.runtime.v100800.ColoristUnit;
import card.engine.runtime.v100800.ComponentRegistry;
import card.engine.runtime.v100800.ConfigChangeListener;
import card.engine.runtime.v100800.ConfigFlagHelper;
import card.engine.runtime.v100800.ContextTask;
import card.engine.runtime.v100800.CountingCache;
import app.core.v100800.HandlerThreadCompat;
import card.engine.runtime.v100800.DecoderConfig;
import card.engine.runtime.v100800.DefaultDecoder;
import card.engine.runtime.v100800.DefaultPermissionStore;
import card.engine.runtime.v100800.DefaultStatisticsProvider;
import card.engine.runtime.v100800.DependencySource;
import card.engine.runtime.v100800.DialogPreloader;
import card.engine.runtime.v100800.DownloadCheckCallback;
import card.engine.runtime.v100800.DownloadResultHandler;
import card.engine.runtime.v100800.EngineListenerAdapter;
import card.engine.runtime.v100800.EngineVersions;
import card.engine.runtime.v100800.ExecutorConfig;
import card.engine.runtime.v100800.ExperimentOption;
import card.engine.runtime.v100800.FeatureItem;
import card.engine.runtime.v100800.FetchConfig;
import card.engine.runtime.v100800.FileUtils;
import card.engine.runtime.v100800.FontScale;
import card.engine.runtime.v100800.HandoffQueue;
import card.engine.runtime.v100800.HostAbi;
import card.engine.runtime.v100800.HostInfo;
import card.engine.runtime.v100800.HostInfoHolder;
import card.engine.runtime.v100800.HostReceiver;
import card.engine.runtime.v100800.HostRegisterReceiver;
import card.engine.runtime.v100800.ImageFetcher;
import card.engine.runtime.v100800.ImageFormatRegistry;
import card.engine.runtime.v100800.ImageLoaderState;
import card.engine.runtime.v100800.ImageTranscoderOption;
import card.engine.runtime.v100800.InsetEnv;
import card.engine.runtime.v100800.InsetImpl;
import card.engine.runtime.v100800.InterceptorHolder;
import card.engine.runtime.v100800.JsEnvironment;
import card.engine.runtime.v100800.JsThreadHolder;
import card.engine.runtime.v100800.KeyFactory;
import card.engine.runtime.v100800.LaunchInterceptorBridge;
import card.engine.runtime.v100800.LocalCheckCallback;
import card.engine.runtime.v100800.LogUtils;
import card.engine.runtime.v100800.MemoryTrimRegistry;
import card.engine.runtime.v100800.OapsConfig;
import card.engine.runtime.v100800.PermissionContract;
import card.engine.runtime.v100800.PermissionManager;
import card.engine.runtime.v100800.PermissionStore;
import card.engine.runtime.v100800.Pipeline;
import card.engine.runtime.v100800.PipelineConfig;
import card.engine.runtime.v100800.PipelineConfigBase;
import card.engine.runtime.v100800.PipelineExperiments;
import card.engine.runtime.v100800.PipelineFactory;
import card.engine.runtime.v100800.PipelineHelper;
import card.engine.runtime.v100800.PlatformBitmapMaker;
import card.engine.runtime.v100800.PlatformInfo;
import card.engine.runtime.v100800.PlatformInfos;
import card.engine.runtime.v100800.PoolConfig;
import card.engine.runtime.v100800.PoolFactory;
import card.engine.runtime.v100800.PoolParams;
import card.engine.runtime.v100800.PoolStatsListener;
import card.engine.runtime.v100800.PooledBufferFactory;
import card.engine.runtime.v100800.PreloadConfig;
import card.engine.runtime.v100800.ProducerFactoryImpl;
import card.engine.runtime.v100800.ProducerFactoryMaker;
import card.engine.runtime.v100800.ProgressiveConfig;
import card.engine.runtime.v100800.ProviderManager;
import card.engine.runtime.v100800.ProviderManagers;
import card.engine.runtime.v100800.ProviderRegistry;
import card.engine.runtime.v100800.ReleaseThread;
import card.engine.runtime.v100800.RenderMode;
import card.engine.runtime.v100800.ResizeOption;
import card.engine.runtime.v100800.RuntimeContext;
import card.engine.runtime.v100800.RuntimeStability;
import card.engine.runtime.v100800.SequenceFactory;
import card.engine.runtime.v100800.StatManager;
import card.engine.runtime.v100800.StatisticInfoProvider;
import card.engine.runtime.v100800.StatisticsProvider;
import card.engine.runtime.v100800.StatusQueryTask;
import card.engine.runtime.v100800.StyleRegistry;
import card.engine.runtime.v100800.ThemeCache;
import card.engine.runtime.v100800.ThreadUtils;
import card.engine.runtime.v100800.UncaughtHandlers;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Messenger;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import androidx.annotation.Keep;

import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl;
import com.nearme.instant.colorist.UxColorist;
import com.nearme.instant.platform.util.crash.RemoteCrashHandler;
import com.nearme.instant.xcard.CardMessageManager;
import com.nearme.instant.xcard.ICardEngineCallback;
import com.nearme.instant.xcard.ICardEngineListener;
import com.nearme.instant.xcard.ICardStatusListener;
import com.nearme.instant.xcard.IInterceptor;
import com.nearme.instant.xcard.ILaunchInterceptor;
import com.nearme.instant.xcard.ILaunchInterceptorV1;
import com.nearme.instant.xcard.provider.HostLocationAsyncProvider;
import com.nearme.instant.xcard.provider.HostLocationProvider;
import com.nearme.instant.xcard.statitics.StatConfig;
import com.oplus.posteffect.Blur;
import com.oplus.uxicon.colormaster.Style;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.brivirel.bridge.ExtensionMetaData;
import org.brivirel.bridge.FeatureBridge;
import org.brivirel.bridge.HybridRequest;
import org.brivirel.cache.CacheException;
import org.brivirel.card.CardException;
import org.brivirel.card.api.AppDependency;
import org.brivirel.card.api.AppInfo;
import org.brivirel.card.api.Card;
import org.brivirel.card.api.CardConfig;
import org.brivirel.card.api.CardInfo;
import org.brivirel.card.api.CardService;
import org.brivirel.card.api.DownloadListener;
import org.brivirel.card.api.GetAllAppsListener;
import org.brivirel.card.api.Inset;
import org.brivirel.card.api.InstallListener;
import org.brivirel.card.api.RuntimeErrorListener;
import org.brivirel.card.api.StatisticsListener;
import org.brivirel.card.api.UninstallListener;
import org.brivirel.card.api.debug.CardDebugController;
import org.brivirel.card.api.debug.CardDebugService;
import org.brivirel.common.executors.IoExecutors;
import org.brivirel.common.executors.TaskExecutors;
import org.brivirel.common.utils.LaunchInterceptors;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the crash host handed to each RemoteCrashHandler installed by
 * registerCrashHandler, which passes this instance to them.
 */
public class CardServiceWorker implements CardService, CardCrashHost {
    /**
     * Application context chosen by init, or the caller's context when no application context
     * exists. release and the next init use it to unregister the receiver, so it must be the
     * context that receiver was registered on.
     */
    public Context context;
    /**
     * Created lazily by getCardDebugController and then reused for the life of this object.
     */
    public ActionHost cardDebugController;
    /**
     * Callback from the latest init call. Nothing else in this class reads it; init passes its own
     * callback argument straight to the report methods.
     */
    public ICardEngineCallback engineCallback;

    /**
     * Kept from shrinking by the annotation; holds the same 100800 that getCardEngineVersionCode
     * returns.
     */
    @Keep
    private int __VERSION_CODE__ = 100800;
    /**
     * Timing and flag values that the host can replace through setSdkInitTimeParams. init adds
     * keys to it, and both statistics reports copy every key into their event. When it is null,
     * init skips its writes and the reports skip the copy.
     */
    public Bundle sdkInitTimeParams = new Bundle();

    /**
     * One-way flag: release sets it with compareAndSet inside a synchronized block, so the
     * teardown body runs at most once even when release is called from several threads.
     */
    public final AtomicBoolean released = new AtomicBoolean(false);

    /**
     * Reset to false by each init and set by whichever of reportInitSuccess or
     * notifyCardEngineError reaches the callback first. The callback therefore receives a single
     * success or failure per init.
     */
    public boolean callbackNotified = false;
    /**
     * Set to true by setStatConfig and read by isSetStatConfig. The StatConfig object itself is
     * not kept.
     */
    public boolean statConfigSet = false;

    /**
     * Receiver created and registered by init. init and release unregister it only while its
     * registered flag is true.
     */
    public HostReceiver hostReceiver;

    /**
     * Walks down ContextWrapper.getBaseContext() until it reaches an Activity. A theme wrapper
     * around an Activity yields that Activity; an application context, or a wrapper chain that
     * ends without an Activity, yields null. Recursion depth equals the number of wrapper layers.
     */
    public static Activity findActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) return (Activity) context;
        if (context instanceof ContextWrapper)
            return findActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    /**
     * Installs RemoteCrashHandler in two places: on the main thread, and as the process default.
     * Each one delegates to the handler it replaces, and each gets this instance as its crash
     * host.
     */
    public final void registerCrashHandler(Context context) {
        Log.d("RemoteCrashHandler", "intercept_crash: true");
        {
            // The main thread is wrapped only when it already has its own handler. Otherwise it
            // keeps falling back to the default handler, which is replaced below anyway.
            Thread thread = Looper.getMainLooper().getThread();
            Thread.UncaughtExceptionHandler origin = thread.getUncaughtExceptionHandler();
            if (origin != null) {
                // UncaughtHandlers.unwrap is tried first on the existing handler. When it returns
                // null, that existing handler itself becomes the delegate of the new
                // RemoteCrashHandler.
                Thread.UncaughtExceptionHandler t = UncaughtHandlers.unwrap(origin);
                if (t == null) {
                    t = origin;
                }
                thread.setUncaughtExceptionHandler(
                        new RemoteCrashHandler(context, this, t));
            }
        }
        // The default handler is wrapped the same way, but the unwrap result is passed on without
        // the fallback to the original handler used for the main thread.
        Thread.setDefaultUncaughtExceptionHandler(
                new RemoteCrashHandler(
                        context,
                        this,
                        UncaughtHandlers.unwrap(Thread.getDefaultUncaughtExceptionHandler())));
        // Debug logging in LogUtils follows whether the given context reports itself as
        // debuggable.
        LogUtils.debugEnabled = RuntimeContext.isDebuggable(context);
    }

    /**
     * Reports an init failure to statistics and to the callback. errorInfo joins host info,
     * statistic info and the full stack trace with "$$" and ends with "$$Finish".
     */
    public final void notifyCardEngineError(ICardEngineCallback cb, int code, Throwable e) {
        String errorType = null;
        String errorInfo = null;
        Log.e("CardServiceWorker", "notifyCardEngineError, code:" + code, e);
        // With a null throwable, errorType and errorInfo stay null and go into the HashMap as null
        // values. The event is still recorded.
        if (e != null) {
            errorType = e.getClass().getSimpleName();
            // The stack trace is printed into an in-memory stream and decoded as UTF-8. Both
            // streams are closed by try-with-resources.
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    PrintStream ps = new PrintStream(baos)) {
                e.printStackTrace(ps);
                String r = new String(baos.toByteArray(), StandardCharsets.UTF_8);
                StatisticInfoProvider provider =
                        (StatisticInfoProvider) ProviderManagers.DEFAULT.getProvider("StatisticInfoProvider");
                // Empty string when no provider is registered under "StatisticInfoProvider", so
                // the middle segment of errorInfo is empty.
                String source = "";
                if (provider != null) {
                    source = provider.getStatisticInfo();
                }
                errorInfo = RuntimeContext.getHostInfo(RuntimeContext.getAppContext())
                        + "$$" + source + "$$" + r + "$$Finish";
            } catch (Exception ex) {
                // If building the string fails, errorInfo stays null, but errorType is already set
                // and the event still goes out.
                ex.printStackTrace();
            }
        }
        StatManager stat = StatManager.getInstance();
        String bundleEngineVersion = EngineVersions.getVersionName();
        String bundleEngineVersionCode = String.valueOf(EngineVersions.getVersionCode());
        Bundle sdkInitTimeParams = this.sdkInitTimeParams;
        // The provider can still be null after ensureInitialized. In that case no event is
        // recorded, but the callback below is still notified.
        stat.ensureInitialized();
        if (stat.statProvider != null) {
            HashMap<String, String> param = new HashMap<>();
            param.put("errorCode", String.valueOf(code));
            param.put("errorType", errorType);
            param.put("errorInfo", errorInfo);
            param.put("cardVersionName", bundleEngineVersion);
            param.put("cardVersionCode", bundleEngineVersionCode);
            param.put("isHost64", String.valueOf(HostAbi.is64Bit(RuntimeContext.getAppContext())));
            if (sdkInitTimeParams != null) {
                try {
                    // Every key of the bundle becomes an event parameter. The start-time key is
                    // replaced by an elapsed duration against uptimeMillis: start 1000 with now
                    // 1450 gives sdkInitDuration "450". A value that is not a long reads as -1,
                    // giving now + 1.
                    for (String key : sdkInitTimeParams.keySet()) {
                        if ("PARAM_SDK_INIT_START_TIME".equals(key)) {
                            long startTime = sdkInitTimeParams.getLong(key, -1);
                            long initDuration = SystemClock.uptimeMillis() - startTime;
                            param.put("sdkInitDuration", String.valueOf(initDuration));
                            Log.d("stat_jits", "init: sdkInitDuration : " + initDuration);
                        } else {
                            // Values are stringified with String.valueOf, so a null value is
                            // stored as the text "null".
                            param.put(key, String.valueOf(sdkInitTimeParams.get(key)));
                            Log.d("stat_jits", "init: " + key + " : " + sdkInitTimeParams.get(key));
                        }
                    }
                } catch (Exception e1) {
                    // A failure while copying keys is only printed. The event is still recorded
                    // with the parameters gathered so far.
                    e1.printStackTrace();
                }
            }
            ((DefaultStatisticsProvider) stat.statProvider).recordEvent("", "2022", "2206", -1L, param);
        }
        // Only the first outcome reaches the callback. The flag is set after onInitFailure
        // returns, so an exception thrown by the callback leaves the flag false.
        if (cb != null && !callbackNotified) {
            cb.onInitFailure(code, e);
            callbackNotified = true;
        }
    }

    // Builds the image pipeline on first use, then evicts every memory-cached entry.
    @Override
    public final void clearImageCache() {
        // When the image module is unavailable, nothing is built or evicted.
        if (ImageLoaderState.isImageModuleAvailable) {
            LogUtils.debug("FrescoUtils", "clearAllBitmaps ");
            PipelineFactory imagePipelineFactory = PipelineFactory.getInstance();
            // Each component is built only while its field on the factory is still null. The first
            // call assembles the whole chain and stores it on the singleton factory; later calls
            // go straight to the eviction.
            if (imagePipelineFactory.pipeline == null) {
                int sdkInt = Build.VERSION.SDK_INT;
                PipelineConfigBase imagePipelineConfigInterface = imagePipelineFactory.config;
                // The getClass() calls here and below only force a NullPointerException if the
                // object is null. Their results are discarded.
                if (sdkInt >= Build.VERSION_CODES.N) {
                    ((PipelineConfig) imagePipelineConfigInterface).experiments.getClass();
                }
                SequenceFactory imageDecoder = imagePipelineFactory.sequenceFactory;
                HandoffQueue monitor = imagePipelineFactory.handoffQueue;
                // The sequence factory depends on the producer factory, which in turn depends on
                // the byte-array pool, the decoder and the bitmap maker. Each is created bottom-up
                // only when missing.
                if (imageDecoder == null) {
                    PipelineConfig imagePipelineConfig = (PipelineConfig) imagePipelineConfigInterface;
                    ContentResolver contentResolver =
                            imagePipelineConfig.context.getApplicationContext().getContentResolver();
                    ProducerFactoryImpl exifInterfaceProducer = imagePipelineFactory.producerFactory;
                    PipelineExperiments experiments = imagePipelineConfig.experiments;
                    if (exifInterfaceProducer == null) {
                        ProducerFactoryMaker factory = experiments.producerFactoryMaker;
                        Context context = imagePipelineConfig.context;
                        PoolFactory poolFactory = imagePipelineConfig.poolFactory;
                        // The byte-array pool is created once from the pool config's trim
                        // registry, parameters and stats listener, then kept on the pool factory.
                        if (poolFactory.byteArrayPool == null) {
                            PoolConfig byteArrayPoolParams = poolFactory.config;
                            MemoryTrimRegistry memoryTrimmableRegistry = byteArrayPoolParams.trimRegistry;
                            PoolParams poolParams = byteArrayPoolParams.poolParams;
                            PoolStatsListener poolStatsTracker = byteArrayPoolParams.statsListener;
                            poolFactory.byteArrayPool =
                                    new ByteArrayPoolImpl(memoryTrimmableRegistry, poolParams, poolStatsTracker);
                        }
                        ByteArrayPoolImpl byteArrayPool = poolFactory.byteArrayPool;
                        if (imagePipelineFactory.decoder == null) {
                            imagePipelineConfigInterface.getClass();
                            AnimatedFactoryV2Impl animatedFactory = imagePipelineFactory.getAnimatedFactory();
                            AnimatedImageDecoder primaryAnimatedDecoder;
                            AnimatedImageDecoder secondaryAnimatedDecoder;
                            // Two animated decoders with indexes 0 and 1 share one animated
                            // factory. Without that factory both are null and DefaultDecoder gets
                            // nulls for them.
                            if (animatedFactory != null) {
                                primaryAnimatedDecoder = new AnimatedImageDecoder(0, animatedFactory);
                                secondaryAnimatedDecoder = new AnimatedImageDecoder(1, animatedFactory);
                            } else {
                                primaryAnimatedDecoder = null;
                                secondaryAnimatedDecoder = null;
                            }
                            DecoderConfig detectors = ((PipelineConfig) imagePipelineConfigInterface).decoderConfig;
                            // Without a decoder config, DefaultDecoder gets a null custom-decoder
                            // map. With one, its decoders are passed through and its format
                            // checkers are registered globally.
                            if (detectors == null) {
                                BitmapDecoder platformDecoder = imagePipelineFactory.getPlatformDecoder();
                                imagePipelineFactory.decoder = new DefaultDecoder(
                                        primaryAnimatedDecoder, secondaryAnimatedDecoder, platformDecoder, null);
                            } else {
                                BitmapDecoder platformDecoder = imagePipelineFactory.getPlatformDecoder();
                                Map customDecoders = (Map) detectors.decoders;
                                imagePipelineFactory.decoder = new DefaultDecoder(
                                        primaryAnimatedDecoder, secondaryAnimatedDecoder, platformDecoder,
                                        customDecoders);
                                ImageFormatRegistry formatRegistry = ImageFormatRegistry.getInstance();
                                // The checkers are assigned before refreshHeaderLength so that the
                                // refresh takes the new checkers into account.
                                formatRegistry.customCheckers = (List) detectors.formatCheckers;
                                formatRegistry.refreshHeaderLength();
                            }
                        }
                        DefaultDecoder closeableReferenceFactory = imagePipelineFactory.decoder;
                        ImageFetcher dataFetchProducers = imagePipelineConfig.fetcher;
                        imagePipelineConfigInterface.getClass();
                        PipelineConfig imagePipelineConfig1 = (PipelineConfig) imagePipelineConfigInterface;
                        boolean downsampleEnabled = imagePipelineConfig1.downsampleEnabled;
                        PipelineExperiments experiments1 = imagePipelineConfig1.experiments;
                        experiments1.getClass();
                        ProgressiveConfig imageDecoderConfig = imagePipelineConfig1.progressiveConfig;
                        PoolFactory poolFactory1 = imagePipelineConfig1.poolFactory;
                        PooledBufferFactory pooledBufferFactory = poolFactory1.getBufferFactory(0);
                        poolFactory1.getByteStreams();
                        CountingCache bitmapCache = imagePipelineFactory.getBitmapCache();
                        CountingCache encodedCache = imagePipelineFactory.getEncodedCache();
                        BufferedCache mainDiskCache = imagePipelineFactory.getMainDiskCache();
                        BufferedCache smallDiskCache = imagePipelineFactory.getSmallDiskCache();
                        KeyFactory downSampler = imagePipelineConfig1.cacheKeyFactory;
                        // The bitmap maker is built once from the pool factory's chunk pool and
                        // the factory's shared helper.
                        if (imagePipelineFactory.bitmapMaker == null) {
                            imagePipelineFactory.getPlatformDecoder();
                            ChunkPool memoryChunkPoolDefaultParams = poolFactory1.getChunkPool();
                            PipelineHelper concurrencyFactory = imagePipelineFactory.helper;
                            imagePipelineFactory.bitmapMaker =
                                    new PlatformBitmapMaker(memoryChunkPoolDefaultParams, concurrencyFactory);
                        }
                        PlatformBitmapMaker imageRoundAngle = imagePipelineFactory.bitmapMaker;
                        PipelineHelper concurrencyFactory = imagePipelineFactory.helper;
                        int decodeThreshold = experiments1.decodeThreshold;
                        factory.getClass();
                        // The producer factory collects the decoder, fetcher, pools and all four
                        // caches, with the downsample flag and decode threshold taken from the
                        // config and experiments.
                        imagePipelineFactory.producerFactory = new ProducerFactoryImpl(context, byteArrayPool,
                                closeableReferenceFactory, dataFetchProducers, downsampleEnabled,
                                imageDecoderConfig, pooledBufferFactory, bitmapCache, encodedCache, mainDiskCache,
                                smallDiskCache, downSampler, imageRoundAngle, concurrencyFactory, decodeThreshold);
                    }
                    ProducerFactoryImpl exifInterfaceProducer1 = imagePipelineFactory.producerFactory;
                    FetchConfig fetchConfig = imagePipelineConfig.fetchConfig;
                    boolean downsampleEnabled = imagePipelineConfig.downsampleEnabled;
                    experiments.getClass();
                    imagePipelineConfigInterface.getClass();
                    PipelineConfig imagePipelineConfig2 = (PipelineConfig) imagePipelineConfigInterface;
                    PipelineExperiments experiments2 = imagePipelineConfig2.experiments;
                    experiments2.getClass();
                    boolean resizeEnabled = imagePipelineConfig2.resizeEnabled;
                    // The resize option is created once, with its bitmap-prepare setting taken
                    // from the experiments.
                    if (imagePipelineFactory.resizeOption == null) {
                        boolean useBitmapPrepare = experiments2.useBitmapPrepare;
                        imagePipelineFactory.resizeOption = new ResizeOption(useBitmapPrepare);
                    }
                    ResizeOption recyclableBitmapFactory = imagePipelineFactory.resizeOption;
                    // The handoff queue read at the top of the build is passed here and to the
                    // Pipeline, so both share that instance.
                    imagePipelineFactory.sequenceFactory = new SequenceFactory(contentResolver,
                            exifInterfaceProducer1, fetchConfig, downsampleEnabled, monitor, resizeEnabled,
                            recyclableBitmapFactory);
                }
                SequenceFactory imageDecoder1 = imagePipelineFactory.sequenceFactory;
                PipelineConfig imagePipelineConfig = (PipelineConfig) imagePipelineConfigInterface;
                // Collections.unmodifiableSet returns read-only views over the config's listener
                // sets, not copies.
                Set requestListeners = Collections.unmodifiableSet(imagePipelineConfig.listeners);
                Set requestListenersV2 = Collections.unmodifiableSet(imagePipelineConfig.listenersV2);
                ImageTranscoderOption imageTranscoderFactory = imagePipelineConfig.transcoderOption;
                CountingCache bitmapCache = imagePipelineFactory.getBitmapCache();
                CountingCache encodedCache = imagePipelineFactory.getEncodedCache();
                BufferedCache mainDiskCache = imagePipelineFactory.getMainDiskCache();
                BufferedCache smallDiskCache = imagePipelineFactory.getSmallDiskCache();
                KeyFactory downSampler = imagePipelineConfig.cacheKeyFactory;
                ExperimentOption experimentOption = imagePipelineConfig.experiments.option;
                imagePipelineConfigInterface.getClass();
                PipelineConfigBase pipelineConfig = imagePipelineFactory.config;
                // Storing the pipeline on the factory is what makes the null check at the top skip
                // the whole build on later calls.
                imagePipelineFactory.pipeline = new Pipeline(imageDecoder1, requestListeners, requestListenersV2,
                        imageTranscoderFactory, bitmapCache, encodedCache, mainDiskCache, smallDiskCache,
                        downSampler, monitor, experimentOption, pipelineConfig);
            }
            Pipeline imagePipeline = imagePipelineFactory.pipeline;
            imagePipeline.getClass();
            // One helper wrapping the pipeline is passed to removeAll on both the bitmap and the
            // encoded memory caches. The disk caches are not touched here.
            PipelineHelper command = new PipelineHelper(imagePipeline);
            imagePipeline.bitmapCache.removeAll(command);
            imagePipeline.encodedCache.removeAll(command);
        }
    }

    @Override
    public final Card createCard(Context context) {
        // A card is bound to the nearest Activity found by findActivity, or to a
        // CardContextWrapper around the given context when there is none. Both overloads use
        // RenderMode.CARD.
        Activity activity = findActivity(context);
        return new CardImpl(activity != null ? activity : new CardContextWrapper(context), RenderMode.CARD);
    }

    @Override
    public final Card createCard(Context context, String uri) {
        Activity activity = findActivity(context);
        return new CardImpl(activity != null ? activity : new CardContextWrapper(context), uri, RenderMode.CARD);
    }

    @Override
    public final Inset createInset(Activity activity) {
        // Inset environment setup runs before every inset is created. Both overloads use
        // RenderMode.INSET.
        InsetEnv.ensureInit();
        return new InsetImpl(activity, RenderMode.INSET);
    }

    @Override
    public final Inset createInset(Activity activity, String uri) {
        InsetEnv.ensureInit();
        return new InsetImpl(activity, uri, RenderMode.INSET);
    }

    @Override
    public final void download(String pkg, int grade, DownloadListener callback) {
        CardInstaller inst = CardInstallerHolder.INSTANCE;
        inst.getClass();
        AppInfoModel appInfo = HapEngine.getInstance(pkg).getApplicationContext().getAppInfo();
        if (appInfo != null) {
            int oldVersion = appInfo.versionCode;
            if (grade < oldVersion) {
                callback.onDownloadResult(pkg, 1, 102);
                Log.e("CardInstaller", "cannot download grade. pkg=" + pkg
                        + ", oldVersion=" + appInfo.versionCode + ", newVersion=" + grade);
                return;
            }
            if (grade == oldVersion) {
                callback.onDownloadResult(pkg, 1, 101);
                Log.e("CardInstaller", "already installed. pkg=" + pkg
                        + ", oldVersion=" + appInfo.versionCode + ", newVersion=" + grade);
                return;
            }
        }
        // The reply arrives on the main looper through DownloadResultHandler, which holds the
        // package and the listener. The request is sent as message 3 with package, versionCode and
        // the installer's own package name.
        Messenger messenger = new Messenger(new DownloadResultHandler(pkg, callback, Looper.getMainLooper(), 1));
        Bundle bundle = new Bundle();
        bundle.putString("package", pkg);
        bundle.putInt("versionCode", grade);
        bundle.putString("calling_package", inst.context.getPackageName());
        inst.sendMessage(3, bundle, messenger);
    }

    @Override
    public final boolean executeAnima(boolean isDark) {
        UxColorist.Companion.getClass();
        Log.d("UxColorist", "executeAnima fromLightToDark: " + isDark);
        ColoristDispatcher.INSTANCE.ensureInit();
        ColoristDispatcher.colorMaster.getClass();
        return ColorMasterRegistry.executeAnima(0, isDark, null);
    }

    @Override
    public final boolean executeAnima(boolean isDark, Bundle extras) {
        // A null extras argument becomes an empty Bundle, so UxColorist never receives null.
        Bundle bundle = extras == null ? new Bundle() : extras;
        UxColorist.Companion.getClass();
        return UxColorist.executeAnima(0, isDark, bundle);
    }

    @Override
    public final AppInfo getAppInfo(String pkg) {
        AppInfoModel info = HapEngine.getInstance(pkg).getApplicationContext().getAppInfo();
        if (info != null) {
            return new AppInfo(info.packageName, info.getName(), info.versionName, info.versionCode,
                    info.minPlatformVersion);
        }
        return null;
    }

    @Override
    public final CardDebugController getCardDebugController() {
        // Built on first request. The controller starts its own HandlerThread named
        // "CardDebugControllerImpl", and this class never quits that thread.
        if (this.cardDebugController == null) {
            Context context = CardRuntime.INSTANCE.getContext();
            ActionHost cardDebugControllerImpl = new ActionHost();
            cardDebugControllerImpl.listener = null;
            cardDebugControllerImpl.active = true;
            cardDebugControllerImpl.bounds = new Rect();
            cardDebugControllerImpl.context = context;
            int i = 2;
            HandlerThread handlerThread = new HandlerThread("CardDebugControllerImpl");
            handlerThread.start();
            cardDebugControllerImpl.handler = new HandlerThreadCompat(cardDebugControllerImpl, handlerThread.getLooper(), i);
            context.getClass();
            cardDebugController = cardDebugControllerImpl;
        }
        return cardDebugController;
    }

    @Override
    public final CardInfo getCardInfo(String url) {
        org.brivirel.model.CardInfo info = null;
        HybridRequest request = new HybridRequest.Builder().uri(url).build();
        boolean isHapRequest = request instanceof HybridRequest.HapRequest;
        RenderMode globalState = RenderMode.CARD;
        if (isHapRequest) {
            HybridRequest.HapRequest hapRequest = (HybridRequest.HapRequest) request;
            HapEngine state = HapEngine.getInstance(hapRequest.getPackage());
            // Looking up a card sets the package's engine to RenderMode.CARD as a side effect,
            // both here and in the second lookup below.
            state.renderMode = globalState;
            AppInfoModel appInfo = state.getAppContext().getAppInfo();
            if (appInfo != null) {
                String pagePath = hapRequest.getPagePath();
                info = appInfo.cardRouter.getCardInfo(pagePath);
            }
        }
        if (info == null) return null;
        // The URL is parsed a second time to fetch the app info, which supplies the fallback icon
        // and the version fields.
        HybridRequest request1 = new HybridRequest.Builder().uri(url).build();
        AppInfoModel appInfo = null;
        if (request1 instanceof HybridRequest.HapRequest) {
            HybridRequest.HapRequest hapRequest = (HybridRequest.HapRequest) request1;
            HapEngine state = HapEngine.getInstance(hapRequest.getPackage());
            state.renderMode = globalState;
            appInfo = state.getAppContext().getAppInfo();
        }
        String iconPath = info.getIcon();
        // An empty card icon falls back to the app's icon. A non-empty path is resolved to a
        // resource Uri through that package's storage.
        if (TextUtils.isEmpty(iconPath)) {
            iconPath = appInfo.icon;
        }
        Uri icon = null;
        if (!TextUtils.isEmpty(iconPath)) {
            icon = HapEngine.getInstance(appInfo.packageName).getStorage().getResourceUri(iconPath);
        }
        // Copies the nested dependency map into public AppDependency values keyed the same way. An
        // outer key whose inner map is null still appears, mapped to an empty map.
        Map<String, Map<String, DependencySource>> dependencies = info.getDependencies();
        HashMap dependencies1 = new HashMap<>();
        if (dependencies != null) {
            for (Map.Entry<String, Map<String, DependencySource>> entry : dependencies.entrySet()) {
                String key = entry.getKey();
                Map<String, DependencySource> value = entry.getValue();
                HashMap map1 = new HashMap<>();
                if (value != null) {
                    for (Map.Entry<String, DependencySource> entry1 : value.entrySet()) {
                        String key1 = entry1.getKey();
                        DependencySource value1 = entry1.getValue();
                        String version = value1.version;
                        int versionCode = value1.versionCode;
                        map1.put(key1, new AppDependency(version, versionCode));
                    }
                }
                dependencies1.put(key, map1);
            }
        }

        String title = info.getTitle();
        String description = info.getDescription();
        int minPlatformVersion = info.getMinPlatformVersion();
        Collection<String> permissions = info.getPermissions();
        // The version code and version name come from the app, not the card.
        int versionCode = appInfo.versionCode;
        String versionName = appInfo.versionName;
        CardInfoImpl cardInfo = new CardInfoImpl();
        cardInfo.title = title;
        cardInfo.description = description;
        cardInfo.minPlatformVersion = minPlatformVersion;
        cardInfo.permissions = permissions;
        cardInfo.icon = icon;
        cardInfo.dependencies = dependencies1;
        cardInfo.versionCode = versionCode;
        cardInfo.versionName = versionName;
        return cardInfo;
    }

    @Override
    public final CardMessageManager getCardMessageManager() {
        // Returns one shared message manager instance, not a new one per call.
        return CardMessages.INSTANCE;
    }

    @Override
    public final Collection getPermissionDescriptions(String url) {
        // Returns null when the URL has no card and an empty list when the card declares no
        // features. Otherwise it returns one description for each distinct permission.
        HybridRequest request = new HybridRequest.Builder().uri(url).build();
        org.brivirel.model.CardInfo info;
        if (request instanceof HybridRequest.HapRequest) {
            HybridRequest.HapRequest hapRequest = (HybridRequest.HapRequest) request;
            AppInfoModel appInfo = HapEngine.getInstance(hapRequest.getPackage()).getAppContext().getAppInfo();
            info = appInfo != null ? appInfo.cardRouter.getCardInfo(hapRequest.getPagePath()) : null;
        } else {
            info = null;
        }
        Collection collection;
        if (info == null) {
            collection = null;
        } else {
            Collection featureInfos = info.getFeatureInfos();
            if (featureInfos == null) {
                collection = Collections.emptyList();
            } else {
                // A HashSet removes duplicates. For example, two features needing the same
                // permission produce one description, in no guaranteed order.
                collection = new HashSet<>();
                for (FeatureItem feature : (Collection<FeatureItem>) featureInfos) {
                    ExtensionMetaData metaData =
                            (ExtensionMetaData) FeatureBridge.getFeatureMap().get(feature.name);
                    // Features missing from the FeatureBridge map are skipped. For known features,
                    // the permissions of every method are gathered, and methods with a null
                    // permission array add nothing.
                    if (metaData != null) {
                        String[] methods = metaData.getMethods();
                        for (String method : methods) {
                            String[] permissions = metaData.getPermissions(method);
                            if (permissions != null) {
                                Collections.addAll(collection, permissions);
                            }
                        }
                    }
                }
            }
        }

        if (collection == null) {
            return null;
        }
        ArrayList list = new ArrayList<>(collection.size());
        PermissionManager permissionManager = PermissionManager.INSTANCE;
        Context context = CardRuntime.INSTANCE.getContext();
        // Descriptions are resolved against the card runtime's context, not the caller's.
        for (String permission : (Collection<String>) collection) {
            permissionManager.getClass();
            list.add(PermissionManager.getPermissionDescription(context, permission));
        }
        return list;
    }

    // Stores every permission of the card for its package in the permission table.
    @Override
    public final boolean grantPermissions(String url) {
        CardInfo cardInfo = getCardInfo(url);
        // Returns false only when the URL has no card info or the card's permission collection is
        // null. Every other case returns true, including a missing store, an empty list or a
        // failed insert.
        if (!(cardInfo instanceof CardInfoImpl)) {
            return false;
        }
        Collection permissions = ((CardInfoImpl) cardInfo).permissions;
        if (permissions == null) {
            return false;
        }
        // The permission rows are keyed by the package parsed from the URL.
        String pkg = new HybridRequest.Builder().uri(url).build().getPackage();
        PermissionManager permissionManager = PermissionManager.INSTANCE;
        String[] permissionNames = (String[]) permissions.toArray(new String[permissions.size()]);
        PermissionStore store = permissionManager.store;
        // An empty permission array skips the provider call, because bulkInsert would have nothing
        // to write.
        if (store != null && permissionNames != null && permissionNames.length != 0) {
            Context storeContext = ((DefaultPermissionStore) store).context;
            ContentValues[] valuesArray = new ContentValues[permissionNames.length];
            for (int i = 0; i < permissionNames.length; i++) {
                ContentValues values = new ContentValues();
                values.put("appId", pkg);
                values.put("permission", permissionNames[i]);
                // Every row is written with mode 0.
                values.put("mode", Integer.valueOf(0));
                valuesArray[i] = values;
            }
            ContentProviderClient client = null;
            try {
                ContentResolver contentResolver = storeContext.getContentResolver();
                Uri uri = PermissionContract.CONTENT_URI;
                // An unstable client is acquired, and it is null when no provider answers the URI.
                // The finally block releases it whether bulkInsert succeeds or throws.
                client = contentResolver.acquireUnstableContentProviderClient(uri);
                if (client != null) {
                    client.bulkInsert(uri, valuesArray);
                }
            } catch (Exception e) {
                // Insert failures are only logged, so the caller still receives true.
                LogUtils.error("Permission", "failed to insert permissionTable", e);
            } finally {
                if (client != null) {
                    client.release();
                }
            }
        }
        return true;
    }

    @Override
    public final void init(Context context, String bundlePath) {
        // The bundlePath argument is passed on as the package parameter of the three-argument
        // init, with no callback.
        init(context, bundlePath, (ICardEngineCallback) null);
    }

    @Override
    public final void initOaps(String appId, String appKey) {
        // The credentials go to a static holder.
        OapsConfig.setCredentials(appId, appKey);
    }

    @Override
    public final void install(String pkg, int versionCode, InstallListener callback) {}

    @Override
    public final boolean isInitIdentifier(int identifier, Bundle extras) {
        UxColorist.Companion.getClass();
        ColoristDispatcher.INSTANCE.ensureInit();
        ColoristDispatcher.colorMaster.getClass();
        ColorMasterUnit manager = (ColorMasterUnit) ColorMasterRegistry.managers.get(identifier);
        if (manager == null) {
            ColorLog log = ColorLog.INSTANCE;
            String message = "isInit() error: identifier=" + identifier + " value is null";
            log.getClass();
            ColorLog.error("ColorMasterImpl", message);
            return false;
        }
        return manager.isInit();
    }

    @Override
    public final void queryStatus(Context context, ICardStatusListener listener, String... pkgs) {
        // Any null argument or an empty package list makes this return silently. Otherwise the
        // query runs asynchronously on the shared task executor, and results reach the listener
        // from there.
        if (context != null && listener != null && pkgs != null && pkgs.length != 0) {
            StatusQueryTask task = new StatusQueryTask(context, listener, pkgs);
            TaskExecutors.INSTANCE.executorService.submit(task);
        }
    }

    @Override
    public final void registerIdentifier(
            int identifier, boolean supportIdentifierCache, Bundle extras) {
        UxColorist.Companion.getClass();
        // The registration is forwarded to UxColorist with the cache flag.
        UxColorist.register(identifier, supportIdentifierCache);
    }

    @Override
    public final void release() {
        // The unsynchronized check makes repeated calls cheap once teardown is done.
        if (released.get()) {
            return;
        }
        // A call on the main thread hands this instance to a new ReleaseThread and returns at
        // once. The flag is set only when the synchronized block below runs.
        if (ThreadUtils.isMainThread()) {
            new ReleaseThread(1, this).start();
            return;
        }
        synchronized (this) {
            // Only the caller that flips the flag from false to true runs the teardown. The flag
            // stays true even if a later step throws.
            if (released.compareAndSet(false, true)) {
                try {
                    HostReceiver receiver = this.hostReceiver;
                    if (receiver != null) {
                        Context receiverContext = this.context;
                        // The receiver is unregistered only while it is marked registered, and its
                        // pending handler messages are dropped so none run after teardown.
                        if (receiver.registered) {
                            receiverContext.unregisterReceiver(receiver);
                            receiver.registered = false;
                            receiver.handler.removeCallbacksAndMessages(null);
                        }
                    }
                    Context appContext = this.context;
                    Log.d("CardHostRegisterReceiver", "unRegister");
                    // The static register receiver is unregistered from the application context
                    // and cleared, so a later init starts without it.
                    if (HostRegisterReceiver.instance != null) {
                        appContext.getApplicationContext().unregisterReceiver(HostRegisterReceiver.instance);
                        HostRegisterReceiver.instance = null;
                    }
                    JsEnvironment.INSTANCE.getClass();
                    JsThreadHolder.Companion.getClass();
                    // Stopping the JS engine mirrors the start in init. After it, the providers
                    // are cleared, the executors shut down and the image loader released, in that
                    // order.
                    JsThreadHolder.INSTANCE.engine.stop();
                    ProviderManagers.DEFAULT.clear();
                    ExecutorConfig.shutdown();
                    ImageLoaderState.release();
                    Log.d("CardServiceWorker", this + " released");
                } catch (Throwable e) {
                    // Any failure during teardown is only printed, so release never throws to its
                    // caller.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void resumeWindowBlur(int identifier) {
        UxColorist.Companion.getClass();
        ColoristDispatcher.INSTANCE.ensureInit();
        ColoristDispatcher.colorMaster.getClass();
        ColorMasterUnit manager = (ColorMasterUnit) ColorMasterRegistry.managers.get(identifier);
        if (manager == null) {
            ColorLog log = ColorLog.INSTANCE;
            String message = "resumeWindowBlur() error: identifier=" + identifier + " value is null";
            log.getClass();
            ColorLog.error("ColorMasterImpl", message);
        } else if (!manager.isInit()) {
            ColorLog log = ColorLog.INSTANCE;
            String message = "resumeWindowBlur() error: identifier=" + identifier + " not init";
            log.getClass();
            ColorLog.error("ColorMasterImpl", message);
        } else {
            ColorLog.INSTANCE.getClass();
            ColorLog.info("ColorMasterImpl", "resumeWindowBlur()");
            Blur.resumeWindowBlur(manager.context);
        }
    }

    @Override
    public final void setCardInterceptor(IInterceptor interceptor) {
        // Stored in a static holder, so the last call wins for the whole process.
        InterceptorHolder.cardInterceptor = interceptor;
    }

    @Override
    public final void setConfig(CardConfig config) {}

    @Override
    public final Bundle setDynamicConfig(Bundle config) {
        return null;
    }

    @Override
    public final void setLaunchInterceptor(ILaunchInterceptor interceptor) {
        // The raw interceptor goes into InterceptorHolder, and a LaunchInterceptorBridge is
        // installed only when it is non-null. Passing null clears both.
        LogUtils.debug("CardInterceptor", "setLauncherInterceptor , interceptor : " + interceptor);
        InterceptorHolder.launchInterceptor = interceptor;
        LaunchInterceptors.launchInterceptor = interceptor != null ? new LaunchInterceptorBridge() : null;
    }

    @Override
    public final void setLaunchInterceptorV1(ILaunchInterceptorV1 interceptor) {
        // Same pattern for the V1 interface, kept in its own separate static fields.
        LogUtils.debug("CardInterceptor", "setLauncherInterceptorV1 , interceptor : " + interceptor);
        InterceptorHolder.launchInterceptorV1 = interceptor;
        LaunchInterceptors.launchInterceptorV1 = interceptor != null ? new LaunchInterceptorBridge() : null;
    }

    @Override
    public final void setLocationAsyncProvider(HostLocationAsyncProvider provider) {}

    @Override
    public final void setLocationProvider(HostLocationProvider provider) {}

    @Override
    public final void setMaxFontScale(float maxScale) {
        // The maximum is never set below the current minimum. With a minimum of 0.8,
        // setMaxFontScale(0.5) stores 0.8.
        FontScale.maxScale = Math.max(maxScale, FontScale.minScale);
    }

    @Override
    public final void setMinFontScale(float minScale) {
        // The minimum is never set above the current maximum. With a maximum of 1.3,
        // setMinFontScale(1.5) stores 1.3.
        FontScale.minScale = Math.min(minScale, FontScale.maxScale);
    }

    @Override
    public final void setResContext(Context context) {
        // Stored in a static field of RuntimeContext.
        RuntimeContext.resContext = context;
    }

    @Override
    public final void setRuntimeErrorListener(RuntimeErrorListener listener) {}

    @Override
    public final void setSdkInitTimeParams(Bundle extra) {
        // Replaces the bundle outright. Passing null turns off init's timing writes and the key
        // copying in both statistics reports.
        this.sdkInitTimeParams = extra;
    }

    @Override
    public final void setStatConfig(StatConfig statConfig) {
        // Only the flag is recorded; the StatConfig argument is dropped.
        this.statConfigSet = true;
    }

    @Override
    public final void setStatisticsListener(StatisticsListener listener) {
        // Does nothing when no provider is registered under "statistics". A registered one is cast
        // to DefaultStatisticsProvider before the listener is assigned.
        StatisticsProvider provider = (StatisticsProvider) ProviderManagers.DEFAULT.getProvider("statistics");
        if (provider != null) {
            ((DefaultStatisticsProvider) provider).statisticsListener = listener;
        }
    }

    @Override
    public final void setSupportBlurBackground(boolean isSupportBlur, Map extraParams) {
        // Stored as the JVM-wide system property string "true" or "false", readable anywhere in
        // the process.
        System.setProperty("isHostSupportCardBlurBackground", String.valueOf(isSupportBlur));
    }

    @Override
    public final void setTheme(Context context, String theme) {
        // An empty or null theme leaves both the preferences and the cache unchanged.
        if (!TextUtils.isEmpty(theme))
        {
            try {
                // Preferences are kept per host package under the name "theme_" plus that package,
                // in private mode.
                SharedPreferences.Editor editor =
                        context.getSharedPreferences("theme_" + context.getApplicationInfo().packageName, Context.MODE_PRIVATE)
                        .edit();
                HashMap map = new HashMap();
                JSONObject js = new JSONObject(theme);
                Iterator<String> iterator = js.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Each top-level key is written as a string to both the preferences and the
                    // new map. For example, {"primary":"red"} stores primary=red;
                    // JSONObject.getString coerces non-string values to text.
                    String tmp = js.getString(key);
                    editor.putString(key, tmp);
                    map.put(key, tmp);
                }
                // apply() commits asynchronously, so the in-memory cache below is updated before
                // the disk write finishes.
                editor.apply();
                // The previous map is cleared before the new one is swapped in, so anyone still
                // holding the old reference sees it empty.
                ThemeCache.themes.clear();
                ThemeCache.themes = map;
            } catch (JSONException e) {
                // Malformed JSON is logged and nothing is applied. Keys already put into the
                // editor are dropped with it.
                Log.e("CardThemeUtils", "Fail to setTheme", e);
            }
        }
    }

    @Override
    public final void suppressPermissionDialog(boolean suppress) {}

    @Override
    public final void uninstall(String pkg, UninstallListener listener) {}

    @Override
    public final void unRegisterIdentifier(int identifier, Bundle extras) {
        UxColorist.Companion.getClass();
        Log.d("UxColorist", "unRegisterIdentifier:" + identifier + " ");
        // Under UxColorist.LOCK, the unit is released and removed from the map. The dispatcher
        // unregister happens after the lock is released.
        synchronized (UxColorist.LOCK) {
            LinkedHashMap units = UxColorist.units;
            ColoristUnit unit = (ColoristUnit) units.get(identifier);
            if (unit != null) {
                unit.release();
            }
            units.remove(Integer.valueOf(identifier));
        }
        ColoristDispatcher.INSTANCE.ensureInit();
        ColoristDispatcher.unregister(identifier);
    }

    @Override
    public final void updateToInverseColorMode(boolean isInverse) {
        UxColorist.Companion.getClass();
        ColoristDispatcher.INSTANCE.ensureInit();
        // These parameterless mode switches always act on identifier 0.
        ColoristDispatcher.updateInverse(0, isInverse);
    }

    @Override
    public final void updateToMaterialMode(boolean isDark) {
        UxColorist.Companion.getClass();
        ColoristDispatcher.INSTANCE.ensureInit();
        ColoristDispatcher.updateMaterial(0, isDark);
    }

    @Override
    public final void updateToNormalMode(boolean isDark) {
        UxColorist.Companion.getClass();
        ColoristDispatcher.INSTANCE.ensureInit();
        ColoristDispatcher.colorMaster.getClass();
        ColorMasterRegistry.updateNormal(0, isDark);
    }

    @Override
    public final void updateToSingleClockMode(int seedColor) {
        UxColorist.Companion.getClass();
        ColoristDispatcher.INSTANCE.ensureInit();
        ColoristDispatcher.updateSingleClock(0, seedColor);
    }

    @Override
    public final void updateToSingleColorMode(Bitmap bitmap, boolean wallPaper) {
        UxColorist.Companion.getClass();
        // Below Android 8.1 this does nothing. A null bitmap is only logged at debug level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            if (bitmap != null) {
                ColoristDispatcher.INSTANCE.ensureInit();
                ColoristDispatcher.updateSingleColor(0, bitmap, wallPaper);
            } else {
                LogUtils.debug("UxColorist", "Fail to update color mode: Bitmap is null");
            }
        }
    }

    @Override
    public final void updateToSingleColorModeWithSeedColor(
            int identifier, int seedColor, boolean supportDark, String style, Bundle extras) {
        // Also limited to Android 8.1 and later. Older versions only log a warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            UxColorist.Companion.getClass();
            // An empty style returns early. A style name missing from StyleRegistry also ends the
            // call, without any log.
            if (TextUtils.isEmpty(style)) {
                Log.w("UxColorist", "updateToSingleColorModeWithSeedColor fail , style is null");
                return;
            }
            if (style != null) {
                StyleRegistry.INSTANCE.getClass();
                Style s = (Style) StyleRegistry.styles.get(style);
                if (s != null) {
                    ColoristDispatcher.INSTANCE.ensureInit();
                    ColoristDispatcher.colorMaster.getClass();
                    HashMap managers = ColorMasterRegistry.managers;
                    // The lookup, the state update and the listener calls all run while holding
                    // the managers map lock. A listener that calls back into the registry runs
                    // while that lock is held.
                    synchronized (managers) {
                        ColorMasterUnit uxColoristUnit = (ColorMasterUnit) managers.get(identifier);
                        if (uxColoristUnit == null) {
                            ColorLog log = ColorLog.INSTANCE;
                            String message = "updateToSingleWallpaperModeWithSeed() error: identifier=" + identifier
                                    + " value is null";
                            log.getClass();
                            ColorLog.error("ColorMasterImpl", message);
                        } else {
                            ConfigFlagHelper ucmHelper = ConfigFlagHelper.INSTANCE;
                            long oldConfigFlag = uxColoristUnit.configFlag;
                            ucmHelper.getClass();
                            // Flag value 3 is merged into the unit's current flag. The same 3 is
                            // passed to listeners as the change type.
                            long configFlag = ConfigFlagHelper.mergeFlag(3, oldConfigFlag);
                            ColorLog log = ColorLog.INSTANCE;
                            String message = "updateToSingleWallpaperModeWithSeed() ucmSdkVersion=0.1.14 identifier="
                                    + identifier + " newConfigFlag=" + configFlag + " seedColor=" + seedColor
                                    + " isSystemDark=" + supportDark + " style=" + s;
                            log.getClass();
                            ColorLog.error("ColorMasterImpl", message);
                            ColorConfigFactory configFactory = ColorConfig.FACTORY;
                            Context context = uxColoristUnit.context;
                            configFactory.getClass();
                            // Two configs come from the same seed and style: the dark one with
                            // true and the light one with false.
                            ColorConfig format = ColorConfigFactory.fromSingleWallpaper(context, seedColor, true, s);
                            ColorConfig format2 =
                                    ColorConfigFactory.fromSingleWallpaper(uxColoristUnit.context, seedColor, false, s);
                            ColorLog.info("ColorMasterImpl", "updateToSingleWallpaperModeWithSeed() Dark:" + format);
                            ColorLog.info(
                                    "ColorMasterImpl", "updateToSingleWallpaperModeWithSeed() Light:" + format2);
                            // All unit fields are updated before any listener is notified, so
                            // listeners read the new configs and flag.
                            uxColoristUnit.setSystemDark(supportDark);
                            uxColoristUnit.configFlag = configFlag;
                            uxColoristUnit.darkConfig = format;
                            uxColoristUnit.lightConfig = format2;
                            uxColoristUnit.seedApplied = Boolean.TRUE;
                            for (ConfigChangeListener call : (HashSet<ConfigChangeListener>) uxColoristUnit.listeners) {
                                call.onConfigChanged(identifier, 3, configFlag);
                            }
                        }
                    }
                }
            }
        } else {
            Log.w("CardServiceWorker",
                    "updateToSingleColorModeWithSeedColor , is not support below android 8.1");
        }
    }

    @Override
    public final void updateToSingleColorMode(int identifier, boolean wallPaper) {
        UxColorist.Companion.getClass();
        ColoristDispatcher.INSTANCE.ensureInit();
        ColoristDispatcher.updateSingleClock(0, identifier);
    }

    @Override
    public final void updateToInverseColorMode(int identifier, boolean wallPaper, Bundle extras) {
        UxColorist.Companion.getClass();
        ColoristDispatcher.INSTANCE.ensureInit();
        ColoristDispatcher.updateInverse(identifier, wallPaper);
    }

    @Override
    public final void updateToMaterialMode(int identifier, boolean wallPaper, Bundle extras) {
        UxColorist.Companion.getClass();
        ColoristDispatcher.INSTANCE.ensureInit();
        ColoristDispatcher.updateMaterial(identifier, wallPaper);
    }

    @Override
    public final void updateToSingleClockMode(int identifier, int seedColor, Bundle style) {
        UxColorist.Companion.getClass();
        ColoristDispatcher.INSTANCE.ensureInit();
        ColoristDispatcher.updateSingleClock(identifier, seedColor);
    }

    @Override
    public final void updateToNormalMode(int identifier, boolean wallPaper, Bundle extras) {
        UxColorist.Companion.getClass();
        ColoristDispatcher.INSTANCE.ensureInit();
        ColoristDispatcher.colorMaster.getClass();
        ColorMasterRegistry.updateNormal(identifier, wallPaper);
    }

    @Override
    public final void updateToSingleColorMode(
            int identifier, Bitmap bitmap, boolean wallPaper, Bundle extras) {
        UxColorist.Companion.getClass();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            if (bitmap != null) {
                ColoristDispatcher.INSTANCE.ensureInit();
                ColoristDispatcher.updateSingleColor(identifier, bitmap, wallPaper);
            } else {
                LogUtils.debug("UxColorist", "Fail to update color mode: Bitmap is null");
            }
        }
    }

    @Override
    public final boolean executeAnima(int identifier, boolean wallPaper, Bundle extras) {
        // A null extras argument becomes an empty Bundle before it is forwarded.
        Bundle bundle = extras;
        if (extras == null) {
            bundle = new Bundle();
        }
        UxColorist.Companion.getClass();
        return UxColorist.executeAnima(identifier, wallPaper, bundle);
    }

    @Override
    public final CardDebugService getCardDebugService() {
        return null;
    }

    @Override
    public final String getCardEngineVersion() {
        // Fixed version string that matches the version code 100800 below.
        return "10.8.0";
    }

    @Override
    public final int getCardEngineVersionCode() {
        return 100800;
    }

    @Override
    public final void getAllApps(GetAllAppsListener callback) {}

    @Override
    public final int getPlatformVersion() {
        // Fixed platform version constant reported to the host.
        return 1215;
    }

    @Override
    public final boolean isSetStatConfig() {
        return statConfigSet;
    }

    @Override
    public final boolean isSupport(int feature) {
        // True only for feature values 100 and 101.
        return feature == 100 || feature == 101;
    }

    public boolean needInjectResource() {
        return false;
    }

    @Override
    public final void init(Context context, String pkg, ICardEngineCallback callback) {
        Log.d("CardServiceWorker", "start init card engine:");
        long initTime = SystemClock.uptimeMillis();
        // An empty or null package name falls back to the caller's own package.
        if (TextUtils.isEmpty(pkg)) {
            pkg = context.getPackageName();
        }
        this.engineCallback = callback;
        // Resetting the flag lets a repeated init report its outcome to the new callback.
        this.callbackNotified = false;
        try {
            HostReceiver oldReceiver = this.hostReceiver;
            // The old receiver has to be unregistered before this.context is replaced, because it
            // was registered on the old context.
            if (oldReceiver != null && oldReceiver.registered) {
                this.context.unregisterReceiver(oldReceiver);
                oldReceiver.registered = false;
                oldReceiver.handler.removeCallbacksAndMessages(null);
            }
            this.context = context.getApplicationContext();
            if (this.context == null) {
                this.context = context;
            }
            Context appContext = this.context;
            RuntimeContext.appContext = appContext;
            ProviderManager provider = ProviderManagers.DEFAULT;
            ProviderRegistry config = new ProviderRegistry();
            config.context = appContext;
            config.providers = new ArrayMap<>();
            String internetPermission = "android.permission.INTERNET";
            // The registry's network flag reflects whether the host holds the INTERNET permission.
            // It is written under the registry's own monitor.
            boolean enableHapStat = RuntimeContext.hasPermission(appContext, internetPermission);
            synchronized (config) {
                config.networkAllowed = enableHapStat;
            }
            // The fresh registry replaces any previous one on the shared default ProviderManager.
            provider.registry = config;
            registerCrashHandler(this.context);
            StatManager stat = StatManager.getInstance();
            stat.setHostPackage(pkg);
            HostInfo hostInfo = HostInfoHolder.INSTANCE;
            Context context1 = this.context;
            hostInfo.hostPackage = pkg;
            // selfHost is true only when the given package equals the context's package. For
            // example, "com.host" inside "com.host" gives true, while another package name gives
            // false.
            boolean isMainProcess = TextUtils.equals(pkg, context1.getPackageName());
            hostInfo.selfHost = isMainProcess;
            CardRuntime cardBasePathManager = CardRuntime.INSTANCE;
            Context context2 = this.context;
            cardBasePathManager.init(context2);
            int cardEngineVersionCode = EngineVersions.getVersionCode();
            // Blacklists are configured only when the engine version code is at least 20000.
            if (cardEngineVersionCode >= 20000) {
                FeatureBridge.configCardBlacklist();
                ComponentRegistry.configCardBlacklist();
                BlacklistConfig.apply();
            }
            HostReceiver hostReceiver = new HostReceiver();
            this.hostReceiver = hostReceiver;
            hostReceiver.register(this.context);
            Context context3 = this.context;
            // Background context work is queued on the IO executor and is not awaited here.
            IoExecutors.ioExecutor.execute(new ContextTask(20, context3));
            if (PreloadConfig.isEnabled()) {
                DialogPreloader dialogPreloader = DialogPreloader.INSTANCE;
                Context context4 = this.context;
                dialogPreloader.preload(context4);
            }
            JsEnvironment.INSTANCE.getClass();
            JsThreadHolder.Companion.getClass();
            JsThreadHolder.INSTANCE.engine.start();
            RuntimeStability.INSTANCE.getClass();
            // When the previous runtime did not finish stably, the bundle records
            // last_runtime_stable=false for the statistics reports.
            if (!RuntimeStability.isLastRuntimeStable()) {
                Bundle bundle = this.sdkInitTimeParams;
                if (bundle != null) {
                    bundle.putBoolean("last_runtime_stable", false);
                }
            }

            Bundle bundle = this.sdkInitTimeParams;
            if (bundle != null) {
                // Measures init so far: starting at 5000 and reaching 5120 gives engine_init_cast
                // "120". It is written before reportInitSuccess copies the bundle.
                long uptimeMillis = SystemClock.uptimeMillis() - initTime;
                bundle.putString("engine_init_cast", String.valueOf(uptimeMillis));
            }

            reportInitSuccess(callback);
        } catch (Throwable e) {
            Log.e("CardServiceWorker", "init card service error: ", e);
            // For a CardException, its own code and its cause are reported. Any other throwable is
            // reported with code 0 and the throwable itself.
            if (e instanceof CardException) {
                notifyCardEngineError(callback, ((CardException) e).getCode(), e.getCause());
            } else {
                notifyCardEngineError(callback, 0, e);
            }
        }
        Log.d("CardServiceWorker", "engine ver: " + getCardEngineVersion() + " SDK ver: "
                + EngineVersions.getVersionName());
    }

    @Override
    public final void init(Context context, String packageName, ICardEngineListener listener) {
        // A null listener stays null. Otherwise it is adapted to the callback interface.
        init(context, packageName,
                listener == null ? null : new EngineListenerAdapter(listener));
    }

    public final void reportInitSuccess(ICardEngineCallback engineCallback) {
        // The callback is called once, and init_cb_cast records how long onInitSuccess took.
        // Statistics follow afterwards, so a missing stat provider does not block the callback.
        if (engineCallback != null && !callbackNotified) {
            long time = SystemClock.uptimeMillis();
            callbackNotified = true;
            engineCallback.onInitSuccess();
            if (sdkInitTimeParams != null) {
                sdkInitTimeParams.putString("init_cb_cast", String.valueOf(SystemClock.uptimeMillis() - time));
            }
        }
        StatManager stat = StatManager.getInstance();
        String bundleEngineVersion = EngineVersions.getVersionName();
        String bundleEngineVersionCode = String.valueOf(EngineVersions.getVersionCode());
        Bundle sdkInitTimeParams = this.sdkInitTimeParams;
        stat.ensureInitialized();
        if (stat.statProvider == null)
            return;
        long loadDuration;
        long loadStart;

        long loadEnd = SystemClock.elapsedRealtime();
        Object[] pageLoadInfo = null;
        synchronized (stat.lock) {
            // The pending "cardEngineInit" record is removed under the same lock used by install.
            // A second report for the same record therefore finds null, logs a warning and
            // returns.
            pageLoadInfo = (Object[]) stat.pendingRecords.remove("cardEngineInit");
        }
        if (pageLoadInfo == null) {
            LogUtils.warn("stat_jits", "Mismatch page load record, data is null");
            return;
        }
        // The record holds the page name and an elapsedRealtime start. The end is also
        // elapsedRealtime, so a start of 10000 and an end of 10350 give a duration of 350.
        String pageName = (String) pageLoadInfo[0];
        loadStart = ((Long) pageLoadInfo[1]).longValue();
        loadDuration = loadEnd - loadStart;
        // A negative duration is treated as a mismatched record and dropped with a warning.
        if (loadDuration < 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("Mismatch page load record, loadStart=").append(loadStart)
                    .append(", loadEnd=").append(loadEnd);
            LogUtils.warn("stat_jits", sb.toString());
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("startTime", String.valueOf(loadStart));
        map.put("endTime", String.valueOf(loadEnd));
        map.put("E_card_platform", pageName);
        map.put("cardVersionName", bundleEngineVersion);
        map.put("cardVersionCode", bundleEngineVersionCode);
        map.put("isHost64", String.valueOf(HostAbi.is64Bit(RuntimeContext.getAppContext())));
        if (sdkInitTimeParams != null) {
            try {
                for (String key : sdkInitTimeParams.keySet()) {
                    if ("PARAM_SDK_INIT_START_TIME".equals(key)) {
                        long startTime = sdkInitTimeParams.getLong(key, -1);
                        // As on the failure path, this duration is measured against
                        // uptimeMillis.
                        long initDuration = SystemClock.uptimeMillis() - startTime;
                        map.put("sdkInitDuration", String.valueOf(initDuration));
                        Log.d("stat_jits", "init: sdkInitDuration : " + initDuration);
                        continue;
                    }
                    map.put(key, String.valueOf(sdkInitTimeParams.get(key)));
                    Log.d("stat_jits", "init: " + key + " : " + sdkInitTimeParams.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((DefaultStatisticsProvider) stat.statProvider).recordEvent("", "2022", "2201", loadDuration, map);
    }

    @Override
    public final void install(String pkg, String cardPath, InstallListener installListener) {
        CardInstaller installManager = CardInstallerHolder.INSTANCE;
        installManager.getClass();
        StatManager stat = StatManager.getInstance();
        stat.ensureInitialized();
        if (stat.statProvider != null) {
            // When statistics are active, an install start record with the package and
            // elapsedRealtime is stored under "cardFileInstall" for later matching.
            Object[] installRecord = {pkg, SystemClock.elapsedRealtime()};
            synchronized (stat.lock) {
                stat.pendingRecords.put("cardFileInstall", installRecord);
            }
        }
        File cardFile;
        if ((cardPath != null && cardPath.startsWith("file:///android_asset/"))) {
            cardFile = CardFiles.getArchiveFile(installManager.context, pkg);
            InputStream inputStream = null;
            boolean success = false;
            try {
                inputStream = installManager.context.getAssets().open(
                        cardPath == null ? null : cardPath.substring(22));
                success = FileUtils.saveToFile(cardFile, inputStream);
                if (!success) {
                    Log.e("CardInstaller", "copy to external storage failed for: " + cardPath);
                }
            } catch (IOException e) {
                Log.e("CardInstaller", "file not exist for: " + cardPath);
            } finally {
                FileUtils.closeQuietly(inputStream);
            }
            // Either a failed copy or a missing asset ends the install with result 1/104. The
            // input stream is closed in either case.
            if (!success) {
                CardInstaller.notifyInstallResult(pkg, installListener, 1, 104);
                return;
            }
        } else {
            cardFile = new File(Uri.parse(cardPath).getPath());
        }
        try {
            int r = CacheStorage.getInstance().install(cardFile, pkg);
            // A return of 0 is success. Any other code, whether returned or carried by a
            // CacheException, is mapped through toInstallErrorCode for the listener and reported
            // raw to statistics.
            if (r == 0) {
                CardInstaller.notifyInstallResult(pkg, installListener, 0, 0);
                StatManager.getInstance().onInstallSuccess(pkg);
            } else {
                LogUtils.warn("CardInstaller", "install failed: CacheErrorCode " + r);
                CardInstaller.notifyInstallResult(pkg, installListener, 1,
                        CardInstaller.toInstallErrorCode(r));
                StatManager.getInstance().onInstallFailure(r, pkg);
            }
        } catch (CacheException e) {
            LogUtils.error("CardInstaller", "install failed", e);
            int errorCode = e.getErrorCode();
            CardInstaller.notifyInstallResult(pkg, installListener, 1,
                    CardInstaller.toInstallErrorCode(errorCode));
            StatManager.getInstance().onInstallFailure(errorCode, pkg);
        }
    }

    @Override
    public final void download(String pkg, String url, DownloadListener downloadListener) {
        AppInfoModel info = HapEngine.getInstance(pkg).getApplicationContext().getAppInfo();
        PlatformInfo.Companion.getClass();
        PlatformInfo platformInfo = PlatformInfos.getInstance();
        Context appContext = RuntimeContext.getAppContext();
        platformInfo.getClass();
        // From platform version 25, the download is checked against the installed versionCode, or
        // -1 when nothing is installed. Below 25, a package with app info and an installed source
        // for this URL goes through the local check. Everything else downloads directly.
        if (PlatformInfo.getPlatformVersion(appContext) >= 25) {
            int newVersionCode = info != null ? info.versionCode : -1;
            DownloadCheckCallback callback = new DownloadCheckCallback(this, downloadListener, pkg);
            CardInstallerHolder.INSTANCE.downloadWithCheck(pkg, url, true, newVersionCode, "host_download_check",
                    null, callback);
        } else if ((info != null && CacheStorage.getInstance().hasInstalledSource(pkg, url))) {
            LocalCheckCallback cbp = new LocalCheckCallback(downloadListener, pkg, url, 0);
            CardInstallerHolder.INSTANCE.downloadWithLocalCheck(pkg, url, true, info.versionCode,
                    "host_download_check", null, cbp);
        } else {
            CardInstallerHolder.INSTANCE.downloadDirectly(pkg, url, downloadListener);
        }
    }
}
