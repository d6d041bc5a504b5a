/*
 * Connects one game activity to the instant game SDK. A single shared instance, created through
 * getOrCreate, registers statistics, runtime and monitor providers in its constructor, and gives
 * the SDK the runtime provider and a play time callback. Once registerSdkListener installs
 * sdkListener, each service request builds the shared gameInfo on first use, subscribes once to
 * the cloud method-control config, and creates and records the named service. It passes
 * engineHelper back so the services can call into the activity. The monitor provider builds its
 * config lazily and routes performance callbacks to the debug overlay, statistics and auto review;
 * under memory pressure it sorts and kills other game processes. The remaining methods forward
 * activity lifecycle events to the SDK and tell each recorded service to exit.
 */
package app.core;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.Nullable;

import kotlin.Unit;

import com.google.gson.Gson;
import com.heytap.instant.game.web.proto.popup.PopupRsp;
import com.heytap.msp.mobad.api.QGMobAdManager;
import com.heytap.nearx.tangramconfig.observable.Observable;
import com.nearme.instant.game.JNI;
import com.nearme.instant.game.PerformanceMonitor;
import com.nearme.instant.game.TemperatureMonitor;
import com.nearme.instant.game.arcore.XGameARProxy;
import com.nearme.instant.game.cvface.CVFaceConstants;
import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.instant.game.model.GameLauncherInfo;
import com.nearme.instant.game.platform.GameMemoryInfo;
import com.nearme.instant.game.platform.GameMonitorConfig;
import com.nearme.instant.game.platform.GameMonitorProvider;
import com.nearme.instant.game.platform.PerformanceEntity;
import com.nearme.instant.game.platform.GameStatisticsProvider;
import com.nearme.instant.game.platform.InstantRuntimeProvider;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.instant.game.sdk.InstantSdk;
import com.nearme.instant.game.sdk.InstantService;
import org.brivirel.common.utils.FileUtils;
import com.nearme.instant.game.util.VersionUtil;
import com.nearme.instant.game.utils.LocalStorageReportLimiter;
import com.nearme.instant.quickgame.CommandService;
import com.nearme.instant.quickgame.GameActivity;
import com.nearme.instant.quickgame.RestartGameHelperActivity;
import com.nearme.instant.quickgame.announce.GameAnnounceManager;
import com.nearme.instant.quickgame.provider.game.GameProviderUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.autoreview.GameAutoReviewList;
import com.nearme.play.sdk.autoreview.GameAutoReviewManager;
import com.nearme.play.sdk.cloudconfig.CloudConfigManager;
import com.nearme.play.sdk.cloudconfig.bean.QgMethodControlConfigEntity;
import com.nearme.play.sdk.game.toolbar.GameZoomManager;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.performance.DiagnosticsHelper;
import com.nearme.play.sdk.performance.PerformanceManager;
import com.nearme.play.sdk.performance.WarningConfig;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.shortcut.XGameShortcutCreater;
import com.nearme.play.sdk.splash.SplashGameLoadHelper;
import com.nearme.play.sdk.task.UserTaskManager;
import com.nearme.play.sdk.task.floating.assistant.GameAssistantManager;
import com.nearme.play.sdk.utils.HandlerUtil;
import com.nearme.play.sdk.utils.KVUtil;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.play.sdk.utils.ThreadUtil;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Coordinates Instant SDK lifecycle, service instances, cloud policies, and diagnostic reporting.
 */
public class InstantSdkManager {
    public static final String TAG = "InstantSdkManager";

    /**
     * Service names matched in onServiceCreate. Any other non-empty name creates no service and
     * returns null, although the shared setup in that method has already run by then.
     */
    public static final String QUICK_GAME = "quickGame";
    public static final String BATTLE = "battle";
    public static final String MOB_AD_SERVICE = "MobAdService";
    public static final String COMMON_SERVICE = "CommonService";
    public static final String VOICE_SERVICE = "VoiceService";
    /**
     * Created on the first onServiceCreate call with a non-empty name and reused afterwards. It is
     * attached to the activity only when a QUICK_GAME service is created.
     */
    public GameBackListener backPressHandler;
    /**
     * The activity that the helpers, providers and services in this class read. The constructor
     * sets it once. Because the instance is shared through getOrCreate, an activity passed to a
     * later getOrCreate call is not stored.
     */
    public GameActivity gameActivity;
    /**
     * Reused FPS review result. onRealFPS creates it from the first FPS sample while FPS review is
     * on, and afterwards only updates its value before each report.
     */
    public GameAutoReviewList.Result reviewResult;

    /**
     * Volatile so that the double-checked locking in getOrCreate publishes a fully constructed
     * object to threads that read it without the lock.
     */
    public volatile static InstantSdkManager instance;

    /**
     * Preferences file written by saveMethodControlConfig. The three keys below hold the cloud
     * package list, the method list and the minimum interval value.
     */
    public static final String SERVICE_PREFS_NAME = "InstantGameSdkService";
    public static final String KEY_BLACK_LIST_PKG = "BlackListPkg";
    public static final String KEY_BLACK_LIST_METHOD = "BlackListMethod";
    public static final String KEY_MIN_INTERVAL_MS = "MinIntervalMs";

    /**
     * Holds each service returned by onServiceCreate, including whatever the ad manager returns.
     * Copy-on-write lets exitServices and getBattleService iterate while another thread adds a
     * service, because they walk a snapshot.
     */
    public List<InstantService> services = new CopyOnWriteArrayList<>();
    /**
     * Built from the activity on the first onServiceCreate call with a non-empty name. The quick
     * game, battle and voice services all receive this same object.
     */
    public IGameEngineHelper.GameInfo gameInfo;

    /**
     * Set by applyReviewConfig whenever the monitor config is read while auto review is open. They
     * decide whether FPS samples and black or white screen events are also sent to the review
     * manager.
     */
    public boolean fpsReviewOn;
    public boolean screenReviewOn;

    /**
     * Lets initCloudConfig subscribe to the cloud observable at most once for this manager,
     * however many services are created.
     */
    private final AtomicBoolean cloudConfigSubscribed = new AtomicBoolean(false);

