/*
 * Boots the WebView engine once for each launcher object. start checks a Config, copies its values
 * into ZeusEnvironment and WebKitFactory, builds a ZeusLifecycleDispatcher with three observers,
 * and creates the ZeusEngineManager under a lock on ZeusEngineManager.class. It also routes
 * successful kernel updates to an engine install. Outside renderer processes, start then hands
 * provider preloading, provider initialization, the cloud-setting fetch and the update start to a
 * background thread. On the calling thread it marks itself inited and notifies the listener.
 * pause, resume, idle and destroy do nothing until inited is true; after that they forward to the
 * dispatcher.
 */
package com.baidu.webkit.engine;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.StrictMode;
import android.text.TextUtils;

import com.baidu.webkit.engine.monitor.ZeusEngineInstallMonitor;
import com.baidu.webkit.engine.update.IKernelUpdateListener;
import com.baidu.webkit.engine.update.KernelUpdateProxy;
import com.baidu.webkit.internal.ApisInteractWithMario;
import com.baidu.webkit.internal.ConectivityUtils;
import com.baidu.webkit.internal.blink.WebSettingsGlobalBlink;
import com.baidu.webkit.internal.cloudsetting.CloudSettingFetcher;
import com.baidu.webkit.internal.cloudsetting.CloudSettingSDK;
import com.baidu.webkit.internal.daemon.ZeusThreadPoolUtil;
import com.baidu.webkit.internal.resource.ResourceSchedulerEngine;
import com.baidu.webkit.internal.utils.NetWorkUtils;
import com.baidu.webkit.internal.utils.ProcessUtils;
import com.baidu.webkit.sdk.BuildVersion;
import com.baidu.webkit.sdk.CookieSyncManager;
import com.baidu.webkit.sdk.LoadErrorCode;
import com.baidu.webkit.sdk.Log;
import com.baidu.webkit.sdk.WebKitFactory;
import com.baidu.webkit.sdk.WebView;
import com.baidu.webkit.sdk.WebViewFactory;
import com.baidu.webkit.sdk.WebViewFactoryProvider;
import com.baidu.webkit.sdk.ZeusWebViewPreloadClass;
import com.baidu.webkit.sdk.dumper.ZeusCrashHandler;
import com.baidu.webkit.sdk.performance.ZeusPerformanceTiming;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * State is kept per object; getInstance is the shared entry point, and start fills the fields
 * below.
 */
public class ZeusLauncher {
    private static final String LOG_TAG = "ZeusLauncher";

    /**
     * Created lazily by getInstance and returned unchanged on every later call.
     */
    @Deprecated
    private static ZeusLauncher instance = null;

    /**
     * Written as true as the last state change in start and read without a lock by isInited and
     * the lifecycle methods; volatile makes that write visible to other threads.
     */
    private volatile boolean inited;
    /**
     * Built in start while holding the ZeusEngineManager.class lock; the kernel-update callback
     * and the background task reach it through getEngineManager.
     */
    private ZeusEngineManager engineManager;
    private ZeusLifecycleDispatcher lifecycleDispatcher;
    /**
     * Null until start creates it; holds at most the one listener passed to start, so
     * notifyInitFinished checks for null first.
     */
    private List<IWebKitListener> listeners;

    /**
     * Returns the versionName of the context's own package. It returns "" for a null context, and
     * also "" when the package lookup throws, after logging a warning.
     */
    private static String readAppVersion(Context application) {
        if (application == null) {
            return "";
        }
        String appVersion = "";
        try {
            appVersion = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.w(LOG_TAG, "[sdk-zeus] failed to read app version: " + e.getMessage());
        }

        return appVersion;
    }

    /**
     * Runs commonInitialize in every process, but onABTestReady and lazyInitialize only when the
     * context is not a renderer process; start calls this from its background task right after
     * preloadProvider.
     */
    public static void initializeProvider(Context context, final WebViewFactoryProvider provider) {
        // Initialize common parts.
        provider.commonInitialize();

        boolean isRendererProcess = ProcessUtils.isRendererProcess(context);
        if (!isRendererProcess) {
            provider.onABTestReady();
            provider.lazyInitialize();
        }
    }

