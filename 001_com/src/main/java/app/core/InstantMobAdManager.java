/*
 * Starts the mobile ad SDK for a running game activity and supplies the callbacks the SDK calls
 * back into. initAd is the entry point: it checks adInitialized, schedules the stage-one and
 * stage-two notices, and runs AdInitTask, which resolves a game id through getGameInfo (cache,
 * then a published fetch, then an unpublished request) and then calls doInitAd with the cached ad
 * position and box ids. doInitAd builds QGInitParams from the launch intent, the launch timestamps
 * and the interactor objects. Its success listener sets adReady, tries the splash ad and notifies
 * the quit dialog manager. The singleton caches one interactor and one add-desktop object per
 * activity, and applyAdTraceData forwards trace data only after adReady is true.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.heytap.cdo.instant.jits.domain.dto.InstantDto;
import com.heytap.cdo.instant.jits.domain.dto.InstantStatusDto;
import com.heytap.msp.mobad.api.ClassifyByAgeProvider;
import com.heytap.msp.mobad.api.IAddDesktopInteraction;
import com.heytap.msp.mobad.api.IInstantInteractor;
import com.heytap.msp.mobad.api.IVIPHandler;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.QGInitParams;
import com.heytap.msp.mobad.api.QGMobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.constant.Orientation;
import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.play.game.GameInfo;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.instant.game.stat.inter.GameLaunchFromProvider;
import com.nearme.instant.game.util.TransactionUtil;
import com.nearme.instant.game.util.VersionUtil;
import com.nearme.instant.quickgame.GameActivity;
import com.nearme.play.log.QGLog;
import com.nearme.play.network.request.GameInfoRequestWithUnpublished;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.autoreview.GameAutoReviewManager;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.quitguide.QuitDialogConst;
import com.nearme.play.sdk.quitguide.QuitDialogManager;
import com.nearme.play.sdk.shortcut.IShortCutListener;
import com.nearme.play.sdk.shortcut.XGameShortcutCreater;
import com.nearme.play.sdk.splash.GameLoadPageProxy;
import com.nearme.play.sdk.splash.SplashGameLoadHelper;
import com.nearme.play.sdk.utils.HandlerUtil;
import com.ixtavio.mobad.qa.MobAdService;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动联盟SDK的初始化
 */
public class InstantMobAdManager {
    public static final String TAG = "InstantMobAdManager";

    public static final String INVALID_VALUE = "-1";
    /**
     * Query parameter that parseMobAdTrace reads from the "raw_hap_uri" extra of an intent.
     */
    public static final String TRACE_PARAM = "instantTrace";

    /**
     * Renames keys of the EXTRA_FROM JSON in getAdExtraString; a key missing here gets an "E_"
     * prefix instead, so "o" becomes "E_source" but "x" becomes "E_x".
     */
    private static Map<String, String> EXTRA_KEY_MAP = new HashMap<>();
    /**
     * Static and volatile, so every caller and thread sees it. It is set only after initTTDownload
     * returns without throwing, so a failed attempt leaves it false and a later call tries again.
     */
    private static volatile boolean ttDownloadInitialized = false;
    /**
     * Cached interactor together with the activity it was built for; getInstantInteractor builds a
     * new one when it is asked for a different activity.
     */
    private IInstantInteractor instantInteractor;
    private GameActivity interactorActivity;
    /**
     * Same per-activity caching as the interactor pair above, used by getAddDesktopInteraction.
     */
    private IAddDesktopInteraction addDesktopInteraction;
    private GameActivity desktopActivity;
    /**
     * Set by AdInitTask once a game id is found and before doInitAd runs; initAd returns early
     * while it is true, and the shown code never resets it.
     */
    private boolean adInitialized = false;
    /**
     * True only after the SDK init listener reports success, and set back to false on failure;
     * applyAdTraceData does nothing while it is false.
     */
    private boolean adReady = false;
    /**
     * Read and written only through getStartTime and setStartTime; zero until set.
     */
    private long startTime = 0L;

    static {
        // Each put maps a short key from the launch JSON to the name used in the ad extra string.
        EXTRA_KEY_MAP.put("o", "E_source");
        EXTRA_KEY_MAP.put("m", "E_scene");
        EXTRA_KEY_MAP.put("fApp", "E_source_fApp");
        EXTRA_KEY_MAP.put("pre_p", "E_source_pre_p");
        EXTRA_KEY_MAP.put("pre_o", "E_source_pre_o");
        EXTRA_KEY_MAP.put("pre_m", "E_source_pre_m");
        EXTRA_KEY_MAP.put("pre_fApp", "E_source_pre_fApp");
        EXTRA_KEY_MAP.put("t", "E_source_t");
    }