    /**
     * Callback object passed to the quick game, battle and voice services in onServiceCreate.
     * Almost every method reads gameActivity and delegates to a platform helper, so it relies on
     * the activity set by the constructor.
     */
    public IGameEngineHelper engineHelper = new IGameEngineHelper() {
        // Cache for the launch trace id. Null means it has not been read yet; getGlobalValue fills
        // it on its first launch_trace_id request.
        public String traceId = null;

        @Override
        public void addDevInfo(String key, String value) {
            DevOverlay.putInfo(gameActivity, key, value);
        }

        @Override
        public void removeDevInfo(String key) {
            DevOverlay.removeInfo(gameActivity, key);
        }

        @Override
        public String getTopOrigin() {
            // The rpk origin is used when topOrigin is null or empty.
            return TextUtils.isEmpty(gameActivity.topOrigin) ? gameActivity.rpkOrigin : gameActivity.topOrigin;
        }

        @Override
        public long getPlayDurationThisLaunchV2(String pkgName) {
            // pkgName is not passed on; the returned duration comes from refreshPlayDuration
            // alone.
            return GameProviderUtil.refreshPlayDuration();
        }

        @Override
        public long getGameLaunchTimeSync(String pkgName, long defValue) {
            // Reads the total from the same game provider store that taskCallback.onReportTime
            // increases, with defValue passed through to the query.
            return GameProviderUtil.queryLaunchTimeTotal(gameActivity, pkgName, defValue);
        }

        @Override
        public String getOrigin() {
            return gameActivity.origin;
        }

        @Override
        public Bundle getLaunchIntentExtra() {
            // Returns the extras of the intent that launched the activity. Intent.getExtras gives
            // null when the intent carried none.
            return gameActivity.getIntent().getExtras();
        }

        @Override
        public long getPlayDurationTotalV2(String pkgName, long defValue) {
            return GameProviderUtil.queryPlayDuration(gameActivity, pkgName, defValue);
        }

        @Override
        public boolean quickGameShortcutExist() {
            return ShortcutUtil.isQuickAppShortcutInstalled(gameActivity, "com.nearme.quickgame");
        }

        @Override
        public boolean gameShortcutExist(GameInfo gameInfo) {
            return ShortcutUtil.isQuickGameShortcutInstalled(gameActivity, gameInfo.getPkgName(), gameInfo.getGameName());
        }

        @Override
        public boolean gameShortcutExist(String pkg) {
            // Passes an empty game name, unlike the GameInfo overload, which also passes the game
            // name from gameInfo.
            return ShortcutUtil.isQuickGameShortcutInstalled(gameActivity, pkg, "");
        }

        @Override
        public void createQuickGameShortcut() {
            ShortcutUtil.createQuickAppShortcut(gameActivity, "com.nearme.quickgame");
        }

        @Override
        public void createGameShortcut(GameInfo gameInfo) {
            // Creates nothing here: it only marks the activity as eligible for a shortcut, and the
            // gameInfo argument is not read.
            gameActivity.setShortcutEligible(true);
        }

        @Override
        public boolean isMicroEndInstalled() {
            // An empty or null package name from MicroEndManager returns false without asking
            // whether any package is installed.
            String wdminiPkgName = MicroEndManager.INSTANCE.getWdminiPkgName(gameActivity.gamePackage);
            if (TextUtils.isEmpty(wdminiPkgName)) {
                return false;
            }
            return GameShortcutManager.isPackageInstalled(gameActivity, wdminiPkgName);
        }

        @Override
        public boolean isInstallingMicroEnd() {
            // A non-null game title on the shortcut manager is treated as an installation in
            // progress.
            return GameShortcutManager2.INSTANCE.getGameTitle() != null;
        }

        @Override
        public String getMicroEndPkgName() {
            return MicroEndManager.INSTANCE.getWdminiPkgName(gameActivity.gamePackage);
        }

        @Override
        public void gameLoadingErrorToRestart() {
            RestartGameHelperActivity.startRestartHelper(gameActivity);
        }

        @Override
        public void deleteOldLaunchRecord(long deleteInterval) {
            GameProviderUtil.deleteLaunchRecord(gameActivity, deleteInterval);
        }

        @Override
        public void restartGame() {
            CommandService.restartGame(gameActivity);
        }

        @Override
        public void restartGame(Intent intent) {
            CommandService.restartGameWithIntent(gameActivity, intent);
        }

        @Override
        public String clearGame(boolean restart) {
            return CommandService.clearGame(gameActivity, restart);
        }

        @Override
        public void exitGame(String data, int flags) {
            // Delegates with recentPage false, so this overload always stops the camera preview
            // and closes the camera before exiting.
            exitGame(data, flags, false);
        }

        @Override
        public void exitGame(final String data, final int flags, final boolean recentPage) {
            // The camera preview is stopped and the camera closed on the calling thread, before
            // the exit is posted. An exit with recentPage set leaves the camera untouched.
            if (!recentPage) {
                JNI._cvFaceCameraStopPreview();
                JNI._closeCVFaceCamera();
            }
            // The activity exit is posted to the UI thread, so this method returns before the
            // activity has actually exited.
            gameActivity.runOnUiThread(() -> exitGameOnUi(data, flags, recentPage));
        }

        public final void exitGameOnUi(String data, int flags, boolean recentPage) {
            gameActivity.exitGame(data, flags, recentPage);
        }

        @Override
        public void launchAnnounceUi(Object rsp) {
            // Any rsp that is not a PopupRsp is ignored. A missing or finishing activity also
            // skips the announcement, so it is never shown on a closing screen.
            if (rsp instanceof PopupRsp) {
                PopupRsp data = (PopupRsp) rsp;
                if (gameActivity == null || gameActivity.isFinishing()) {
                    return;
                }
                GameAnnounceManager.INSTANCE.showAnnounce(gameActivity, data);
            }
        }

        @Override
        public void quitRecommendDownloadGameHall() {
            GameRecommendHelper.quitToRecommendHall(gameActivity, true, gameActivity.gamePackage);
        }

        @Override
        public void saveAdFilterRules(Context context, String gameCampaignId,
                                      String planId, boolean adFilter) {
            SplashGameLoadHelper.saveAdFilterRules(gameActivity, gameCampaignId,
                    planId, adFilter);
        }

        @Override
        public String getInstPlatCode(boolean debugVersion) {
            return VersionUtil.getGameVersion(gameActivity, debugVersion);
        }

        @Override
        public void startQuickGameHome(String origin, Map<String, Object> linkParams,
                                       Map<String, Object> limitResult) {
            // limitResult is stored under fs and linkParams under uri_query. The home is then
            // launched with the fixed argument 1 and the given origin.
            HashMap<String, Object> map = new HashMap<>();
            map.put("fs", limitResult);
            map.put("uri_query", linkParams);
            QuickGameLauncher.launchQuickGameHome(gameActivity, "com.nearme.quickgame",
                    1, origin, map);
        }

        @Override
        public void setFilterCodeToAdSdk(String filterCode) {
            QGLog.d("ad_config_filter_tag", "set filter code  = " + filterCode);
            // Empty or null codes are not forwarded. A non-numeric code such as abc makes parseInt
            // throw; the exception is logged and the ad flag stays unchanged.
            if (TextUtils.isEmpty(filterCode)) {
                return;
            }
            try {
                QGMobAdManager.getInstance().setAdFlag(Integer.parseInt(filterCode));
            } catch (Exception e) {
                QGLog.e("ad_config_filter_tag",
                        "set filter code  e = " + e.toString());
            }
        }

        @Override
        public void startQuickGame(GameInfo gameInfo, HashMap<String, Object> map) {
            String gameUrl = gameInfo.getGameUrl();
            // Copies the _ORNT_ query parameter of the game URL into the launch map's uri_query
            // entry. For a URL whose query is _ORNT_=1 and a null map, a new map ends up holding
            // uri_query={_ORNT_=1}. If uri_query is already a Map, the value is added to it in
            // place and the caller's map is changed. Any other existing uri_query value is
            // replaced by a new map.
            if (!TextUtils.isEmpty(gameUrl)) {
                Uri uri = Uri.parse(gameUrl);
                String _ORNT_ = uri.getQueryParameter("_ORNT_");
                if (!TextUtils.isEmpty(_ORNT_)) {
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    Object uriQuery = map.get("uri_query");
                    if (uriQuery instanceof Map) {
                        //noinspection unchecked
                        ((Map) uriQuery).put("_ORNT_", _ORNT_);
                    } else {
                        HashMap<String, String> uriQueryMap = new HashMap<>();
                        uriQueryMap.put("_ORNT_", _ORNT_);
                        map.put("uri_query", uriQueryMap);
                    }
                    QGLog.d(TAG, "startQuickGame, add orient=" + _ORNT_
                            + "," + gameInfo.getPkgName());
                }
            }
            // Play type 2 launches with argument 3 and every other play type with 2. map may still
            // be null here when the URL has no _ORNT_ parameter.
            QuickGameLauncher.launchQuickGame(gameActivity, gameInfo.getPkgName(),
                    gameInfo.getPlayType() == 2 ? 3 : 2, map);
        }

        @Override
        public void createGameShortcutNow(int origin, boolean fromBackPress) {
            // The battle play type is read from the SDK's own game info, not from the gameInfo
            // field of this manager.
            GameShortcutManager2.INSTANCE.createShortcutWithMicroEndCheck(gameActivity, gameActivity.gamePackage,
                    InstantGameSDK.getGameInfo().isBattlePlayType(),
                    false, null, true, false,
                    false, origin, fromBackPress, null);
        }

        @Override
        public boolean isLandScapeOrientation() {
            return gameActivity.isLandscape();
        }

        @Override
        public boolean isLaunchInOneTask() {
            return LaunchTaskManager.isOneTaskLaunch(LaunchTaskManager.getRawHapUri(gameActivity.getIntent()),
                    gameActivity.getIntent());
        }

        @Override
        public boolean isGameCollectedOpen() {
            return GameShortcutManager.isPinShortcutAvailable(gameActivity);
        }

        @Override
        public boolean hasGameCollected() {
            return GameShortcutManager.isShortcutExists(gameActivity, gameActivity.gamePackage);
        }

        @Override
        public int collectGame() {
            return GameShortcutManager.recordShortcutInsert(gameActivity);
        }

        @Override
        public <T> T getGlobalValue(String key, T defaultValue) {
            BaseBundle extras;
            // Null or empty keys, and every key other than launch_trace_id, return defaultValue
            // unchanged.
            if (TextUtils.isEmpty(key)) {
                return defaultValue;
            }
            switch (key) {
                case "launch_trace_id":
                    // the trace id is read once from the launch params and cached
                    if (traceId == null) {
                        // The first call fixes the cached value. If the extras are missing,
                        // String.valueOf(defaultValue) is cached, so a later call with a different
                        // default still gets the first result. A null default is cached as the
                        // four-letter text null.
                        extras = LaunchUtil.getExtendParams(this);
                        traceId = extras != null ? extras.getString("trace_id", String.valueOf(defaultValue)) : String.valueOf(defaultValue);
                        QGLog.d(TAG, "getGlobalValue ; " + traceId);
                    }
                    // The unchecked cast means callers must ask for a String type; a different T
                    // fails only where the caller uses the returned value.
                    return (T) traceId;
            }
            return defaultValue;
        }
    };
    /**
     * Receives play time reports from UserTaskManager once the constructor installs it as its
     * callback.
     */
    public UserTaskManager.Callback taskCallback = new UserTaskManager.Callback() {
        @Override
        public void onReportTime(final String gamePkg, final long playtimeMillis) {
            // The debug log reads the stored total on a background thread, with a 60000 default.
            // It runs alongside the increase below, so the logged value may come from before or
            // after that increase.
            if (InstantGameSDK.shouldShowLog()) {
                ThreadUtil.runOnSubThread(new Runnable() {
                    @Override
                    public void run() {
                        QGLog.d(TAG, "onReportTime; "
                                + GameProviderUtil.queryLaunchTimeTotal(gameActivity, gamePkg, 60000L));
                    }
                });
            }
            // The stored launch time grows by playtimeMillis on the caller's thread, whether or
            // not logging is on.
            GameProviderUtil.increaseLaunchTime(gameActivity, gamePkg, playtimeMillis);
        }
    };