    /**
     * For a ZEUS_PROVIDER, preloads the WebView classes through the provider's own class loader
     * and then calls preInitWebView; for any other provider type it only tears down the preload
     * singleton.
     */
    public static void preloadProvider(WebViewFactoryProvider provider) {
        if (provider.getType() == WebViewFactoryProvider.ProviderType.ZEUS_PROVIDER) {
            ZeusWebViewPreloadClass.getInstance().preloadZeusWebViewClasses(provider.getClass().getClassLoader());
            provider.preInitWebView();
        } else {
            // release the memory
            ZeusWebViewPreloadClass.getInstance().destroy();
        }
    }

    /**
     * Called once, at the end of start, with whether the provider is a ZEUS_PROVIDER; each
     * listener runs on the thread that called start.
     */
    private void notifyInitFinished(boolean bZeusAvailable) {
        if (listeners == null) {
            return;
        }
        for (IWebKitListener listener : listeners) {
            listener.onWebkitInitFinished(bZeusAvailable);
        }
    }

    private ZeusLauncher() {
    }

    /**
     * Static accessor used from the anonymous classes in start; it returns null until start has
     * created the manager.
     */
    public static ZeusEngineManager getEngineManager(ZeusLauncher launcher) {
        return launcher.engineManager;
    }

    /**
     * Returns null before start; the background task in start relies on start having set this
     * field first.
     */
    public static ZeusLifecycleDispatcher getLifecycleDispatcher(ZeusLauncher launcher) {
        return launcher.lifecycleDispatcher;
    }

    /**
     * Takes the same class lock that start holds while building engineManager, so cleanup cannot
     * run against a half-built manager; the null check covers a launcher that was never started.
     */
    public static void uninstallUnusedEnginesSafely(ZeusLauncher launcher) {
        synchronized (ZeusEngineManager.class) {
            if (launcher.engineManager != null) {
                launcher.engineManager.uninstallUnusedEngines();
            }
        }
    }

    /**
     * Three guards run in order: the user-privacy flag, a network type reported as "unknown", and
     * the per-process download flag. The first guard that fails logs a warning and returns without
     * a request. Otherwise the fetch is asynchronous, and only the success path is handled here.
     */
    public static void fetchCloudSettings(ZeusLauncher launcher) {
        if (!WebKitFactory.isUserPrivacyEnabled()) {
            Log.w(LOG_TAG, "[zeus-cloudsettings] user do not allow net privacy.. weird...");
            return;
        }
        // startup check if net is available
        if (ConectivityUtils.getNetType(WebViewFactory.getContext()).equals("unknown")) {
            Log.w(LOG_TAG, "[zeus-cloudsettings] do not fetch because of unknown network type");
            return;
        }
        if (!WebKitFactory.getNeedDownloadCloudResource()) {
            Log.w(LOG_TAG, "[zeus-cloudsettings] do not fetch because of not main process");
            return;
        }
        Log.i(LOG_TAG, "[zeus-cloudsettings] ready to fetch: isInited => %b, userPrivacy => %b", launcher.isInited(),
                WebKitFactory.isUserPrivacyEnabled());
        String cloudSettingUrl = WebSettingsGlobalBlink.getCloudSettingUrl();
        CloudSettingFetcher.instance().setBaseUrl(cloudSettingUrl).fetch(new CloudSettingFetcher.FetchListener() {
            @Override
            public void onSuccess(String cloudSetting) {
                // Read before CloudSettingSDK.init replaces the settings, so shouldReLoadHttpDns
                // receives the value from before this update.
                boolean isHttpDnsEnable = CloudSettingSDK.isHttpDnsEnabled();
                // An empty or null payload leaves the current settings in place, but they are
                // still pushed to T5 below.
                if (!TextUtils.isEmpty(cloudSetting)) {
                    CloudSettingSDK.init(cloudSetting);
                }
                if (Log.isDebug()) {
                    Log.i(LOG_TAG, "[zeus-cloudsettings] print cloudsettings after updating: "
                            + CloudSettingSDK.toJSON());
                    CloudSettingSDK.printCloudSettings();
                }
                WebSettingsGlobalBlink.setCloudSettingsToT5(CloudSettingSDK.toJSON());
                // A failure here is only logged; the settings have already been pushed by the line
                // above.
                try {
                    WebSettingsGlobalBlink.shouldReLoadHttpDns(isHttpDnsEnable);
                } catch (Throwable e) {
                    Log.i(LOG_TAG, "[zeus-cloudsettings] change value process failed: " + e.getMessage());
                }
            }
        });
    }