    /**
     * Private so the holder class below is the only place an instance is made.
     */
    private InstantMobAdManager() {
        instantInteractor = null;
        addDesktopInteraction = null;
        startTime = 0L;
    }

    /**
     * Delivers the result of getGameInfo. The first argument is true for a cache hit and a
     * published fetch; on the unpublished path it is whether that request returned a positive id.
     * gameId is -1 when that request fails. The last argument is the cached version id as text on
     * a cache hit and null from the unpublished request.
     */
    public interface InfoCallback {
        void onGameInfo(boolean hasPublished, String pkg, long gameId, String name, String version);
    }

    /**
     * Holder idiom: the nested class is initialised on the first getInstance call, and JVM class
     * initialisation makes that one creation thread-safe without locking.
     */
    private static class LOLInitHolder {
        private static final InstantMobAdManager instance = new InstantMobAdManager();

        private static InstantMobAdManager getInstance() {
            return LOLInitHolder.instance;
        }
    }

    public static InstantMobAdManager getInstance() {
        return LOLInitHolder.getInstance();
    }

    /**
     * 初始化GDT SDK
     */
    public static void initGdtDownload(Context context, long delay, String appId) {
        // Catching Throwable also traps Errors thrown by the SDK, so the caller never sees a
        // failure; it is only logged. Unlike initTtDownload, there is no flag that stops repeat
        // calls.
        try {
            // Internal mode follows whether the app is built debuggable; the application context
            // is passed rather than the given context, which may be an activity.
            boolean isInternal = AppUtil.isDebuggable(context);
            MobAdManager.getInstance().initGDTDownload(context.getApplicationContext(), isInternal, false);
            QGLog.d(TAG, "initGDTDownload; init success ");
        } catch (Throwable err) {
            QGLog.d(TAG, "initGDTDownload; init fail \n " + err.getMessage());
        }
    }

    /**
     * 初始化TT SDK
     */
    public static void initTtDownload(Context context, long delay, String appId) {
        QGLog.d(TAG, "initTTDownload; has init = " + ttDownloadInitialized);
        // Once a call has succeeded, later calls only log and return.
        if (ttDownloadInitialized) {
            return;
        }
        try {
            boolean isInternal = AppUtil.isDebuggable(context);
            QGMobAdManager.getInstance().initTTDownload(context.getApplicationContext(), isInternal, appId);
            ttDownloadInitialized = true;
            QGLog.d(TAG, "initTTDownload; init success ");
        } catch (Throwable err) {
            // Kept false on failure so the next call makes a fresh attempt.
            ttDownloadInitialized = false;
            QGLog.d(TAG, "initTTDownload; init fail \n " + err.getMessage());
        }
    }

    /**
     * initAd posts this 10 seconds after it starts; it only passes the game package to AdService.
     */
    public static void onAdStageOne(GameActivity activity) {
        AdService.onStageOne(activity.gamePackage);
    }

    /**
     * Posted by initAd 60 seconds after it starts, with the same package-only forwarding as stage
     * one.
     */
    public static void onAdStageTwo(GameActivity activity) {
        AdService.onStageTwo(activity.gamePackage);
    }


    /**
     * Picks AutoReviewAdService when the activity's launch intent carries the auto-review extra as
     * true, and AdService otherwise. Both get the cached interactor for this activity and its
     * first launch time. When gameInfo is null the version defaults stay at code 0 and name "0".
     */
    public MobAdService createService(GameActivity activity) {
        String pkg = activity.gamePackage;
        int versionCode = 0;
        String versionName = "0";
        if (activity.gameInfo != null) {
            versionCode = activity.gameInfo.getVersionCode();
        }
        if (activity.gameInfo != null) {
            versionName = activity.gameInfo.getVersionName();
        }
        Intent intent = activity.getIntent();
        if (intent != null) {
            // A missing extra reads as false, so ordinary launches get the plain AdService.
            boolean isAutoReview = intent.getBooleanExtra(GameAutoReviewManager.EXTRA_AUTO_REVIEW_STATE, false);
            QGLog.d(TAG, "createService; auto review is " + isAutoReview);
            if (isAutoReview) {
                return new AutoReviewAdService(activity, pkg, versionCode, versionName, getInstantInteractor(activity), SplashGameLoadHelper.getFirstLaunchTime(activity));
            }
        }
        return new AdService(activity, pkg, versionCode, versionName, getInstantInteractor(activity), SplashGameLoadHelper.getFirstLaunchTime(activity));
    }