    /**
     * Called by onServiceCreate for each service request with a non-empty name. The AtomicBoolean
     * check below makes the repeated calls cheap.
     */
    public final void initCloudConfig(Context context) {
        QGLog.d(TAG, "enter initCloudConfig");
        Observable<QgMethodControlConfigEntity> qgMethodControlConfig =
                CloudConfigManager.Companion.getInstance().getQgMethodControlConfig();
        // compareAndSet is only evaluated when the observable exists. A null observable therefore
        // leaves the flag false, and a later call can still subscribe.
        if (qgMethodControlConfig != null && cloudConfigSubscribed.compareAndSet(false, true)) {
            // Every cloud update rewrites the stored preferences. This method runs on each service
            // creation, but only the first call subscribes.
            qgMethodControlConfig.subscribe(result -> saveMethodControlConfig(context, result));
        }
    }

    /**
     * Returns null as Unit to satisfy the Kotlin lambda type. A null result writes nothing, so the
     * previously stored values remain.
     */
    public static Unit saveMethodControlConfig(Context context, QgMethodControlConfigEntity result) {
        if (result != null) {
            QGLog.d(TAG, "initCloudConfig update: gamePkgList=" + result.gamePkgList
                    + ", methodNameList=" + result.methodNameList + ", minIntervalMs=" + result.minIntervalMs);
            SPUtil.putString(context, SERVICE_PREFS_NAME, KEY_BLACK_LIST_PKG, result.gamePkgList);
            SPUtil.putString(context, SERVICE_PREFS_NAME, KEY_BLACK_LIST_METHOD, result.methodNameList);
            SPUtil.putInt(context, SERVICE_PREFS_NAME, KEY_MIN_INTERVAL_MS, result.minIntervalMs);
        }
        return null;
    }