    @Deprecated
    public static ZeusLauncher getInstance() {
        // Lazy creation: the first call builds the launcher and every later call returns that same
        // object.
        if (instance == null) {
            instance = new ZeusLauncher();
        }
        return instance;
    }

    /**
     * Return whether ZeusSdk's refactor is enabled.
     */
    @Deprecated
    public static boolean isZeusSdkRefactorEnableEnabled() {
        return ZeusEnvironment.isRunning();
    }

    /**
     * Set whether ZeusSdk's refactor is enabled.
     */
    @Deprecated
    public static void setZeusSdkRefactorEnabled(boolean enabled) {
        ZeusEnvironment.setRunning(enabled);
    }

    /**
     * The config object for launching WebKit.
     */
    public static class Config {
        public final String appId;
        public final String appVersion;
        public final Context context;
        public final String cuid;
        public final boolean enableMultiProcess;
        public final int httpCacheSize;
        public final boolean isLowDevice;
        public final boolean disableZeus;
        public final boolean userPrivacyConfirm;
        public final boolean loadLastZeusInSubProcess;

        /**
         * Copies each builder field by value; the Context reference is shared with the builder,
         * not copied.
         */
        public Config(Builder builder) {
            appId = builder.appId;
            appVersion = builder.appVersion;
            context = builder.context;
            cuid = builder.cuid;
            enableMultiProcess = builder.enableMultiProcess;
            httpCacheSize = builder.httpCacheSize;
            isLowDevice = builder.isLowDevice;
            disableZeus = builder.disableZeus;
            userPrivacyConfirm = builder.userPrivacyConfirm;
            loadLastZeusInSubProcess = builder.loadLastZeusInSubProcess;
        }

        public static class Builder {
            private String appId = "";
            /**
             * Left empty, this makes start fall back to readAppVersion on the configured context.
             */
            private String appVersion = "";
            /**
             * Must be set: start throws a RuntimeException when it is still null.
             */
            private Context context;
            private String cuid = "0";
            private boolean enableMultiProcess = false;
            /**
             * start applies the cache size only when it is greater than zero. With the default -1,
             * or with 0, setHttpCacheMbSize is not called.
             */
            private int httpCacheSize = -1;
            private boolean isLowDevice = false;
            private boolean disableZeus = false;
            private boolean userPrivacyConfirm = false;
            /**
             * Passed straight to ZeusEnvironment.setLoadLastZeusInSubProcess by start.
             */
            private boolean loadLastZeusInSubProcess = true;

            public Config build() {
                return new Config(this);
            }

            public Builder setAppId(String appId) {
                this.appId = appId;
                return this;
            }

            public Builder setAppVersion(String appVersion) {
                this.appVersion = appVersion;
                return this;
            }

            public Builder setApplicationContext(Context context) {
                this.context = context;
                return this;
            }

            public Builder setCuid(String cuid) {
                this.cuid = cuid;
                return this;
            }

            public Builder setEnableMultiProcess(boolean enableMulitProcess) {
                this.enableMultiProcess = enableMulitProcess;
                return this;
            }

            public Builder setHttpCacheSize(int httpCacheSize) {
                this.httpCacheSize = httpCacheSize;
                return this;
            }

            public Builder setIsLowDevice(boolean isLowDevice) {
                this.isLowDevice = isLowDevice;
                return this;
            }

            public Builder setLoadLastZeusInSubProcess(boolean loadLastZeusInSubProcess) {
                this.loadLastZeusInSubProcess = loadLastZeusInSubProcess;
                return this;
            }

            /**
             * Stored as disableZeus. When true, start records timing under "init_sys_webkit"
             * instead of "init_webkit" and passes the flag to ZeusEnvironment.setZeusDisabled.
             */
            public Builder setUseSystemWebKit(boolean useSystemWebKit) {
                this.disableZeus = useSystemWebKit;
                return this;
            }

            /**
             * start stores this in ZeusEnvironment, where pause and resume check it, and passes it
             * to WebKitFactory.notifyUserPrivacyConfirmIfNeeded.
             */
            public Builder setUserPrivacyConfirm(boolean userPrivacyConfirm) {
                this.userPrivacyConfirm = userPrivacyConfirm;
                return this;
            }

        }
    }