    /**
     * Preconditions: the intent must carry extras and gameInfo must be non-null, because both are
     * dereferenced before the try block. An exception from those lines reaches the caller, which
     * is the getGameInfo callback in AdInitTask.
     */
    private void doInitAd(final GameActivity activity, final String appId, final String adId,
                          final String adBoxId, final String pkg, final GameInfo gameInfo,
                          final GameLoadPageProxy splashLoadProxy, final Intent intent, String vipInfo) {

        QGLog.d(TAG, "doInitAd;  appId=" + appId + ", pkg= " + pkg + ", posId=" + adId + ", adBoxId=" + adBoxId);
        String origin = intent.getExtras().getString("EXTRA_ORIGIN");
        String versionName = gameInfo.getVersionName();
        int versionCode = gameInfo.getVersionCode();

        // The filter code is derived from the launch origin and later passed to the SDK as its ad
        // flags.
        int filterCode = SplashGameLoadHelper.getFilterCodeByOrigin(activity, origin);

        boolean shouldDebug = AppUtil.isDebuggable(activity);

        // 获取入口
        String callingPackageName = ((GameLaunchFromProvider) GameProviderManager.getDefault().getProvider("GameLaunchFromProvider")).getCallingPackageName(pkg);
        QGLog.d(TAG, "doInitAd; callingPackageName for entersource is : " + callingPackageName + "  intent = " + intent);

        try {
            QGLog.d(TAG, "doInitAd;  adManager debug=" + shouldDebug + "， origin = " + origin);

            // The interactor and add-desktop objects come from the per-activity caches, so the SDK
            // holds the same instances that createService hands to the ad service.
            QGInitParams params = new QGInitParams.Builder()
                    .setAppInfo(pkg, versionName, versionCode)
                    .setUserLoginTimestamp(SplashGameLoadHelper.getFirstLaunchTime(activity))
                    .setDayFirstLoginTimestamp(SplashGameLoadHelper.getFirstDailyLaunchTime(activity))
                    .setIInstantInteractor(getInstantInteractor(activity))
                    .setAddDesktopInteraction(getAddDesktopInteraction(activity))
                    .setExtra(getAdExtraString(origin, intent))
                    .setAdFlags(filterCode)
                    .setDebug(shouldDebug)
                    .setAccount(vipInfo, InitParams.Builder.VIPStatus.UNKNOWN, new IVIPHandler() {
                        // The VIP handler only logs; no ad-free state is kept or changed here.
                        @Override
                        public void onVipExercise(int i) {
                            QGLog.w(TAG, "on ad-free for " + i);
                        }

                        @Override
                        public void promote(String s) {
                            QGLog.w(TAG, "ad sdk promote ");
                        }
                    })
                    .setClassifyByAgeProvider(new ClassifyByAgeProvider() {
                        // The age type is read from the login manager each time the SDK asks, so
                        // it follows the current account and not the one at init time.
                        @Override
                        public String getClassifyByAge() {
                            return QuickLoginManager.getInstance().getAccountAgeType();
                        }
                    })
                    .setEnterSource(callingPackageName, getEnterSource(intent))
                    .build();
            // Init reports through the listener, which may run after this method returns; adReady
            // is changed only there.
            QGMobAdManager.getInstance().init(activity, appId, params, new IInitListener() {
                @Override
                public void onFailed(String msg) {
                    QGLog.e(TAG, "doInitAd; init adManager onFailed " + msg);
                    // adInitialized stays true after a failure, so later initAd calls return early
                    // and do not retry the init.
                    adReady = false;
                }

                @Override
                public void onSuccess() {
                    QGLog.d(TAG, "doInitAd;  adManager onSuccess");
                    // The adp value from the launch intent becomes SDK keywords only when it is
                    // non-empty.
                    String adp = LaunchUtil.isLaunchFromAdV4(intent);
                    QGLog.d(TAG, "doInitAd;  adManager, adp = " + adp);
                    if (!TextUtils.isEmpty(adp)) {
                        MobAdManager.getInstance().setKeyWords(adp);
                    }
                    adReady = true;

                    String gameName = "";
                    // Name order: the activity's own name, then the name in gameInfo, then the
                    // literal fallback. With an empty activity name and gameInfo name "Foo", "Foo"
                    // is used; if both are empty the fallback is used.
                    if (TextUtils.isEmpty(activity.gameName)) {
                        gameName = gameInfo.getName();
                    } else {
                        gameName = activity.gameName;
                    }
                    if (TextUtils.isEmpty(gameName)) {
                        gameName = "小游戏";
                    }

                    //展示开屏广告
                    boolean show = splashLoadProxy.showSplashAd(activity,
                            gameName,
                            adId,
                            Orientation.ORIENTATION_LANDSCAPE.getOrientation().equals(gameInfo.getOrientation()));
                    // One exposure is counted when the proxy reports that it tried to show the
                    // splash ad.
                    if (show) {
                        // 开屏广告尝试展示
                        GameStatManager.getInstance().setAdExposeCount(1);
                    }
                    // Runs whether or not the splash was shown, passing the ad box id that came
                    // from the game info cache.
                    QuitDialogManager.getInstance().onMobAdSdkInit(1, adBoxId);
                }
            });
        } catch (Exception e) {
            // Failures from building the params or calling init are only logged; adReady stays
            // false while adInitialized remains true.
            QGLog.e(TAG, "doInitAd; failed:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds the JSON extra string for the SDK from the EXTRA_FROM extra plus fixed fields.
     * Example: from {"o":"a","x":5} with origin "g" gives E_x "5" and finally E_source "g",
     * because the fixed E_source put at the end overwrites the value mapped from "o". If anything
     * throws, for example when EXTRA_FROM is not valid JSON, the whole result is an empty string.
     */
    private String getAdExtraString(@NonNull String origin, @NonNull Intent intent) {
        // 广告extra字段添加自定义字段, (json格式上报)
        String extraJson = "";
        long startExtraTime = System.currentTimeMillis();
        String from = intent.getStringExtra("EXTRA_FROM");
        String callingPkg = intent.getStringExtra("EXTRA_CALLING_PKG");
        JSONObject json;
        Set<String> filteredKeys = new HashSet<>();
        Map<String, String> itemReplaceMap = new HashMap<>();
        try {
            if (TextUtils.isEmpty(from)) {
                json = new JSONObject();
            } else {
                json = new JSONObject(from);
                // Values are turned into strings with String.valueOf, so the number 5 is sent as
                // "5".
                for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
                    String key = iter.next();
                    String value = String.valueOf(json.get(key));
                    String newKey = EXTRA_KEY_MAP.containsKey(key) ? EXTRA_KEY_MAP.get(key) : "E_" + key;
                    filteredKeys.add(key);
                    itemReplaceMap.put(newKey, value);
                }
                // Removal waits until the loop is done because the object cannot be changed while
                // its key iterator is in use. It also runs before the puts, so a new key that
                // equals an original key (original "x" and "E_x": "x" becomes "E_x") is not
                // deleted afterwards.
                for (String k : filteredKeys) {
                    json.remove(k);
                }
                for (String k : itemReplaceMap.keySet()) {
                    json.put(k, itemReplaceMap.get(k));
                }
            }
            // 添加调用者包名、traceid上报
            json.put("E_s_package", callingPkg);
            json.put("trace_id", GameStatManager.getInstance().getSharedInfo("trace_id"));
            json.put("origin", origin);
            // Put last on purpose: it replaces any E_source that came from renaming "o".
            json.put("E_source", origin);
            extraJson = json.toString();
            QGLog.d(TAG, "getAdExtraString; json=" + extraJson + ", cost time = " + (System.currentTimeMillis() - startExtraTime));
        } catch (Exception e) {
            QGLog.e(TAG, "getAdExtraString; e =" + e.toString());
        }
        return extraJson;
    }

    /**
     * Returns the add-desktop callback object for this activity, building a new one when none
     * exists or the activity has changed. The object reads the activity's package each time it is
     * called.
     */
    private IAddDesktopInteraction getAddDesktopInteraction(GameActivity gameActivity) {
        if (addDesktopInteraction == null || desktopActivity != gameActivity) {
            desktopActivity = gameActivity;
            addDesktopInteraction = new IAddDesktopInteraction() {
                @Override
                public boolean allowToAddDesktop() {
                    // The package counts as missing when gameInfo is null, even if gamePackage is
                    // set.
                    String pkg = (gameActivity.gameInfo != null) ? gameActivity.gamePackage : null;
                    boolean allowToAdd = false;
                    // Checked in order: missing package, shortcut already installed, engine config
                    // forbidding shortcuts. Only when all three pass does the shortcut creator's
                    // own rule decide.
                    if (TextUtils.isEmpty(pkg)) {
                        QGLog.d("XGame_Shortcut_TAG_AD", "不允许广告加桌，包名为null");
                    } else if (ShortcutUtil.isQuickGameShortcutInstalled(gameActivity, pkg, "")) {
                        QGLog.d("XGame_Shortcut_TAG_AD", "不允许广告加桌，加桌图标已存在");
                    } else if (EngineConfigManager.getInstance().isNotAllowCreateShortcut()) {
                        QGLog.d("XGame_Shortcut_TAG_AD", "不允许广告加桌,联运游戏不允许");
                    } else {
                        allowToAdd = XGameShortcutCreater.getInstance().allowAddADShortcut();
                    }
                    QGLog.d("XGame_Shortcut_TAG_AD", "是否允许广告加桌：" + allowToAdd);
                    return allowToAdd;
                }

                @Override
                public void execute(Context context, Callback callback) {
                    String pkg = (gameActivity.gameInfo != null) ? gameActivity.gamePackage : null;
                    QGLog.d("XGame_Shortcut_TAG_AD", "install_shortcut; pkg=" + pkg);
                    // Every request reports a create event with type 3; each exit below reports a
                    // result code: -4 for a missing package, -5 when the scene forbids it, and 0
                    // or -3 from the installed check.
                    GameStatManager.getInstance().reportShortcutCreate(pkg, 3);
                    if (TextUtils.isEmpty(pkg)) {
                        if (callback != null) {
                            callback.onFail(-1001, "pkg is null");
                        }
                        GameStatManager.getInstance().reportShortcutResult(pkg, 3, -4);
                        return;
                    }
                    // 判断场景
                    if (EngineConfigManager.getInstance().isNotAllowCreateShortcut()) {
                        QGLog.d("XGame_Shortcut_TAG_AD", "install_shortcut; scene error");
                        if (callback != null) {
                            callback.onFail(-1002, "not allow in this scene");
                        }
                        GameStatManager.getInstance().reportShortcutResult(pkg, 3, -5);
                        return;
                    }
                    String finalPkg = pkg;
                    // 创建快捷方式的结果回调
                    gameActivity.setShortcutListener(new IShortCutListener() {
                        @Override
                        public Boolean onHasShortCutInstalled() {
                            boolean success = ShortcutUtil.isQuickGameShortcutInstalled(gameActivity, finalPkg, "");
                            if (success) {
                                QGLog.w("XGame_Shortcut_TAG_AD", "pkg  " + finalPkg + " 创建快捷方式成功");
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                                XGameShortcutCreater.getInstance().recordADShortcutAdded();
                                GameStatManager.getInstance().reportShortcutResult(finalPkg, 3, 0);
                            } else {
                                QGLog.w("XGame_Shortcut_TAG_AD", "pkg  " + finalPkg + " 创建快捷方式失败");
                                if (callback != null) {
                                    callback.onFail(-3, " install shortcut failed");
                                }
                                GameStatManager.getInstance().reportShortcutResult(finalPkg, 3, -3);
                            }
                            // Clearing the listener means a later call from the activity finds
                            // nothing registered, so the result is reported once.
                            gameActivity.setShortcutListener(null);
                            return success;
                        }
                    });

                    // Any report from the creation call is treated as a failure: it removes the
                    // listener, so the installed check no longer runs, and passes its code and
                    // message to onFail.
                    ShortcutUtil.createShortcutForAd(gameActivity, new ShortcutCallback() {
                        @Override
                        public void onCallback(int code, String msg) {
                            gameActivity.setShortcutListener(null);
                            if (callback != null) {
                                callback.onFail(code, msg);
                            }
                        }
                    });

                }
            };
        }
        return addDesktopInteraction;
    }

    /**
     * Resolves a game id in three stages and reports it through the callback. A cached entry is
     * used only when it is valid and its id is above 1, so a cached id of 1 falls through to the
     * network fetch. A failed published fetch leads to the unpublished request.
     */
    private void getGameInfo(final GameActivity activity, final String pkg, final InfoCallback callback) {
        RemoteGameInfo remoteAppInfo = GameInfoCache.getInstance().getRemoteGameInfo(pkg);
        // 1. 先去取上次请求
        // 上次请求成功且appId不为空
        if (remoteAppInfo != null && remoteAppInfo.isInfoValid() && remoteAppInfo.getId() > 1) {
            callback.onGameInfo(true, pkg, remoteAppInfo.getId(), remoteAppInfo.getName(), String.valueOf(remoteAppInfo.getVId()));
            QGLog.d(TAG, "getGameInfo; get from cache. remoteAppInfo=" + remoteAppInfo);
            return;
        }
        // 2. 请求已发布游戏的信息
        GameInfoFetcher.fetch(activity, pkg, true, new GameInfoFetcher.Callback() {
            @Override
            public void onFetched(boolean success, String fetchedPkg, long gameId, String name, int type, String iconUrl, RemoteGameInfo remoteAppInfo, InstantStatusDto instantStatusDto, Bitmap bitmap) {
                if (success) {
                    QGLog.d(TAG, "getGameInfo; get from published game dto=" + instantStatusDto);
                    callback.onGameInfo(true, pkg, gameId, name, iconUrl);
                } else {
                    // 3. 请求未发布游戏的信息
                    getUnPublishGameInfo(activity, pkg, callback);
                }
            }
        });
    }

    /**
     * Used by createService and doInitAd, so both give the SDK side the same interactor for one
     * activity until a different activity asks.
     */
    public IInstantInteractor getInstantInteractor(GameActivity gameActivity) {
        if (instantInteractor == null || interactorActivity != gameActivity) {
            interactorActivity = gameActivity;
            instantInteractor = new IInstantInteractor() {
                @Override
                public void prepare(Context context, String url, Callback callback, String tack, String scene) {
                    QGLog.d(TAG, "prepare; url=" + url + ", traceId=" + tack + ", scene=" + scene);
                    // 不含_ORNT_的链接，按路径末段的包名提前请求游戏信息
                    if (!TextUtils.isEmpty(url) && !url.contains("_ORNT_")) {
                        String pkg = Uri.parse(url).getLastPathSegment();
                        QGLog.d(TAG, "prepare request game info, pkg=" + pkg);
                        if (!TextUtils.isEmpty(pkg)) {
                            TransactionUtil.startIOTransaction(new GameInfoTransaction(pkg, 0, null));
                        }
                    }
                    if (callback != null) {
                        callback.onSucc();
                    }
                }

                @Override
                public void execute(Context context, String url, Callback callback, String tack, String scene, Map<String, String> params) {
                    QGLog.d(TAG, "execute:" + context + "-" + url + "-" + callback + "-" + tack + "-" + scene + "-" + params);
                    // With a null context or callback nothing happens, and the callback is never
                    // invoked.
                    if (context != null && callback != null) {
                        try {
                            JSONObject json = null;
                            // Builds the launch JSON for the current game and layers the SDK
                            // parameters on top; "t" is always set to the trace, and "m" is
                            // replaced when the stored custom origin is the quit-guide value.
                            JSONObject customFromObj = GameStatManager.getInstance().buildLaunchJson(gameActivity.gamePackage, "10006");
                            if (customFromObj != null) {
                                json = customFromObj;
                                try {
                                    if (params != null && !params.isEmpty()) {
                                        for (String key : params.keySet()) {
                                            customFromObj.put(key, params.get(key));
                                        }
                                    }
                                    customFromObj.put("t", tack);
                                    //快应用退出引导页按转化序列链路
                                    String origin = (String) QuitDialogConst.SDK_ENTER_MAP.get("g_custom_origin");
                                    if ("g_origin_quit_guide".equals(origin)) {
                                        customFromObj.put("m", "10112");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // These flags come from the game's own launch intent and are copied
                            // onto the target URL below.
                            boolean showWhenLocked = false;
                            String ftc = null, adp = null, userEntry = null;
                            if (gameActivity != null) {
                                Intent heytapIntent = gameActivity.getIntent();
                                if (heytapIntent != null) {
                                    showWhenLocked = heytapIntent.getBooleanExtra("show_when_locked", false);
                                    ftc = heytapIntent.getStringExtra("ftc");
                                    adp = heytapIntent.getStringExtra("adp");
                                    userEntry = heytapIntent.getStringExtra("userEntry");
                                }
                            }

                            String newUrl = null;
                            if (!TextUtils.isEmpty(url)) {
                                Uri uri = Uri.parse(url);
                                Uri.Builder uriBuilder = null;
                                if (showWhenLocked && TextUtils.isEmpty(uri.getQueryParameter("swl"))) {
                                    uriBuilder = uri.buildUpon();
                                    uriBuilder.appendQueryParameter("swl", "1");
                                }
                                if (!TextUtils.isEmpty(adp)) {
                                    if (uriBuilder == null) uriBuilder = uri.buildUpon();
                                    uriBuilder.appendQueryParameter("adp", adp);
                                }
                                if (!TextUtils.isEmpty(userEntry)) {
                                    if (uriBuilder == null) uriBuilder = uri.buildUpon();
                                    uriBuilder.appendQueryParameter("userEntry", userEntry);
                                }
                                if (!TextUtils.isEmpty(ftc)) {
                                    if (uriBuilder == null) uriBuilder = uri.buildUpon();
                                    uriBuilder.appendQueryParameter("ftc", ftc);
                                }
                                if (uriBuilder != null) {
                                    newUrl = uriBuilder.build().toString();
                                }
                            }

                            // newUrl stays null when the URL was empty or nothing was appended,
                            // and then the original URL is used.
                            if (TextUtils.isEmpty(newUrl)) {
                                newUrl = url;
                            }

                            QGLog.d(TAG, "execute; set url is " + newUrl);

                            // URI_INTENT_SCHEME parsing turns an "intent:" URI into the intent it
                            // describes; the package is then pinned to this app, and NEW_TASK is
                            // added because the given context may not be an activity.
                            Intent intent = Intent.parseUri(newUrl, Intent.URI_INTENT_SCHEME);
                            intent.setPackage(context.getPackageName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (json != null) {
                                intent.putExtra("EXTRA_FROM", json.toString());
                            }

                            intent.putExtra("EXTRA_SOURCE_TYPE", "ad");
                            intent.putExtra("EXTRA_ORIGIN", "adJump");
                            intent.putExtra("TOP_ORIGIN", gameActivity.topOrigin);
                            intent.putExtra("RPK_ORIGIN", gameActivity.rpkOrigin);

                            // The top origin wins unless it is empty or "0"; for example top "0"
                            // and rpk "5" give "5".
                            String currOrigin = (TextUtils.isEmpty(gameActivity.topOrigin) || "0".equals(gameActivity.topOrigin)) ? gameActivity.rpkOrigin : gameActivity.topOrigin;
                            // When forced into one task, the intent is pinned to the game
                            // activity's package and opened from that activity; otherwise it is
                            // dispatched from the given context. If the provider lookup returns
                            // null, nothing is launched, yet onSucc is still reported.
                            boolean forceOneTask = LaunchTaskManager.applyForceOneTask(intent, currOrigin);

                            PatformGameAbilityProvider patformGameAbilityProvider = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");
                            if (patformGameAbilityProvider != null) {
                                if (forceOneTask) {
                                    intent.setPackage(gameActivity.getPackageName());
                                    patformGameAbilityProvider.openActivity(gameActivity, intent);
                                } else {
                                    patformGameAbilityProvider.dispatcherHap(context, intent);
                                }
                            }
                            callback.onSucc();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            callback.onFail(-4, "URISyntaxException occurred");
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            callback.onFail(-5, "Activity Not Found");
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFail(-6, e.getMessage());
                        }
                    }
                }

                @Override
                public String getPlatformVersionName(Context context) {
                    return VersionUtil.getGameVersion(context, true);
                }

                @Override
                public String getXgamePlatformVersionName(Context context) {
                    return "";
                }

            };
        }
        return instantInteractor;
    }

    /**
     * Returns the same value as parseMobAdTrace, so the enter source and the trace data given to
     * the SDK come from one source.
     */
    private String getEnterSource(Intent intent) {
        return parseMobAdTrace(intent);
    }

    /**
     * Runs the unpublished-game request in a transaction and always invokes the callback
     * afterwards, even after an exception. Success means a non-null result with a positive id.
     * Otherwise the id stays -1, and the name is always "" and the version always null.
     */
    private void getUnPublishGameInfo(final GameActivity activity, final String pkg, final InfoCallback callback) {
        QGLog.d(TAG, "getUnPublishGameInfo; start");
        CommonUtil.runInTransaction(new Runnable() {
            public void run() {
                boolean success = false;
                long id = -1;
                GameInfoRequestWithUnpublished gameInfoRequest = new GameInfoRequestWithUnpublished(pkg);
                try {
                    // No extra headers are sent with the request.
                    HashMap<String, String> headers = null;
                    InstantDto result = QgNetWorkManager.getInstance().request(gameInfoRequest, headers);
                    QGLog.d(TAG, "Resp getUnPublishGameInfo; result=" + result);
                    if (result != null && result.getId() > 0) {
                        success = true;
                        id = result.getId();
                    }
                } catch (Exception e) {
                    QGLog.e(TAG, "getUnPublishGameInfo; fetch GameInfo Exception=" + e.getMessage());
                }
                callback.onGameInfo(success, pkg, id, "", null);
            }
        });
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * The guard is only set later, inside AdInitTask's callback, so two calls made before game
     * info arrives both post the stage notices and both run AdInitTask; the second callback then
     * sees the flag and stops.
     */
    public void initAd(final GameActivity activity, final String vipInfo, final GameLoadPageProxy splashLoadProxy, final Intent intent) {
        //如果Ad已经初始化，就会直接return
        QGLog.d(TAG, "adManager has init = " + adInitialized);
        if (adInitialized) {
            QGLog.d(TAG, "adManager has init before");
            return;
        }
        // 延时通知广告阶段一、阶段二
        HandlerUtil.getInstance().getSubHandler().postDelayed(() -> onAdStageOne(activity), 10000);
        HandlerUtil.getInstance().getSubHandler().postDelayed(() -> onAdStageTwo(activity), 60000);
        QGLog.d(TAG, "adManager start init ");
        // The game info lookup and the SDK init run off the caller's thread through AdInitTask.
        CommonUtil.runInTransaction(new AdInitTask(this, vipInfo, activity, splashLoadProxy, intent));
    }

    private String parseMobAdTrace(Intent intent) {
        if (intent != null) {
            String raw = intent.getStringExtra("raw_hap_uri");
            if (!TextUtils.isEmpty(raw)) {
                Uri data = Uri.parse(raw);
                String trace = data.getQueryParameter(TRACE_PARAM);
                if (!TextUtils.isEmpty(trace)) {
                    QGLog.d(TAG, "parseMobAdTransportData; " + trace);
                    return trace;
                }
            }
        }
        return "";
    }

    public void setStartTime(long time) {
        this.startTime = time;
    }

    /**
     * Does nothing until the SDK init has succeeded. The trace comes only from bundleIntent, an
     * empty trace is still forwarded as "", and any exception from the SDK is only printed.
     */
    public void applyAdTraceData(Intent lastIntentObj, Intent bundleIntent) {
        if (adReady) {
            String mobAdTrace = parseMobAdTrace(bundleIntent);
            try {
                QGMobAdManager.getInstance().setAdTraceData(mobAdTrace);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The ad init started by initAd: the game's published (or unpublished) id from its info, then
     * the ad SDK's init with the game's ad position and box ids; nothing when the game has no id.
     */
    static final class AdInitTask implements Runnable {
        private final InstantMobAdManager manager;
        private final String vipInfo;
        private final GameActivity activity;
        private final GameLoadPageProxy splashLoadProxy;
        private final Intent intent;

        AdInitTask(InstantMobAdManager manager, String vipInfo, GameActivity activity,
                   GameLoadPageProxy splashLoadProxy, Intent intent) {
            this.manager = manager;
            this.vipInfo = vipInfo;
            this.activity = activity;
            this.splashLoadProxy = splashLoadProxy;
            this.intent = intent;
        }

        @Override
        public void run() {
            // The callback may run on another thread. It stops for a non-positive id or when
            // another run has already set the flag, and sets the flag before calling doInitAd so
            // that later results stop here.
            manager.getGameInfo(activity, activity.gamePackage, (hasPublished, pkg, gameId, name, version) -> {
                if (gameId <= 0 || manager.adInitialized) {
                    QGLog.w(TAG, "AdInitTask; no game id for " + pkg);
                    return;
                }
                manager.adInitialized = true;
                RemoteGameInfo info = GameInfoCache.getInstance().getRemoteGameInfo(pkg);
                // The game id, as text, becomes the SDK app id. The ad position and box ids come
                // from the info cache and are null when it has no entry for the package.
                manager.doInitAd(activity, String.valueOf(gameId), info == null ? null : info.getAdPosId(),
                        info == null ? null : info.getAdBoxId(), pkg, activity.gameInfo, splashLoadProxy, intent, vipInfo);
            });
        }
    }
}
