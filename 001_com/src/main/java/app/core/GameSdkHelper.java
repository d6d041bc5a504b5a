/*
 * Static entry points that bootstrap the SDK in each app process and expose storage, cache and log
 * utilities. initSdkEnv sets the provider proxies, the shared context, the channel and the
 * environment. initAfterCta records consent and, once it is granted, sets up logging and
 * consent-gated main-process work. initByProcess sends each process to its main, game or ad setup
 * and then opens InitGate. The main, game and consent paths can each set up logging, but each
 * first checks QGLog.hasInit and skips it if logging is already running.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.DeviceUtil;
import com.nearme.instant.app.lifecycle.ProcessType;
import com.nearme.instant.game.common.channel.ChannelManager;
import com.nearme.instant.game.common.env.EnvManager;
import com.nearme.instant.game.common.executors.Executors;
import com.nearme.instant.game.impl.PatformGameAbilityImpl;
import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.instant.game.stat.impl.GameStatisticsTool;
import com.nearme.instant.game.util.GameProviderManagerProxy;
import com.nearme.instant.game.util.ProcessUtils;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.account.XGameAccountManager;
import com.nearme.play.sdk.spacemanger.SpaceManager;
import com.nearme.play.sdk.spacemanger.ui.CacheManageActivity;
import com.nearme.play.sdk.utils.KVUtil;

public class GameSdkHelper {
    /**
     * Captured once, when the class is initialised; elapsedRealtime counts from boot, so changes
     * to the wall clock do not shift it.
     */
    public static final long startElapsedTime = SystemClock.elapsedRealtime();
    /**
     * Written only by ensureAppContext, and only while it is still null; initGameProcessAsync
     * reads it, so initSdkEnv has to run first or it passes null on.
     */
    public static Context appContext;

    /**
     * A null context returns false without touching storage; otherwise the result of
     * SpaceManager.deleteAllCache is returned as is.
     */
    public static boolean cleanGameCache(Context context) {
        if (context == null) {
            QGLog.d("QuicGameSdk", "cleanGameCache context is null");
            return false;
        }
        return SpaceManager.INSTANCE.deleteAllCache(context);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * A null context yields null rather than an empty info object, so callers must null-check.
     */
    public static GameStorageInfo getGameStorageInfo(Context context) {
        if (context == null) {
            QGLog.d("QuicGameSdk", "getGameStorageSize context is null");
            return null;
        }
        long cacheSize = SpaceManager.INSTANCE.getGameCacheSize(context);
        long gameDataSize = SpaceManager.INSTANCE.getGameDataSize(context);
        QGLog.d("QuicGameSdk", "getGameStorageSize: cacheSize " + cacheSize + " gameDataSize " + gameDataSize);
        return new GameStorageInfo(cacheSize, gameDataSize);
    }

    /**
     * Other-process launch tasks run synchronously with the process name; only the statistics
     * setup is deferred to the IO executor.
     */
    public static void initAdProcess(Application application) {
        String curProcName = ProcessUtils.getCurrentProcessName(application);
        LaunchTaskManager.onOtherProcessInit(application, curProcName);
        Executors.io().execute(() -> {
            GameStatisticsTool.initInstantStatistics();
        });
    }

    public static void initAfterCta(Application application, Context context, boolean ctaPass) {
        // Set synchronously, before the background task is queued, so isCtaPass checks in the
        // other async init paths see the new value.
        EnvManager.setCtaPass(ctaPass);
        Executors.io().execute(new Runnable() {
            @Override
            public void run() {
                // When consent is refused, the queued task does nothing; the flag stored above
                // still records the refusal.
                if (!ctaPass) {
                    return;
                }
                if (!QGLog.hasInit()) {
                    // init quick game log
                    String processName = ProcessUtils.getCurrentProcessName(context);
                    QGLog.setProcessName(processName);
                    // Debug logging is on if the app is debuggable or either DevOverlay assert
                    // switch is set.
                    boolean debug = AppUtil.isDebuggable(application) || DevOverlay.isAssertPanicEnabled() || DevOverlay.isAssertEnabled();
                    int writeLevel = (debug ? 4 : 5) & 0xff;
                    // The mask keeps the low byte: debug gives print level 2 and write level 4;
                    // otherwise -1 & 0xff gives print level 255 and write level 5.
                    int printLevel = (debug ? 2 : -1) & 0xff;
                    QGLog.setConsoleLogLevel(printLevel);
                    QGLog.setWriteFileLogLevel(writeLevel);
                    QGLog.init(application);
                }
                // Only the main process runs the consent-gated launch tasks and fetches the open
                // id.
                if (ProcessUtils.isMainProcess(context)) {
                    LaunchTaskManager.onMainProcessInitWhenCtaPass(application);
                    DeviceUtil.getOpenId();
                }
            }
        });
    }

    public static void initGameProcess(Context context, Application application) {
        // Looked up by name; it may be null, and then both the shortcut sync here and the MMKV
        // init later are skipped.
        PatformGameAbilityProvider abilityProvider = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");
        if (abilityProvider != null) {
            abilityProvider.syncInitShortCuts(context);
        }
        String curProcName = ProcessUtils.getCurrentProcessName(application);
        LaunchTaskManager.onGameProcessInit(application, curProcName);
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker2());
        // Shortcut sync, launch tasks and the lifecycle tracker run on the calling thread first;
        // the remaining work goes to the IO executor.
        Executors.io().execute(() -> initGameProcessAsync(curProcName, application, abilityProvider));
    }

    public static void initSdkEnv(Application application, Context context, String channel, int platform, boolean debug, ProcessType processType) {
        // The proxies are installed first, so later getProvider lookups in this class go through
        // them.
        GameProviderManager.getDefault().setProxy(new GameProviderManagerProxy(context));
        PatformGameAbilityImpl.getDefault().setProxy(new GamePlatformAbilityProxy());
        AppUtil.setApplicationContext(application);
        ensureAppContext(context);
        GameCacheManager.getInstance().init(context);
        ChannelManager.setChannel(channel);
        InstantGameSDK.initEnv(context, platform, debug);
        // Only the main process posts InitEvent through AppContextHolder.
        if (ProcessUtils.isMainProcess(context)) {
            InitEvent event = new InitEvent();
            AppContextHolder.getInstance().post(event);
        }
    }

    public static void initByProcess(Application application, Context context) {
        // At most one branch runs; a process of none of the three types skips setup but still
        // opens the gate.
        if (ProcessUtils.isMainProcess(context)) {
            initMainProcessAsync(context, application);
        } else if (ProcessUtils.isGameProcess(context)) {
            initGameProcess(context, application);
        } else if (ProcessUtils.isAdProcess(context)) {
            initAdProcess(application);
        }
        // The gate opens as soon as the dispatch returns, while main and game work queued on the
        // IO executor may still be running.
        InitGate.getInstance().open();
    }

    public static void initStatistics() {
        GameStatisticsTool.initInstantStatistics();
    }

    /**
     * Prefers the application context and falls back to the given context when it has none; the
     * first non-null value stored is kept for good.
     */
    public static void ensureAppContext(Context context) {
        if (appContext == null) {
            if (context == null || context.getApplicationContext() == null) {
                appContext = context;
            } else {
                appContext = context.getApplicationContext();
            }
        }
    }

    /**
     * Runs on the IO executor; logging is set up here only if consent has already passed and no
     * other path has set it up.
     */
    public static void initGameProcessAsync(String curProcName, Application application, PatformGameAbilityProvider abilityProvider) {
        //预加载oaid
        DeviceUtil.getOAID();
        //初始化统计
        GameStatisticsTool.initInstantStatistics();
        InstantGameSDK.getRequestManager(appContext);
        if (!QGLog.hasInit() && EnvManager.isCtaPass()) {
            // init quick game log
            QGLog.setProcessName(curProcName);
            boolean debug = AppUtil.isDebuggable(application) || DevOverlay.isAssertPanicEnabled() || DevOverlay.isAssertEnabled();
            int writeLevel = (debug ? 4 : 5) & 0xff;
            int printLevel = (debug ? 2 : -1) & 0xff;
            QGLog.setConsoleLogLevel(printLevel);
            QGLog.setWriteFileLogLevel(writeLevel);
            QGLog.init(application);
        }
        if (abilityProvider != null) {
            abilityProvider.initMMKV();
        }
        //预获取OToken
        XGameAccountManager.getInstance(application).preGetOToken();
    }

    public static void initMainProcessAsync(Context context, Application application) {
        // One IO task runs OAID preload, statistics, logging, the SP-to-MMKV migration and then
        // the main-process launch tasks, in that order.
        Executors.io().execute(new Runnable() {
            @Override
            public void run() {
                //预加载oaid
                DeviceUtil.getOAID();
                //初始化统计
                GameStatisticsTool.initInstantStatistics();
                // Logging waits for consent; without it, the rest of the task still runs.
                if (EnvManager.isCtaPass()) {
                    if (!QGLog.hasInit()) {
                        QGLog.setProcessName(ProcessUtils.getCurrentProcessName(context));
                        boolean debug = AppUtil.isDebuggable(application) || DevOverlay.isAssertPanicEnabled() || DevOverlay.isAssertEnabled();
                        int writeLevel = (debug ? 4 : 5) & 0xff;
                        int printLevel = (debug ? 2 : -1) & 0xff;
                        QGLog.setConsoleLogLevel(printLevel);
                        QGLog.setWriteFileLogLevel(writeLevel);
                        QGLog.init(application);
                    }
                }
                //sp 迁移到mmkv
                KVUtil.asyncTransferAllGameSPDataToMMKV(context);
                LaunchTaskManager.onMainProcessInit(application);
            }
        });
    }

    /**
     * 上报log
     */
    public static void uploadLog(String extra) {
        // Without initialised logging (for example before consent), nothing is uploaded.
        if (!QGLog.hasInit()) {
            QGLog.d("QuicGameSdk", "checkReportLog; log not init");
            return;
        }
        // Uploads under the tag "XGame" with an empty second argument and the caller's extra text.
        QGLog.checkAndUpload("XGame", "", extra);
    }

    public static void startCacheCleanUi(Context context) {
        // A null context is logged and ignored rather than starting the activity.
        if (context == null) {
            QGLog.d("QuicGameSdk", "startGameCacheCleanUI context is null");
            return;
        }
        CacheManageActivity.Companion.actionStart(context);
    }
}