    /**
     * Passes the fixed TRIM_MEMORY_RUNNING_CRITICAL level to the activity; warningLevel is only
     * logged through the caller. Nothing happens while the activity is absent or finishing.
     */
    public final void notifyMemoryWarning(long warningLevel) {
        if (gameActivity != null && !gameActivity.isFinishing()) {
            QGLog.d("InstantSdkManager", "notifyGameMemoryWarning; current"
                    + " process level is " + ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
            gameActivity.notifyMemoryWarning(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        }
    }

    /**
     * Installed on InstantSdk by registerSdkListener. It creates services by name and records each
     * result in services.
     */
    public InstantSdk.InstantSdkListener sdkListener = new InstantSdk.InstantSdkListener() {
        @Override
        public InstantService onServiceCreate(String serviceName, String quickGamePkg) {
            // An empty or null name returns before any shared state is touched.
            if (TextUtils.isEmpty(serviceName)) {
                return null;
            }
            // Only the first call with a non-empty name builds gameInfo, starts the zoom support
            // query and registers the zoom listener. The zoom answer may come later, through
            // onZoomSupportResult.
            if (gameInfo == null) {
                gameInfo = CommonUtil.buildGameInfo(gameActivity);

                GameZoomManager.Companion.getInstance().isSupportZoomMode(gameInfo.getAppId(), gameActivity, gameActivity.isOneTask, newResult -> {
                    onZoomSupportResult(newResult);
                });
                gameActivity.registerZoomListener();
            }
            // Runs on every creation with a non-empty name. The flag inside initCloudConfig keeps
            // the subscription to one.
            initCloudConfig(gameActivity);
            if (backPressHandler == null) {
                // The back press listener is built once, but onBackPress reads the shortcut and
                // dialog state again on each press.
                backPressHandler = new GameBackListener() {
                    @Override
                    public boolean onBackPress() {
                        // Checks run in this order. Outside the battle play type, a pending quit
                        // shortcut exits the game directly. Otherwise an open shortcut dialog
                        // consumes the press. Otherwise the quit dialog's result decides.
                        // Returning true tells the activity that the press was handled.
                        boolean shortcutCreateNeeded = XGameShortcutCreater.getInstance().needCreateWhenQuit();
                        QGLog.d(TAG, "onServiceCreate; "
                                + (shortcutCreateNeeded ? "" : "not ") + "need to create shortcut");
                        if (!InstantGameSDK.getGameInfo().isBattlePlayType()
                                && shortcutCreateNeeded) {
                            QGLog.d(TAG, "onServiceCreate; use game engine helper to exit game");
                            engineHelper.exitGame(null, 0);
                            return true;
                        }
                        if (GameShortcutManager2.INSTANCE.isDialogShowing()) {
                            QGLog.d(TAG, "onServiceCreate; dialog is currently showing now");
                            return true;
                        }
                        return InstantGameSDK.showQuitDialog(gameActivity);
                    }
                };
            }

            InstantService service = null;
            // An unknown name falls through with service still null, after gameInfo, the cloud
            // config and the back listener have already been set up.
            switch (serviceName) {
                case QUICK_GAME:
                    QGLog.d(TAG, "onServiceCreate; SERVICE_QUICK_GAME");
                    final QuickGameService quickGame = new QuickGameService();
                    service = quickGame;
                    // Initialisation is posted to the service's command thread. The service is
                    // therefore returned and added before init has run, and callers must not
                    // assume it is ready.
                    quickGame.runOnCmdThread(new Runnable() {
                        @Override
                        public void run() {
                            quickGame.init(gameActivity, gameInfo, engineHelper);
                        }
                    });
                    // Only the quick game service attaches the back listener and the quit listener
                    // to the activity.
                    gameActivity.setGameBackListener(backPressHandler);
                    gameActivity.registerGameQuitListener();
                    services.add(service);
                    break;
                case BATTLE:
                    QGLog.d(TAG, "onServiceCreate; SERVICE_BATTLE");
                    final BattleServiceImpl battle = new BattleServiceImpl();
                    service = battle;
                    service.runOnCmdThread(new Runnable() {
                        @Override
                        public void run() {
                            battle.init(gameActivity, gameInfo, engineHelper);
                        }
                    });
                    services.add(service);
                    break;
                case MOB_AD_SERVICE:
                    QGLog.d(TAG, "onServiceCreate; SERVICE_MOB_AD");
                    // The ad manager builds this service, and its result is added as returned.
                    // exitServices guards against null entries in the list.
                    service = InstantMobAdManager.getInstance().createService(gameActivity);
                    services.add(service);
                    break;
                case COMMON_SERVICE:
                    QGLog.d(TAG, "onServiceCreate; SERVICE_COMMON");
                    final CommonServiceImpl common = new CommonServiceImpl();
                    service = common;
                    // The common and voice services are initialised synchronously on the calling
                    // thread, unlike quick game and battle.
                    common.init(gameActivity);
                    services.add(service);
                    break;
                case VOICE_SERVICE:
                    QGLog.d(TAG, "onServiceCreate; SERVICE_VOICE");
                    // VoiceServiceImpl comes from getInstance. A second VOICE_SERVICE request
                    // initialises and adds that same object again, so it can appear twice in
                    // services.
                    VoiceServiceImpl voice = VoiceServiceImpl.getInstance();
                    service = voice;
                    voice.init(gameActivity, gameInfo, engineHelper);
                    services.add(service);
                    break;
            }
            return service;
        }

        @Override
        public void onServiceDispose(InstantService service) {

        }

        // Receives the zoom support result. Only true switches the activity into zoom mode; false
        // leaves it unchanged.
        public final void onZoomSupportResult(boolean supportZoom) {
            if (supportZoom) {
                gameActivity.setZoomActivity();
            }
        }

    };

    /**
     * Registers the three platform providers under game_stat, game_instant and game_monitor, then
     * wires the runtime provider and the task and process callbacks. The runtime provider must be
     * registered before it is fetched back near the end of this constructor.
     */
    public InstantSdkManager(GameActivity gameActivity) {
        this.gameActivity = gameActivity;

        com.nearme.instant.game.platform.GameProviderManager.getDefault().addProvider("game_stat",
                new GameStatisticsProvider() {
                    @Override
                    public void recordGameANR() {
                        // Reports the ANR for the current activity's game package; no argument is
                        // taken from the native side.
                        QGLog.d(TAG, "recordGameANR; pkg=" + gameActivity.gamePackage);
                        GameStatManager.getInstance().reportGameAnr(gameActivity, gameActivity.gamePackage);
                    }

                    @Override
                    public boolean shouldReportFatalFFmpegCoreError() {
                        // With no activity the report is always allowed. Otherwise a limiter
                        // decides, keyed by the given store name and timestamp key.
                        if (gameActivity == null) {
                            return true;
                        }
                        return LocalStorageReportLimiter.shouldReport(gameActivity,
                                "xgame_ffmpeg_report_control",
                                "last_fatal_core_report_ts_sec");
                    }

                    @Override
                    public void recordNativeLogHookCall(int level, String nativeTag, String nativeMsg) {
                        // Maps Android Log levels to QGLog. Log.VERBOSE and any unknown level take
                        // the default branch; its place in the middle of the switch does not
                        // affect which case matches.
                        switch (level) {
                            case Log.DEBUG:
                                QGLog.d(nativeTag, nativeMsg);
                                break;
                            default:
                                QGLog.v(nativeTag, nativeMsg);
                                break;
                            case Log.ERROR:
                                QGLog.e(nativeTag, nativeMsg);
                                break;
                            case Log.INFO:
                                QGLog.i(nativeTag, nativeMsg);
                                break;
                            case Log.WARN:
                                QGLog.w(nativeTag, nativeMsg);
                                break;
                        }

                    }

                    @Override
                    public void recordGameFrameRate(String pkgName, Map<String, String> frameRateMap) {
                        GameStatManager.getInstance().reportAppEvent(pkgName, frameRateMap);
                    }

                    @Override
                    public void recordXGameAbnormalStatusCode(URL url, long requestDate, int statusCode) {
                        QGLog.d(TAG, "recordXGameAbnormalStatusCode pkg = " + gameActivity.gamePackage + ", url = " + url +
                                ", errorCode =" + statusCode);
                        // Abnormal HTTP status codes are passed to GameErrorReporter with the
                        // request time unchanged, tagged with the activity's game package.
                        GameErrorReporter.reportAbnormalStatus(gameActivity.gamePackage, url,
                                requestDate, statusCode);
                    }

                    @Override
                    public void recordXGameNetworkException(URL url, long requestDate, Throwable t) {
                        QGLog.d(TAG, "recordXGameNetworkException pkg = " + gameActivity.gamePackage + ", url = "
                                + url + ", throwable =" + t);
                        GameErrorReporter.reportNetworkException(gameActivity.gamePackage, url,
                                requestDate, t);
                    }

                    @Override
                    public void recordCpGameRequestError(String url, String error) {
                        QGLog.d(TAG, "recordCpGameRequestError pkg = " + gameActivity.gamePackage
                                + ", url = " + url + ", error =" + error);
                        GameStatManager.getInstance().reportCvFaceRequestError(gameActivity.gamePackage, url, error);
                    }

                    @Override
                    public void recordFirstWasmLoadStart() {
                        GameStatManager.getInstance().reportTechLoadStart(gameActivity.gamePackage);
                    }

                    @Override
                    public void recordFirstWasmLoadEnd(String pkgName) {
                        GameStatManager.getInstance().reportTechLoadResult(gameActivity.gamePackage, TextUtils.isEmpty(pkgName), pkgName);
                    }

                    @Override
                    public void recordFFmpegDecodeError(String errorType, String code, String message) {
                        QGLog.d("FFmpeg_Debug", "recordFFmpegDecodeError, location="
                                + errorType + " ,message=" + code + " ,extra=" + message);
                        // E_typeCode is set to 2 for this event. error_type falls back to
                        // ffmpeg_decode_error when errorType is empty. error_value and extra are
                        // only added when their sources are non-empty.
                        Map<String, String> extra = new HashMap<String, String>();
                        extra.put("E_typeCode", "2");
                        if (!TextUtils.isEmpty(errorType)) {
                            extra.put("error_type",
                                    errorType);
                        } else {
                            extra.put("error_type",
                                    "ffmpeg_decode_error");
                        }

                        if (!TextUtils.isEmpty(code)) {
                            extra.put("error_value",
                                    code);
                        }
                        if (!TextUtils.isEmpty(message)) {
                            extra.put("extra", message);
                        }
                        GameStatManager.getInstance().reportEvent(
                                "20_1000",
                                "2004",
                                gameActivity.gamePackage, extra);
                    }

                    @Override
                    public void recordXGameLoadResult(String pkgName, String type, String msg,
                            boolean success, boolean isMainPackage) {
                        QGLog.d(TAG, "recordXGameLoadResult location=" + pkgName + ", desc=" + type
                                + ", msg=" + msg + ", result=" + success
                                + ", isMainPkg=" + isMainPackage);
                        // Both the activity's game package and the pkgName from the engine are
                        // reported, together with the main package flag.
                        GameStatManager.getInstance()
                                .reportPackageLoadResult(gameActivity, gameActivity.gamePackage, pkgName, type, msg, success,
                                        isMainPackage);
                    }

                    @Override
                    public void recordV8Exception(String type, String reason, String msg) {
                        QGLog.d(TAG, "recordV8Exception; location=" + type
                                + ", message=" + reason + ", stack=" + msg);
                        GameStatManager.getInstance().reportV8Exception(gameActivity, gameActivity.gamePackage,
                                type, reason, msg);
                    }

                    @Override
                    public void recordXGameNotSmooth(String type, String reason, String msg) {
                        QGLog.d(TAG, "onGameNotSmooth, desc=" + type + " ,message" + reason
                                + " ,extra" + msg);
                        // Not-smooth reports are dropped when there is no activity or when
                        // fromBackdoor is set.
                        if (gameActivity == null || gameActivity.fromBackdoor) {
                            QGLog.d(TAG, "ignore when backdoor open.");
                            return;
                        }
                        // Only non-empty reason and msg values are included; type is logged above
                        // but not reported.
                        Map<String, String> statData = new HashMap<String, String>();
                        statData.put("E_typeCode", "2");
                        statData.put("error_type",
                                "not_smooth");
                        if (!TextUtils.isEmpty(reason)) {
                            statData.put("error_value", reason);
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            statData.put("extra", msg);
                        }
                        GameStatManager.getInstance().reportAsync(
                                gameActivity.gamePackage,
                                "2011",
                                "108",
                                0L, statData);
                    }

                    @Override
                    public int getGamePerformanceCollectorRate() {
                        // The ability provider is looked up in the imported runtime
                        // GameProviderManager, not the platform one these providers are added to.
                        // When it is absent, the rate is 0.
                        PatformGameAbilityProvider abilityProvider =
                                (PatformGameAbilityProvider) GameProviderManager.getDefault()
                                        .getProvider("PatformGameAbilityProvider");
                        if (abilityProvider != null) {
                            return abilityProvider.getGamePerformanceCollectorRate();
                        }
                        QGLog.d(TAG, "getGamePerformanceCollectorRate; rate=" + 0);
                        return 0;
                    }
                });
        com.nearme.instant.game.platform.GameProviderManager.getDefault().addProvider("game_instant",
                new InstantRuntimeProvider() {
                    @Override
                    public void router(Context context, final String deepLink) {
                        QGLog.d(TAG, "deepLink:" + deepLink);
                        PatformGameAbilityProvider abilityProvider =
                                (PatformGameAbilityProvider) GameProviderManager.getDefault()
                                        .getProvider("PatformGameAbilityProvider");
                        // Without the ability provider, the deep link is only logged and no
                        // navigation happens.
                        if (abilityProvider != null) {
                            abilityProvider.navigateInGame(gameActivity, deepLink, false,
                                    gameActivity.gamePackage, null);
                        }
                    }

                    @Override
                    public boolean isActivityLandScape() {
                        return gameActivity.isLandscape();
                    }

                    @Override
                    public void doHideSplashLoader() {
                        QGLog.d("GameActivity", "hide loading view by c++");
                        // The load page proxy may be null before the loading page exists; these
                        // loading callbacks then do nothing.
                        if (gameActivity.getLoadPageProxy() != null) {
                            gameActivity.getLoadPageProxy().hideLoading(5);
                        }
                    }

                    @Override
                    public void onGLRenderLoading() {
                        QGLog.d("GameActivity", "hide loading view engine js render loading");
                        if (gameActivity.getLoadPageProxy() != null) {
                            gameActivity.getLoadPageProxy().hideLoadingByGLRenderLoading();
                        }
                    }

                    @Override
                    public void onGLRenderLoadingFinish() {
                        QGLog.d("GameActivity", "load game finish by engine js render "
                                + "loading over");
                        if (gameActivity.getLoadPageProxy() != null) {
                            gameActivity.getLoadPageProxy().onGLRenderLoadingFinish();
                        }
                    }

                    @Override
                    public boolean isSceneCheckByGlDrawCalled() {
                        return EngineConfigManager.getInstance().isSceneCheckByGlDrawCalled(gameActivity.gamePackage);
                    }

                    @Override
                    public void createGameCustomizeLoading(String appId, String packageName,
                            String icon, String title, String bgUrl, int screenDirection) {
                        if (gameActivity != null) {
                            gameActivity.showGameCustomizeLoading(appId, packageName, icon,
                                    title, bgUrl, screenDirection);
                        }
                    }

                    @Override
                    public void updateGameCustomizeLoading(String appId, String packageName,
                            String gameIcon, String title,
                            String backgroundUrl, int screenDirection) {
                        if (gameActivity != null) {
                            gameActivity.updateGameCustomizeLoading(appId, packageName, gameIcon,
                                    title, backgroundUrl, screenDirection);
                        }
                    }

                    @Override
                    public void runOnSubThread(Runnable runnable) {
                        // Runnables from the runtime are routed through
                        // CommonUtil.runInTransaction.
                        CommonUtil.runInTransaction(runnable);
                    }

                    @Override
                    public int getPlatformVersion(Context context) {
                        return VersionUtil.getGamePlatformCode(context);
                    }

                    @Override
                    public void resetGameCustomizeLoading() {
                        if (gameActivity != null) {
                            gameActivity.resetGameCustomizeLoading();
                        }
                    }

                    @Override
                    public void removeGameCustomizeLoading() {
                        if (gameActivity != null) {
                            // Removing the custom loading is done by showing its timeout state on
                            // the activity.
                            gameActivity.showCustomLoadingTimeout();
                        }
                    }

                    @Override
                    public int getGameCustomizeLoadingProgress() {
                        // -1 signals that no activity exists to report a progress.
                        return gameActivity != null ?
                                gameActivity.getGameCustomizeLoadingProgress() : -1;
                    }

                    @Override
                    public boolean isInXGameCVFaceWl() {
                        // The whitelist check uses the activity's game package; the result is
                        // logged with the face tag and then returned.
                        boolean inWhiteList = EngineConfigManager.getInstance()
                                .isInXGameCVFaceWhileList(gameActivity.gamePackage);
                        QGLog.d(CVFaceConstants.CV_FACE_TAG, gameActivity.gamePackage
                                + " is in xgame cvface wl = " + inWhiteList);
                        return inWhiteList;
                    }

                    @Override
                    public boolean isInXGameARWl() {
                        boolean inWhiteList = EngineConfigManager.getInstance()
                                .isInXGameARWhileList(gameActivity.gamePackage);
                        QGLog.d(XGameARProxy.TAG, gameActivity.gamePackage
                                + " is in xgame ar wl = " + inWhiteList);
                        return inWhiteList;
                    }
                });
        com.nearme.instant.game.platform.GameProviderManager.getDefault().addProvider("game_monitor",
                new GameMonitorProvider() {

                    public static final String MONITOR_TAG = "game-monitor";
                    // Built lazily by getMonitorConfig and reused afterwards. The handlers below
                    // read its flags, and isGlobalMonitorEnabled treats a null config as disabled.
                    public GameMonitorConfig config;

                    @Override
                    public GameMonitorConfig getMonitorConfig() {
                        // Built once. With the debug overlay visible, the global monitor is
                        // enabled and the other defaults are kept. Otherwise the cloud performance
                        // config is copied when one exists. If that config is null, the
                        // GameMonitorConfig defaults stay and no later call retries the copy.
                        if (config == null) {
                            config = new GameMonitorConfig();
                            config.mEnableRealFeedback = DevOverlay.shouldShowDebugInfo(gameActivity);
                            if (config.mEnableRealFeedback) {
                                config.mEnableGlobalMonitor = true;
                                // Review settings are applied before the early return, so the
                                // debug path also honours auto review.
                                applyReviewConfig();
                                QGLog.e(MONITOR_TAG, "debug-window visible, use default config=" + config);
                                return config;
                            }
                            WarningConfig performanceConfig = EngineConfigManager.getInstance().getPerformanceConfig();
                            if (performanceConfig != null) {
                                // CPU monitoring is turned off whatever the cloud config contains.
                                config.mEnableCPUMonitor = false;
                                // Integer flags count as on only when they equal 1; 0, 2 or any
                                // other value turns that monitor off.
                                config.mEnableGlobalMonitor = performanceConfig.enableGlobal == 1;
                                config.mEnableFPSMonitor = performanceConfig.enableFPS == 1;
                                config.mEnableScreenPixelMonitor = performanceConfig.enableScreenPixel == 1;
                                config.mEnableMemoryMonitor = performanceConfig.enableMemoryV2 == 1;
                                config.mEnableUserStorageMonitor = performanceConfig.enableUserStorage == 1;
                                config.mEnableTrafficMonitor = performanceConfig.enableTraffic == 1;
                                config.mMemorySampleInterval = performanceConfig.memory_sample_interval;
                                config.mMemoryThreshold = performanceConfig.memory_threshold;
                                config.mOnlyMobileTraffic = performanceConfig.traffic_only_mobile == 1;
                                config.mTrafficSampleInterval = performanceConfig.traffic_sample_interval;
                                int[] trafficLaunchLimit = performanceConfig.traffic_launch_limit;
                                // The traffic and FPS limits need exactly two entries. A null
                                // array, or one of any other length, leaves the default pair in
                                // place.
                                if (trafficLaunchLimit != null && trafficLaunchLimit.length == 2) {
                                    config.mTrafficLimit = new Pair<>(performanceConfig.traffic_launch_limit[0],
                                            performanceConfig.traffic_launch_limit[1]);
                                }
                                config.mBlackScreenMinTime = performanceConfig.black_screen_min_duration;
                                config.mWhiteScreenMinTime = performanceConfig.white_screen_min_duration;
                                config.mUserStorageLimit = performanceConfig.storage_size_limit;
                                config.mUserStorageSampleInterval = performanceConfig.storage_sample_interval;
                                int[] fpsLaunchLimit = performanceConfig.fps_launch_limit;
                                if (fpsLaunchLimit != null && fpsLaunchLimit.length == 2) {
                                    config.mFPSMinLimit = new Pair<>(performanceConfig.fps_launch_limit[0],
                                            performanceConfig.fps_launch_limit[1]);
                                }
                                config.mEnableShowDialogWhenBlack = performanceConfig.enableShowDialogWhenBlack == 1;
                                config.mKnownDialogSpendWhenBlack = performanceConfig.knownDialogSpendWhenBlack;
                                config.mMaxMemoryLimit = performanceConfig.maxMemoryLimit;
                                QGLog.e(MONITOR_TAG, "config=" + config);
                            }
                        }
                        // Runs on every call, so review flags can change the cached config if auto
                        // review opens after it was built.
                        applyReviewConfig();
                        return config;
                    }

                    public final void applyReviewConfig() {
                        // While review is closed, config and the two review fields keep their
                        // previous values.
                        if (GameAutoReviewManager.isReviewOpen()) {
                            config.mEnableRealFeedback = true;
                            GameAutoReviewManager manager = GameAutoReviewManager.getInstance();
                            fpsReviewOn = manager.needReviewItem(GameAutoReviewList.Item.FPS);
                            config.mEnableFPSMonitor = fpsReviewOn;
                            screenReviewOn = manager.needReviewItem(GameAutoReviewList.Item.SCREEN);
                            config.mEnableScreenPixelMonitor = screenReviewOn;
                        }
                    }

                    @Override
                    public void onRealFPS(int fps) {
                        QGLog.d(MONITOR_TAG, "onRealFPS, fps=" + fps);
                        // Overlay key %3$s carries FPS. The other handlers use %1$s for CPU, %2$s
                        // for memory, %4$s for traffic and %5$s for storage.
                        DevOverlay.updateMonitorInfo(gameActivity, "%3$s", fps + "");
                        if (fpsReviewOn){
                            // The first FPS sample creates the review result; later samples only
                            // overwrite its value before each report.
                            if(reviewResult==null){
                                reviewResult = GameAutoReviewList.Result.create(
                                        GameAutoReviewList.Item.FPS, fps);
                            }else{
                                reviewResult.setResult(fps);
                            }
                            GameAutoReviewManager.getInstance().reviewItemReport(reviewResult);
                        }
                    }

                    @Override
                    public void onTrafficGrowthWarning(long trafficValue, int reason, String extra) {
                        QGLog.e(MONITOR_TAG, "onTrafficGrowthWarning, traffic=" + trafficValue + ", usedTime=" + reason + ", extra=" + extra);
                        // A report needs both the global monitor and the traffic flag. The warning
                        // above is logged either way, and the same two-level check guards the
                        // other warning handlers.
                        if (isGlobalMonitorEnabled()) {
                            if (config.mEnableTrafficMonitor) {
                                GameStatManager.getInstance()
                                        .reportErrorEvent(gameActivity.gamePackage, "high_data_used", trafficValue + "", extra);
                            }
                        }
                    }

                    @Override
                    public void onPerformanceReport(long start, long interval, long trafficValue, int avgFPS) {
                        QGLog.d(MONITOR_TAG, "onPerformanceReport, start=" + start
                                + ", end=" + interval + ", trafficUsed=" + trafficValue + ", avg-fps=" + avgFPS);
                        if (isGlobalMonitorEnabled()) {
                            // Traffic is divided by 1024 and truncated: 5000 becomes 4.88 and is
                            // reported as 4.
                            GameStatManager.getInstance()
                                    .reportDataUsage(gameActivity.gamePackage, start, interval,
                                            (long) (trafficValue / 1024.00f), avgFPS);
                        }
                    }

                    @Override
                    public void onReportMonitorResult(String type, String average, String peak, String abnormalityCount,
                                                      String totalCount, String usedTime, String phoneLevel, String warningLine) {
                        QGLog.d(MONITOR_TAG, "onReportMonitorResult, type=" + type + ", avg=" + average + ", peak=" + peak);
                        if (isGlobalMonitorEnabled()) {
                            Map<String, String> map = new HashMap<>();
                            map.put("type", type);
                            map.put("average", average);
                            map.put("peak", peak);
                            map.put("abnormalityCount", abnormalityCount);
                            map.put("totalCount", totalCount);
                            map.put("usedTime", usedTime);
                            map.put("phoneLevel", phoneLevel);
                            map.put("warningLine", warningLine);
                            GameStatManager.getInstance().reportEvent(GameStatManager.ActionCode.CATEGORY,
                                    GameStatManager.ActionCode.RESOURCE_USAGE, gameActivity.gamePackage, map);
                        }
                    }

                    @Override
                    public double getDeviceTemperature() {
                        // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last
                        // sticky battery intent without subscribing. EXTRA_TEMPERATURE is in
                        // tenths of a degree Celsius, so 365 gives 36.5. A null intent gives 0.
                        Intent battery = gameActivity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
                    }

                    @Override
                    public void onRecordDeviceTemperature(PerformanceEntity entity) {
                        // The entity is stored as Gson JSON under SP_KEY plus the game package, so
                        // each game keeps its own record. The read and clear methods below use the
                        // same key.
                        KVUtil.putString(gameActivity, PerformanceMonitor.SP_FILE_NAME,
                                TemperatureMonitor.SP_KEY + gameActivity.gamePackage, new Gson().toJson(entity));
                    }

                    @Override
                    public PerformanceEntity getTemperatureMmkvData() {
                        String json = KVUtil.getString(gameActivity, PerformanceMonitor.SP_FILE_NAME,
                                TemperatureMonitor.SP_KEY + gameActivity.gamePackage, null);
                        // Empty or missing JSON returns null without parsing.
                        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, PerformanceEntity.class);
                    }

                    @Override
                    public void onClearTemperatureMmkvData() {
                        KVUtil.removeKey(gameActivity, PerformanceMonitor.SP_FILE_NAME,
                                TemperatureMonitor.SP_KEY + gameActivity.gamePackage);
                    }

                    @Override
                    public void onRealTraffic(boolean isKb, long kb, long interval) {
                        long trafficValue = kb + interval;
                        QGLog.d(MONITOR_TAG, "onRealTraffic, traffic=" + trafficValue + ", onlyMobile=" + isKb);
                        DevOverlay.updateMonitorInfo(gameActivity, "%4$s",
                                FileUtils.formatFileSize(trafficValue));

                    }

                    @Override
                    public void onLowFPS(int fps, int reason, String extra) {
                        QGLog.e(MONITOR_TAG, "onLowFPS, avg-fps=" + fps + ", usedTime=" + reason + ", extra=" + extra);
                        if (isGlobalMonitorEnabled()) {
                            if (config.mEnableFPSMonitor) {
                                GameStatManager.getInstance()
                                        .reportErrorEvent(gameActivity.gamePackage, "FPS_drop", fps + "", extra);
                            }
                        }
                    }

                    // A present toolkit turns off every report guarded by this check. A config
                    // that has not been built yet also counts as disabled.
                    public final boolean isGlobalMonitorEnabled() {
                        if (InstantGameSDK.hasToolkit()) {
                            return false;
                        }
                        return config != null && config.mEnableGlobalMonitor;
                    }

                    // Builds the process name suffix used to match launchers with memory infos.
                    // appType 1 with id 3 gives :Launcher3; any other type with id 3 gives :game3.
                    public final String buildProcessSuffix(int appType, int id) {
                        StringBuilder sb = new StringBuilder(32);
                        if (appType == 1) {
                            sb.append(":Launcher");
                        } else {
                            sb.append(":game");
                        }
                        sb.append(id);
                        return sb.toString();
                    }

                    @Override
                    public void onRealMemory(long memory) {
                        QGLog.d(MONITOR_TAG, "onRealMemory, memory=" + memory);
                        DevOverlay.updateMonitorInfo(gameActivity, "%2$s",
                                FileUtils.formatFileSize(memory));
                    }

                    @Override
                    public void onBlackScreenShow(int screenVal, int reason, int shot, String extra) {
                        QGLog.e(MONITOR_TAG, "onBlackScreenShow, usedTime=" + screenVal + ", extra=" + extra);
                        if (isGlobalMonitorEnabled()) {
                            if (config.mEnableScreenPixelMonitor) {
                                GameStatManager.getInstance()
                                        .reportErrorEvent(gameActivity.gamePackage, "black_screen", "", extra);
                            }
                        }
                        // all black and white screen to be reported.
                        if (screenReviewOn){
                            Map<String,Object> resultMap = new HashMap<>();
                            resultMap.put("problem","black_screen");
                            // Negative times are clamped, so a reason of -5 is reported as
                            // occurTime 0.
                            resultMap.put("occurTime",Math.max(reason,0));
                            resultMap.put("minKeepTime",shot);
                            GameAutoReviewManager.getInstance().reviewItemReport(GameAutoReviewList.Result.
                                    create(GameAutoReviewList.Item.SCREEN,resultMap));

                        }
                    }

                    @Override
                    public void onMemoryLevelCheck(ArrayList<GameMemoryInfo> memoryInfos) {
                        WarningConfig performanceConfig = EngineConfigManager.getInstance().getPerformanceConfig();
                        // The logged value is killAtSafeLevel times killWhenMaxAppMemory, the same
                        // product used below as safeLine.
                        QGLog.d("InstantSdkManager", "Kill-Check:"+( performanceConfig!=null?
                                "Kill-Max="+performanceConfig.killWhenMaxAppMemory
                                        +", include-quick_app="+performanceConfig.killIncludeQuickApp
                                +", safe="+performanceConfig.killAtSafeLevel
                                        * performanceConfig.killWhenMaxAppMemory:"null config"));

                        // A missing config, or enableMemoryV2 equal to 0, skips the whole check.
                        if (performanceConfig == null || performanceConfig.enableMemoryV2 == 0) {
                            return;
                        }
                        // Sums getTotalPss() for each process, each divided by 1024 with integer
                        // division before it is added. The threshold and safeLine are compared
                        // against this sum.
                        int totalPss = 0;
                        for (int i = 0; i < memoryInfos.size(); i++) {
                            totalPss += (memoryInfos.get(i).mMemoryInfo.getTotalPss() / 1024);
                        }
                        // Below killWhenMaxAppMemory nothing is killed or reported. Example: a
                        // threshold of 1000 and processes of 300, 250, 400 and 250 give a total of
                        // 1200, so killing starts.
                        if (totalPss < performanceConfig.killWhenMaxAppMemory) {
                            QGLog.d("InstantSdkManager", "don't kill, totalPss=" + totalPss);
                            return;
                        }
                        try {
                            QGLog.i("InstantSdkManager", "内存超过预警值，开始查杀");
                            // A killIncludeQuickApp of 1 asks for launchers of type 1 as well.
                            List<GameLauncherInfo> launcherInfoList = LaunchTaskManager.getAllLaunchers(gameActivity,
                                    performanceConfig.killIncludeQuickApp == 1);
                            // If no launchers come back, nothing is sorted, reported or killed.
                            if (launcherInfoList != null && !launcherInfoList.isEmpty()) {
                                for (int j = 0; j < launcherInfoList.size(); j++) {
                                    GameLauncherInfo launcherInfo = launcherInfoList.get(j);
                                    if (launcherInfo != null) {
                                        QGLog.d("InstantSdkManager", "launcherInfo id=" + launcherInfo.id + " pkg= " + launcherInfo.pkg + " appType= " +
                                                launcherInfo.appType + " activeTime:" + launcherInfo.activeAt);
                                        /* match memory-info */
                                        String matchKey = buildProcessSuffix(launcherInfo.appType, launcherInfo.id);
                                        // Only the first memory info whose process name ends with
                                        // the suffix gets the launcher's package, type and active
                                        // time. Infos that match no launcher keep their previous
                                        // values.
                                        for (int k = 0; k < memoryInfos.size(); k++) {
                                            GameMemoryInfo memoryInfo = memoryInfos.get(k);
                                            if (!TextUtils.isEmpty(memoryInfo.mProcessName)
                                                    && memoryInfo.mProcessName.endsWith(matchKey)) {
                                                memoryInfo.mLastActiveMills = launcherInfo.activeAt;
                                                memoryInfo.mAppPackage = launcherInfo.pkg;
                                                memoryInfo.mAppType = launcherInfo.appType;
                                                break;
                                            }
                                        }
                                    }
                                }
                                /* sort the memory infos */
                                GameMemoryInfo[] memoryArray = new GameMemoryInfo[memoryInfos.size()];
                                memoryInfos.toArray(memoryArray);
                                // Sorting uses GameMemoryInfo's natural order. That order decides
                                // both which process is protected as recent below and the order in
                                // which candidates are chosen.
                                Arrays.sort(memoryArray);
                                /* collect the processes to kill */
                                StringBuilder category = new StringBuilder();
                                // recentlyPid stays 0 when no sorted entry has type 1 or 2; a pid
                                // of 0 matches no process, so only foreground processes are then
                                // protected.
                                int recentlyPid = 0;
                                ArrayList<Integer> killedApps = new ArrayList<>();
                                // Example: killAtSafeLevel 0.7 with a threshold of 1000 gives a
                                // safeLine of 700.
                                float safeLine = performanceConfig.killAtSafeLevel
                                        * performanceConfig.killWhenMaxAppMemory;
                                /* find the last process of app type 2 or 1 */
                                for (int j = memoryArray.length-1; j >= 0; j--) {
                                    // Scans from the end of the sorted array and protects the pid
                                    // of the last entry whose type is 1 or 2.
                                    if (memoryArray[j].mAppType == 2
                                            || memoryArray[j].mAppType == 1) {
                                        recentlyPid = memoryArray[j].mProcessPid;
                                        break;
                                    }
                                }
                                // afterPss starts at the total and drops by the share of each
                                // process chosen for killing.
                                int afterPss = totalPss;
                                for (int i = 0; i < memoryArray.length; i++) {
                                    QGLog.d("InstantSdkManager", memoryArray[i]
                                            + ", pss=" + memoryArray[i].mMemoryInfo.getTotalPss() / 1024);
                                    if (TextUtils.isEmpty(memoryArray[i].mProcessName)) {
                                        continue;
                                    }
                                    /* don't kill the foreground or the most recent one */
                                    if (memoryArray[i].mForeground || memoryArray[i].mProcessPid == recentlyPid) {
                                        QGLog.d("InstantSdkManager", "最近的任务，不能查杀, foreground="
                                        +memoryArray[i].mForeground);
                                        continue;
                                    }
                                    // The line is checked before a candidate is added, so the
                                    // total can end up well below it. Example: a total of 1200, a
                                    // safeLine of 700, and unprotected candidates of 300, 250 and
                                    // 400 in sorted order. 300 leaves 900, 250 leaves 650, and the
                                    // next check stops before the 400 process.
                                    if (afterPss<=safeLine){
                                        QGLog.d("InstantSdkManager", "==已查杀到安全水位线下，不再查杀==");
                                        break;
                                    }
                                    // Type 2 processes are always candidates, and type 1 processes
                                    // only when killIncludeQuickApp is 1. Any other type is
                                    // skipped without ending the loop.
                                    if (memoryArray[i].mAppType == 2
                                            || (memoryArray[i].mAppType == 1
                                            && performanceConfig.killIncludeQuickApp == 1)) {
                                        int memory = memoryArray[i].mMemoryInfo.getTotalPss() / 1024;
                                        QGLog.e("InstantSdkManager", "add kill pkg=" + memoryArray[i].mAppPackage
                                                + ", totalPss=" + totalPss
                                                + ", free pss=" + memory);
                                        afterPss -= memory;
                                        category.append(memoryArray[i].mAppPackage).append("-");
                                        killedApps.add(memoryArray[i].mProcessPid);
                                    }
                                }
                                QGLog.d("InstantSdkManager", "==查杀完成, afterPss="+afterPss);
                                // The last argument is 1 when the planned kills bring the total
                                // below the threshold, and 0 otherwise; in the example, 650 is
                                // below 1000 and gives 1. The report is sent before any process is
                                // actually killed.
                                GameStatManager.getInstance().reportProcessKill(gameActivity.gamePackage, category.toString(), totalPss, afterPss,
                                        afterPss < performanceConfig.killWhenMaxAppMemory ? 1 : 0);
                                // Killing is deferred to the sub handler, so the report and the
                                // log above come first.
                                postKillProcesses(killedApps);
                            }
                        } catch (Exception e) {
                            // Any exception while listing, matching, sorting or reporting abandons
                            // the kill for this check.
                            e.printStackTrace();
                        }

                    }

                    public final void postKillProcesses(final ArrayList<Integer> killedApps) {
                        // Waits 200 ms on the sub handler before killProcesses runs.
                        HandlerUtil.getInstance().getSubHandler().postDelayed(() -> killProcesses(killedApps), 200L);
                    }

                    // Kills each listed pid but holds back the current process until the end, so
                    // the loop can finish killing the others before this process ends.
                    public static void killProcesses(ArrayList<Integer> killedApps) {
                        /* the current process is killed last */
                        int selfPid = 0;
                        for (int i = 0; i < killedApps.size(); i++) {
                            if (killedApps.get(i) == Process.myPid()) {
                                selfPid = Process.myPid();
                            } else {
                                Process.killProcess(killedApps.get(i));
                            }
                        }
                        if (selfPid > 0) {
                            Process.killProcess(selfPid);
                        }
                    }

                    @Override
                    public void recordHttpURLConnectionNetworkTiming(URL url, long totalTimeMillis)
                            throws UnsupportedEncodingException {
                        QGLog.d(TAG, "recordHttpURLConnectionNetworkTiming pkg = " + gameActivity.gamePackage
                                + ", url = " + url + ", totalTime = " + totalTimeMillis + "ns");

                        // Timing values are handed to PerformanceManager keyed by the URL's text
                        // form.
                        PerformanceManager.INSTANCE.updateHttpUrlConnectionTime(url.toString(),
                                totalTimeMillis);
                    }

                    @Override
                    public void recordOkHttpNetworkTiming(URL url, long dnsTimeMillis,
                            long tcpTimeMillis, long sslTimeMillis,
                            long ttfbTimeMillis, long totalTimeMillis)
                            throws UnsupportedEncodingException {
                        QGLog.d(TAG, "recordOkHttpNetworkTiming pkg = " + gameActivity.gamePackage
                                + ", url = " + url + ", dnsTime = " + dnsTimeMillis + "ns"
                                + ", tcpTime = " + tcpTimeMillis + "ns"
                                + ", sslTime = " + sslTimeMillis + "ns"
                                + ", ttfb = " + ttfbTimeMillis + "ns"
                                + ", totalTime = " + totalTimeMillis + "ns");

                        PerformanceManager.INSTANCE.updateOkHttpTime(url.toString(), dnsTimeMillis,
                                tcpTimeMillis, sslTimeMillis, ttfbTimeMillis, totalTimeMillis);
                    }

                    @Override
                    public boolean isNetworkTimingMonitorOpen() {
                        return PerformanceManager.INSTANCE.isNetworkTimingMonitorOpen(gameActivity);
                    }

                    @Override
                    public void triggerPerformanceSample(int leftTimeMillis, int taskId, long[] nanoOrigins)
                            throws UnsupportedEncodingException {
                        // Passes the sample request unchanged to PerformanceManager.
                        PerformanceManager.INSTANCE.triggerPerformanceSample(leftTimeMillis, taskId, nanoOrigins);
                    }

                    @Override
                    public void onRealCPURate(float cpu) {
                        QGLog.d(MONITOR_TAG, "onRealCPURate, avg-rate(%)=" + cpu);
                        DevOverlay.updateMonitorInfo(gameActivity, "%1$s", cpu + "%");
                    }

                    @Override
                    public void onUserCPUGrowthWarning(float cpu, int reason, String extra) {
                        QGLog.e(MONITOR_TAG, "onUserCPUGrowthWarning, avg-cpu(%)=" + cpu + ", usedTime=" + reason + ", extra=" + extra);
                    }

                    @Override
                    public void onMemoryGrowthWarning(long memory, int reason, String extra) {
                        QGLog.e(MONITOR_TAG, "onMemoryGrowthWarning, memory=" + memory + ", usedTime=" + reason + ", extra=" + extra);
                        // The activity is warned before the report below, whether or not that
                        // report is sent.
                        notifyMemoryWarning(memory);
                        if (isGlobalMonitorEnabled()) {
                            if (config.mEnableMemoryMonitor) {
                                GameStatManager.getInstance()
                                        .reportErrorEvent(gameActivity.gamePackage, "high_memory_used", memory + "", extra);
                            }
                        }
                    }

                    @Override
                    public void onRealUserStorage(long used) {
                        QGLog.d(MONITOR_TAG, "onRealUserStorage, used-storage=" + used);
                        DevOverlay.updateMonitorInfo(gameActivity, "%5$s", FileUtils.formatFileSize(used));
                    }

                    @Override
                    public void onUserStorageGrowthWarning(long used, int reason, String extra) {
                        QGLog.e(MONITOR_TAG, "onUserStorageGrowthWarning, used-storage=" + used + ", usedTime=" + reason + ", extra=" + extra);
                        if (isGlobalMonitorEnabled()) {
                            if (config.mEnableUserStorageMonitor) {
                                GameStatManager.getInstance()
                                        .reportErrorEvent(gameActivity.gamePackage, "high_cache", used + "", extra);
                            }
                        }
                    }

                    @Override
                    public void onWhiteScreenShow(int screenVal, int reason, int shot, String extra) {
                        QGLog.e(MONITOR_TAG, "onWhiteScreenShow, usedTime=" + screenVal + ", extra=" + extra);
                        if (isGlobalMonitorEnabled()) {
                            if (config.mEnableScreenPixelMonitor) {
                                GameStatManager.getInstance()
                                        .reportErrorEvent(gameActivity.gamePackage, "white_screen", "", extra);
                            }
                        }
                        if (screenReviewOn){
                            // all black and white screen to be reported.
                            Map<String,Object> resultMap = new HashMap<>();
                            resultMap.put("problem", "white_screen");
                            resultMap.put("occurTime",Math.max(reason,0));
                            resultMap.put("minKeepTime",shot);
                            GameAutoReviewManager.getInstance().reviewItemReport(GameAutoReviewList.Result.
                                    create(GameAutoReviewList.Item.SCREEN,resultMap));

                        }
                    }

                    @Override
                    public void onScreenReportWhen10Second(boolean allBlack) {
                        QGLog.d(MONITOR_TAG, "onScreenReportWhen10sSecond, isBlack=" + allBlack);
                        // Skipped when there is no activity or fromBackdoor is set, as with
                        // not-smooth reports.
                        if (gameActivity == null || gameActivity.fromBackdoor) {
                            QGLog.d(MONITOR_TAG, "ignore when backdoor open.");
                            return;
                        }
                        Map<String, String> extra = new HashMap<String, String>();
                        DiagnosticsHelper.whenScreenShow(gameActivity, allBlack, extra);
                        // DiagnosticsHelper fills extra. A report is only sent for an all-black
                        // screen for which the helper added at least one entry.
                        if (allBlack && extra.size() > 0) {
                            extra.put("E_typeCode", "2");
                            extra.put("error_type",
                                    "black_screen");
                            GameStatManager.getInstance().reportAsync(
                                    gameActivity.gamePackage,
                                    "2011",
                                    "112", 0L, extra);
                        }
                    }
                });

        // Fetches back the provider registered above under game_instant. This must come after that
        // addProvider call, or the SDK would receive whatever was stored under that name before.
        InstantGameSDK.setInstantRuntimeProvider(
                (InstantRuntimeProvider) com.nearme.instant.game.platform.GameProviderManager.getDefault()
                        .getProvider("game_instant"));

        UserTaskManager.getInstance().setCallback(taskCallback);
        // The process provider answers with the process index that getPlatformVersion2 obtains
        // from LaunchTaskManager.
        GameAssistantManager.getInstance().setProcessProvider(context -> getPlatformVersion2(context));
    }

    /**
     * Returns the process index that LaunchTaskManager derives from the context.
     */
    public static int getPlatformVersion2(Context context) {
        return LaunchTaskManager.getProcessIndex(context);
    }

    /**
     * Returns null until getOrCreate has run once.
     */
    @Nullable
    public static InstantSdkManager getInstance() {
        return instance;
    }

    /**
     * Double-checked locking: only the first call constructs the manager and registers the
     * providers. Later calls return that instance and ignore the activity they pass.
     */
    public static InstantSdkManager getOrCreate(GameActivity gameActivity) {
        if (instance == null) {
            synchronized (InstantSdkManager.class) {
                if (instance == null) {
                    instance = new InstantSdkManager(gameActivity);
                }
            }
        }
        return instance;
    }

    /**
     * notify view attached do some lifecycle stuff.
     */
    public void onAttachedToWindow() {
        InstantGameSDK.getLifecyclePoster().onActivityAttachedToWindow();
    }

    public void onDetachedFromWindow() {
        InstantGameSDK.getLifecyclePoster().onActivityDetachedToWindow();
    }

    /**
     * These forwarders pass activity events straight to the SDK lifecycle poster without touching
     * this manager's state.
     */
    public void onActivityResult2(int requestCode, int resultCode, Intent data){
        InstantGameSDK.getLifecyclePoster().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged2(Configuration newConfig){
        InstantGameSDK.getLifecyclePoster().onConfigurationChanged(newConfig);
    }

    public void onGameActivityDestroy2(){
        InstantGameSDK.getLifecyclePoster().onGameActivityDestroy();
    }

    public void exitServices(){
        // Walks a snapshot of the copy-on-write list and skips null entries. Services stay in the
        // list after onExit.
        for (InstantService service : services) {
            if (service != null){
                service.onExit();
            }
        }
    }

    public void onGameActivityPause2(){
        InstantGameSDK.getLifecyclePoster().onGameActivityPause();
    }

    public void onGameActivityResume2(){
        InstantGameSDK.getLifecyclePoster().onGameActivityResume();
    }

    public void onGameActivityCreate2(){
        InstantGameSDK.getLifecyclePoster().onGameActivityCreate();
    }

    public void onGameActivityStart2(){
        InstantGameSDK.getLifecyclePoster().onGameActivityStart();
    }

    public void onGameActivityStop2(){
        InstantGameSDK.getLifecyclePoster().onGameActivityStop();
    }

    public void registerSdkListener(){
        // The constructor does not install sdkListener, so onServiceCreate is only reached after
        // this call.
        InstantSdk.setSdkListener(sdkListener);
    }

    public IGameEngineHelper getGameEngineHelper(){
        return this.engineHelper;
    }

    @Nullable
    public QuickGameService getBattleService(){
        // Returns the first QuickGameService recorded in services, or null when none has been
        // created.
        if (services != null && services.size() > 0) {
            for (InstantService service : services) {
                if (service instanceof QuickGameService) {
                    return ((QuickGameService) service);
                }
            }
        }
        return null;
    }
}