    /** The listener interface for WebKit's initialization. */
    public interface IWebKitListener {
        /**
         * Receives true only when the provider chosen by WebViewFactory is a ZEUS_PROVIDER.
         */
        void onWebkitInitFinished(boolean zeusAvailable);
    }

    /**
     * Does nothing if start has not finished, like the other lifecycle methods.
     */
    public void destroy() {
        if (!inited) { return; }
        // Dispatching onDestroy unregisters the network receiver, tears down WebViewTimer, and
        // calls WebKitFactory.destroy through the anonymous observer registered in start.
        lifecycleDispatcher.dispatchOnDestroy();
    }

    @Deprecated
    public String getZeusSDKVersion() {
        return BuildVersion.sdkVersion();
    }

    public void idle() {
        if (!inited) { return; }
        // None of the observers registered in start does anything on idle.
        lifecycleDispatcher.dispatchOnIdle();
    }

    public boolean isInited() {
        return inited;
    }

    public void pause() {
        if (!inited) { return; }
        // Unlike idle and destroy, pause and resume also require the privacy confirmation that
        // start copied from the Config.
        if (!ZeusEnvironment.userPrivacyConfirmed()) { return; }
        lifecycleDispatcher.dispatchOnPause();
    }

    public void resume() {
        if (!inited) { return; }
        if (!ZeusEnvironment.userPrivacyConfirmed()) { return; }
        // WebViewTimer cancels any pending delayed pause before it decides whether to resume
        // timers.
        lifecycleDispatcher.dispatchOnResume();
    }

    /***
     * Start WebView engine.
     * @param config configuration of this engine
     * @param listener a listener for initialization status
     */
    public synchronized void start(final Config config, IWebKitListener listener) {
        if (inited) {
            return;
        }

        if (config == null) {
            throw new RuntimeException("zeus config must be set.");
        }

        if (config.context == null) {
            throw new RuntimeException("context of config must be set");
        }

        // Set after config validation but before the steps that can still throw below.
        ZeusEnvironment.setRunning(true);

        final Context ctx = config.context;

        Log.i(LOG_TAG, "[sdk-zeus] start zeus launcher: " + ProcessUtils.getProcessName(ctx));

        String initWebkitTag = "init_webkit";
        if (config.disableZeus) {
            initWebkitTag = "init_sys_webkit";
        }
        // The Start and End records bracket only the synchronous part of start; the background
        // task can still be running when End is recorded.
        ZeusPerformanceTiming.record(ZeusPerformanceTiming.Stage.Start, initWebkitTag);
        ZeusPerformanceTiming.initOnAppStart();

        ZeusEnvironment.setContext(ctx);
        ZeusEnvironment.setCUID(config.cuid);
        ZeusEnvironment.setAppId(config.appId);
        ZeusEnvironment.setUserPrivacyConfirmed(config.userPrivacyConfirm);
        // use the configured appVersion, or read it from the package if not set
        ZeusEnvironment.setAppVersion(TextUtils.isEmpty(config.appVersion)
                ? readAppVersion(config.context) : config.appVersion);
        ZeusEnvironment.setZeusDisabled(config.disableZeus);
        ZeusEnvironment.setLoadLastZeusInSubProcess(config.loadLastZeusInSubProcess);

        if (ProcessUtils.isMainProcess(ctx)) {
            // init ZeusCrashHandler only in main process.
            ZeusCrashHandler.init();
        }
        final Context applicationContext = ctx;

        // Each start creates a new dispatcher and registers three observers: the network receiver,
        // WebViewTimer, and an anonymous observer.
        lifecycleDispatcher = new ZeusLifecycleDispatcher();
        lifecycleDispatcher.register(new ZeusNetworkChangedReceiver(applicationContext));
        lifecycleDispatcher.register(new WebViewTimer(applicationContext));
        // Forwards resume and pause to WebSettingsGlobalBlink and destroy to
        // WebKitFactory.destroy; its create and idle callbacks do nothing.
        lifecycleDispatcher.register(new IZeusLifecycleObserver() {
            @Override
            public void onCreate(boolean isZeusWebView) {
            }

            @Override
            public void onResume() {
                WebSettingsGlobalBlink.notifyResume();
            }

            @Override
            public void onPause() {
                WebSettingsGlobalBlink.notifyPause();
            }

            @Override
            public void onDestroy() {
                WebKitFactory.destroy();
            }

            @Override
            public void onIdle() {
            }
        });

        // Computed once here; it decides whether the background task, and with it
        // dispatchOnCreate, runs at all.
        boolean isRendererProcess = ProcessUtils.isRendererProcess(applicationContext);

        LoadErrorCode.Statistics.init(applicationContext);
        listeners = new CopyOnWriteArrayList<IWebKitListener>();

        WebKitFactory.setCUIDString(config.cuid);
        WebKitFactory.notifyUserPrivacyConfirmIfNeeded(config.userPrivacyConfirm);

        // For example, a httpCacheSize of 20 calls setHttpCacheMbSize(20), while the default -1
        // skips the call.
        if (config.httpCacheSize > 0) {
            WebKitFactory.setHttpCacheMbSize(config.httpCacheSize);
        }

        // If no cloud settings are loaded yet, they are filled from the locally stored copy, so
        // settings exist before the network fetch in the background task.
        if (!CloudSettingSDK.isReady()) {
            CloudSettingSDK.init(CloudSettingFetcher.instance().local(config.context.getApplicationContext()));
            Log.i(LOG_TAG, "[sdk-zeus] init local cloud setting when zeus initing");
        }

        if (listener != null) {
            listeners.add(listener);
        }

        final Context engineContext = applicationContext;
        // The Version constructor throws InvalidZeusVersionException for a malformed string; this
        // is rethrown as a RuntimeException, which ends start before the engine manager exists.
        try {
            // Validates the built-in zeus version string.
            new Version("10.51.2.12");
        } catch (InvalidZeusVersionException e) {
            throw new RuntimeException("Global ZEUS_VERSION is invalid: " + e.getMessage());
        }

        // The same monitor is added both as an install listener on the engine manager and as a
        // kernel-update listener.
        ZeusEngineInstallMonitor installMonitor = new ZeusEngineInstallMonitor();
        // The engine list is read and the manager built under the lock that
        // uninstallUnusedEnginesSafely also takes.
        synchronized (ZeusEngineManager.class) {
            ZeusEngineList engines = ZeusEngineRetrieval.retrieve(engineContext);
            engineManager = new ZeusEngineManager(engineContext, engines);
            engineManager.addInstallListener(installMonitor);
        }
        engineManager.print();

        KernelUpdateProxy.getInstance().addKernelUpdateListener(installMonitor);
        // Registered before startUpdate runs in the background task, so the success of that update
        // is seen here. Failures are ignored.
        KernelUpdateProxy.getInstance().addKernelUpdateListener(new IKernelUpdateListener() {
            @Override
            public void onUpdateFailed(int error, String version) { }

            @Override
            public void onUpdateSuccess(final String version) {
                // Install the updated engine on a worker thread.
                ZeusThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (getEngineManager(ZeusLauncher.this) != null) {
                            getEngineManager(ZeusLauncher.this).install(version);
                        }
                    }
                });
            }
        });

        // Set before the provider check, so a null provider leaves hasStart true while inited
        // stays false.
        ZeusEnvironment.setHasStart(true);

        final WebViewFactoryProvider provider = WebViewFactory.getProvider();
        if (provider == null) {
            throw new RuntimeException("can not init webkit");
        }
        // A renderer process only logs. onCreate is never dispatched there, so WebViewTimer stays
        // not created and the network receiver never registers; its onDestroy catches the
        // resulting IllegalArgumentException.
        if (isRendererProcess) {
            Log.i(LOG_TAG, "start, renderer process");
        } else {
            // Mario initialization may read from disk.
            final Context marioContext = ctx;
            // allowThreadDiskReads returns the previous policy, and the finally block restores it
            // even when initialize throws.
            StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskReads();
            try {
                if (!ProcessUtils.isRendererProcess(marioContext)) {
                    ApisInteractWithMario.initialize();
                }
            } catch (Exception e) {
                Log.i(LOG_TAG, "[sdk-zeus] init mario failed: " + e.getMessage());
            } finally {
                StrictMode.setThreadPolicy(savedPolicy);
            }

            if (!ProcessUtils.isRendererProcess(config.context)) {
                // Created on the calling thread, before the background task starts.
                provider.createCookieSyncManager(config.context);
            }

            final Context threadContext = config.context;
            // Order inside the task matters. dispatchOnCreate runs first, so the receiver
            // registers and WebViewTimer is marked created. The app id and CUID reach
            // WebSettingsGlobalBlink before the provider is preloaded and initialized. The
            // cloud-setting fetch, the integration-info fetch and the update start follow.
            ZeusThreadPoolUtil.executeIgnoreZeus(new Runnable() {
                @Override
                public void run() {
                    // Lowers this pool thread's priority so that startup work here runs in the
                    // background.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    boolean isZeusProvider =
                            provider.getType() == WebViewFactoryProvider.ProviderType.ZEUS_PROVIDER;

                    getLifecycleDispatcher(ZeusLauncher.this).dispatchOnCreate(isZeusProvider);

                    if (ProcessUtils.isMainProcess(threadContext)) {
                        // cleaning up unused engines only in main process
                        uninstallUnusedEnginesSafely(ZeusLauncher.this);
                    }

                    WebSettingsGlobalBlink.setAppId(WebKitFactory.getAppIdString());
                    WebSettingsGlobalBlink.setCuid(WebKitFactory.getCUIDString());
                    ZeusLauncher.preloadProvider(provider);
                    ZeusLauncher.initializeProvider(threadContext, provider);
                    fetchCloudSettings(ZeusLauncher.this);
                    ResourceSchedulerEngine.getInstance().fetchIntegrationInfoFromServer();
                    KernelUpdateProxy.getInstance().startUpdate();

                    // A failure while installing the debug engine is logged and does not stop the
                    // rest of the task.
                    try {
                        ZeusEngineDebug engineDebug = new ZeusEngineDebug();
                        engineDebug.installExternalEngine(threadContext);
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "[sdk-zeus] failed engine debug mode: " + e.getMessage());
                    }
                }
            });
        }

        ZeusPerformanceTiming.record(ZeusPerformanceTiming.Stage.End, initWebkitTag);

        // Set before the background task may have finished, so lifecycle calls can reach observers
        // whose onCreate has not run yet. WebViewTimer's created flag and the receiver's exception
        // handling cover that case.
        inited = true;
        boolean isZeusWebView = provider.getType() == WebViewFactoryProvider.ProviderType.ZEUS_PROVIDER;
        notifyInitFinished(isZeusWebView);
        ZeusPerformanceTiming.setZeusWebkitInitStatistics(isZeusWebView);
    }

    /**
     * Listens for connectivity broadcasts between onCreate, which registers it, and onDestroy,
     * which unregisters it; the other lifecycle callbacks do nothing.
     */
    public class ZeusNetworkChangedReceiver extends BroadcastReceiver implements IZeusLifecycleObserver {
        private Context context;

        public ZeusNetworkChangedReceiver(Context context) {
            this.context = context;
        }

        @Override
        public void onCreate(boolean isZeusWebView) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registration happens in onCreate, which runs on the background thread, so onDestroy
            // may run before registration; onDestroy then ignores the IllegalArgumentException
            // from unregisterReceiver.
            context.registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action, or with any action other than CONNECTIVITY_ACTION, are
            // ignored.
            if (action == null) { return; }
            if (!action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) { return; }

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active; NetWorkUtils is still
            // told about the change with that null.
            NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();

            NetWorkUtils.onNetWorkChanged(this.context, netWorkInfo);

            // The SaveFlow setting is turned off only for a connected network of type Wi-Fi or of
            // type -1; mobile and other types leave it unchanged.
            if (netWorkInfo != null && netWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
                final int netWorkType = netWorkInfo.getType();
                // wifi, or no network type (-1)
                if ((ConnectivityManager.TYPE_WIFI == netWorkType)
                        || (-1 == netWorkType)) {
                    try {
                        // hasProvider avoids asking for a provider that does not exist. A missing
                        // native library is printed, and any other error is logged.
                        if (WebViewFactory.hasProvider()) {
                            WebViewFactory.getProvider().setStaticWebSeting("SaveFlow", Boolean.FALSE);
                        }
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                    } catch (Throwable throwable) {
                        Log.e(Log.LOG_TAG, "setDefaultEnableJsPromptSailor error:" + throwable);
                    }
                }
            }
        }

        @Override
        public void onResume() { }

        @Override
        public void onPause() { }

        @Override
        public void onIdle() { }

        @Override
        public void onDestroy() {
            try {
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                Log.i(LOG_TAG, "[sdk-zeus] receiver not registered: " + e.getMessage());
            }
        }
    }

    /**
     * Delays pausing timers after the app pauses. onPause posts message 1 for 2000 ms later, and
     * onResume cancels it. For example, a resume 1500 ms after a pause removes the message, so
     * nothing was paused. A resume at 3000 ms, after timers were paused in the background, resumes
     * them and restarts cookie sync.
     */
    public class WebViewTimer implements IZeusLifecycleObserver {
        private final Context context;
        private boolean created;
        private boolean timersPaused;
        private Handler handler;
        private WebView webView;

        public WebViewTimer(Context context) {
            this.context = context;
            this.created = false;
            this.timersPaused = false;
            // The handler uses the main looper, so pauseWebView runs on the main thread as its
            // comment requires; only messages with what equal to 1 are acted on.
            this.handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what != 1) {
                        return;
                    }

                    pauseWebView();
                }
            };
        }

        @Override
        public void onCreate(boolean isZeusWebView) {
            this.created = true;
        }

        @Override
        public void onResume() {
            handler.removeMessages(1);
            if (!this.created) {
                return;
            }
            if (this.webView == null) {
                // The WebView is created lazily from the stored context, on the first resume or
                // delayed pause, and is used only to pause and resume timers.
                this.webView = new WebView(this.context);
            }
            // Timers are resumed only if an earlier delayed pause actually paused them.
            if (this.timersPaused) {
                this.webView.resumeTimers();
                this.timersPaused = false;
                CookieSyncManager manager = CookieSyncManager.createInstance(this.context);
                if (manager != null) {
                    manager.startSync();
                }
                Log.i(LOG_TAG, "[sdk-zeus] resume webview");
            }
        }

        @Override
        public void onPause() {
            // Removing before sending keeps at most one pending message, so repeated pauses
            // restart the 2000 ms delay from the latest call.
            this.handler.removeMessages(1);
            // Pause the timers after a delay.
            this.handler.sendMessageDelayed(handler.obtainMessage(1), 2000);
        }

        @Override
        public void onIdle() { }

        @Override
        public void onDestroy() {
            // Before onCreate there is nothing to release. Afterwards, the pending pause is
            // cancelled before the WebView is destroyed.
            if (!this.created) {
                return;
            }
            if (this.handler != null) {
                this.handler.removeMessages(1);
            }
            this.handler = null;
            if (this.webView != null) {
                this.webView.destroy();
            }
            this.webView = null;
            this.created = false;
        }

        // It should be called in main thread.
        private void pauseWebView() {
            // Clears any pending duplicate so only this run acts.
            handler.removeMessages(1);
            if (!this.created) {
                return;
            }
            // If the app is still in the foreground when the delay ends, timers keep running and
            // timersPaused stays false, so the next resume does nothing.
            if (isAppInForeground()) {
                return;
            }
            if (this.webView == null) {
                this.webView = new WebView(this.context);
            }
            this.webView.pauseTimers();
            this.timersPaused = true;
            CookieSyncManager manager = CookieSyncManager.createInstance(this.context);
            if (manager != null) {
                manager.stopSync();
            }
            Log.i(LOG_TAG, "[sdk-zeus] pause webview");
        }

        /**
         * Looks for the running process whose name equals the package name and reports foreground
         * only when its importance is IMPORTANCE_FOREGROUND. A null context, a null list, no match
         * or any exception all give false, which lets pauseWebView go ahead and pause.
         */
        private boolean isAppInForeground() {
            try {
                if (this.context == null) {
                    return false;
                }

                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> taskList = am.getRunningAppProcesses();
                if (taskList == null) {
                    return false;
                }

                for (ActivityManager.RunningAppProcessInfo runningInfo : taskList) {
                    if (runningInfo.processName.equals(this.context.getPackageName())) {
                        return runningInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                    }
                }

                return false;
            } catch (final Exception e) {
                Log.i(LOG_TAG, "[sdk-zeus] check app foreground failed: " + e.getMessage());
                return false;
            }
        }
    }
}
