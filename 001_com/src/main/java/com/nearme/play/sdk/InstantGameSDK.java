/*
 * Static entry point that connects a game engine host to the platform services: it sets up
 * environment and logging, initialises the many managers once per process, routes JS-bridge calls
 * to handlers, and opens game halls or quits the game. The expected order is initEnv, then
 * onPreGameRun, then initQuickGame (with initAgoraVoice and initBattle as optional extras), and
 * only after that onCallFunc. Game info, the engine helper, the environment flags and the manifest
 * JSON are kept in static fields that all methods share. Hall navigation tries the installed APK
 * hall first and the RPK hall through the engine helper as a fallback.
 */
package com.nearme.play.sdk;

import app.core.LogSwitch;
import app.core.NetworkManager;
import app.core.PayOrderQueryHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.heytap.usercenter.accountsdk.AccountAgentClient;
import com.heytap.usercenter.accountsdk.AccountSDKConfig;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.CustomerMethodManager;
import com.nearme.instant.game.common.env.Env;
import com.nearme.instant.game.common.env.EnvManager;
import com.nearme.instant.game.inter.BasePatformGameAbilityProvider;
import com.nearme.instant.game.platform.InstantRuntimeProvider;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.play.account.auth.RealNameManager;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.abtest.ABTestManager;
import com.nearme.play.sdk.account.AccountUtil;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.ad.AdConfigFilterManager;
import com.nearme.play.sdk.ad.AdExperienceManager;
import com.nearme.play.sdk.addiction.AntiAddictionManagerII;
import com.nearme.play.sdk.autoreview.GameAutoReviewManager;
import com.nearme.play.sdk.cloudconfig.CloudConfigManager;
import com.nearme.play.sdk.common.Constant;
import com.nearme.play.sdk.common.EnvHelper;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.crash.ErrorReportManager;
import com.nearme.play.sdk.desktopcard.DesktopCardManager;
import com.nearme.play.sdk.game.BattleManager;
import com.nearme.play.sdk.game.GameManager;
import com.nearme.play.sdk.game.GameSoPluginProvider;
import com.nearme.play.sdk.game.block.GameBusinessBlockManager;
import com.nearme.play.sdk.game.toolbar.GameZoomManager;
import com.nearme.play.sdk.gcsdk.GcSdkExitManager;
import com.nearme.play.sdk.hallguide.HallGuideInstallManager;
import com.nearme.play.sdk.handler.AccountMethodHandler;
import com.nearme.play.sdk.handler.BaseMethodHandler;
import com.nearme.play.sdk.handler.GameMethodHandler;
import com.nearme.play.sdk.handler.PayMethodHandler;
import com.nearme.play.sdk.handler.PayMethodTestHandler;
import com.nearme.play.sdk.manager.ProviderWhiteListManager;
import com.nearme.play.sdk.model.AutoReviewMethodImp;
import com.nearme.play.sdk.model.DeviceOrientationManager;
import com.nearme.play.sdk.model.GameAbility;
import com.nearme.play.sdk.model.LaunchFromAd;
import com.nearme.play.sdk.model.OrientationListenerImpl;
import com.nearme.play.sdk.model.ViewRectMethodImp;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.pay.PayManager;
import com.nearme.play.sdk.performance.PerformanceManager;
import com.nearme.play.sdk.push.GamePushHelper;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.quitguide.QuitDialogConst;
import com.nearme.play.sdk.quitguide.QuitDialogManager;
import com.nearme.play.sdk.quitguide.QuitDialogStat;
import com.nearme.play.sdk.shortcut.IsStartupByShortcutMethodImp;
import com.nearme.play.sdk.splash.GameLoadPageProxy;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.storage.GameStorageConfigManager;
import com.nearme.play.sdk.task.UserTaskManager;
import com.nearme.play.sdk.task.floating.FloatingManager;
import com.nearme.play.sdk.task.step.StepManager;
import com.nearme.play.sdk.task.subaccount.AccountSwitchManager;
import com.nearme.play.sdk.task.weather.WeatherManager;
import com.nearme.play.sdk.utils.GameAbilityUtil;
import com.nearme.play.sdk.utils.NativeUtil;
import com.nearme.play.sdk.utils.PackageUtil;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.play.sdk.utils.toast.ToastUtil;
import com.nearme.play.sdk.voice.VoiceManagerProxy;
import com.nearme.play.sdk.voice.battlevoice1v1.BattleVoice1v1Manager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elrarix.lib.ElrarixHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so one process holds one running game and a second initQuickGame in the
 * same process is ignored.
 */
public class InstantGameSDK {
    private static final String TAG = "InstantGameSDK";

    /**
     * Created once by getRequestManager and then reused for every caller, whatever context they
     * pass.
     */
    private static RequestManager mRequestManager;

    /**
     * Set by initQuickGame; navigation and quit helpers read it through getGameEngineHelper and
     * fail or return false while it is null.
     */
    private static IGameEngineHelper mGameEngineHelper;
    /**
     * Written by initQuickGame, by initAgoraVoice only when still null, and by initBattle, which
     * may also replace it.
     */
    private static IGameEngineHelper.GameInfo mGameInfo;
    /**
     * Created lazily by getLifecyclePoster on its first call.
     */
    private static GameLifecyclePoster sLifecyclePoster;
    /**
     * Set by onPreGameRun and only returned by getRpkManifestJson, so it stays null until the
     * engine runs a game.
     */
    private static String mRpkManifestJson;
    /**
     * Turns true only as the last step of initQuickGame; no code here clears it, so onCallFunc
     * works for the rest of the process.
     */
    private static boolean mHasInited;
    /**
     * Captured in initEnv from the app's debuggable flag; it keeps logs on even in the release
     * environment.
     */
    private static boolean mDebuggable;
    /**
     * Set in initEnv; when true, getEnv may replace the environment with the one from the toolkit
     * ability data.
     */
    private static boolean sHasToolKit;
    private static boolean mIsRestart;
    /**
     * Null means the toolkit ability data has not loaded yet; changeEnvIfNeed retries the load on
     * each getEnv until it is non-null.
     */
    private static List<GameAbility> mHasToolKitAbilities;

    private static boolean hasToolKitAbility() {
        return mHasToolKitAbilities != null;
    }

    //在初次获取env前，设置toolkit。
    private static void changeEnvIfNeed() {
        // Runs only with the toolkit flag set and before the abilities have loaded, so a
        // successful load applies the override once; a null result from GameAbilityUtil leads to
        // another attempt on the next getEnv.
        if (hasToolkit() && !hasToolKitAbility()) {
            Context appContext = AppUtil.getAppContext();
            if (appContext != null) {
                setHasToolKitAbility(appContext);
                GameAbility hasToolKitAbility = getHasToolKitAbility(R.string.eg_ability_platform_env);
                // The ability value is used as an index into Env.values(), so a negative value, or
                // one equal to or above the number of Env constants, is ignored and the
                // environment from initEnv stays.
                if (hasToolKitAbility != null && hasToolKitAbility.getAbilityEnv() >= 0 && hasToolKitAbility.getAbilityEnv() < Env.values().length) {
                    EnvManager.setEnv(Env.values()[hasToolKitAbility.getAbilityEnv()]);
                    QGLog.w(TAG, "changeEnv to " + EnvManager.getEnv());
                }
            }
        }
    }

    /**
     * Looks up the resource string for key and returns the first loaded ability whose name equals
     * it; returns null when there is no app context, the list has not loaded, or no name matches.
     */
    @Nullable
    public static GameAbility getHasToolKitAbility(@IdRes int key) {
        final Context appContext = AppUtil.getAppContext();
        if (appContext != null && mHasToolKitAbilities != null) {
            String abilityKey = appContext.getResources().getString(key);
            for (GameAbility hasToolKitAbility : mHasToolKitAbilities) {
                if (hasToolKitAbility.getAbilityName().equals(abilityKey)) {
                    return hasToolKitAbility;
                }
            }
        }
        return null;
    }

    /**
     * Replaces the whole cached list; a null result keeps hasToolKitAbility false.
     */
    private static void setHasToolKitAbility(Context context) {
        mHasToolKitAbilities = GameAbilityUtil.getAbilityData(context);
    }

    /**
     * The application context is used so the Glide manager is not tied to one Activity's
     * lifecycle; only the first caller's context matters.
     */
    public static RequestManager getRequestManager(Context context) {
        if (mRequestManager == null) {
            mRequestManager = Glide.with(context.getApplicationContext());
        }
        return mRequestManager;
    }

    /**
     * Returns an empty string while no game is set; otherwise the vid is turned into text by
     * string concatenation.
     */
    public static String getRunningGameVid() {
        if (mGameInfo == null) {
            return "";
        }
        return mGameInfo.getVid() + "";
    }

    /**
     * Returns a new, empty GameInfo each time no game is set, so callers never get null, but
     * changes made to that object are lost.
     */
    public static IGameEngineHelper.GameInfo getGameInfo() {
        if (mGameInfo == null) {
            return new IGameEngineHelper.GameInfo();
        }
        return mGameInfo;
    }

    /**
     * Forwards only when the class's simple name is InstantGameSdkService, compared without case,
     * and a noticer is registered under the shared key; any other class or missing registration is
     * dropped without a callback.
     */
    public static void noticeInstantService(Class instantServiceClass, String methodName, String methodParams) {
        if (instantServiceClass == null) {
            QGLog.d(TAG, "noticeInstantService; input class is null ,so return");
            return;
        }
        InstantServiceNoticeManager noticeManager = InstantServiceNoticeManager.getInstance();
        if (instantServiceClass.getSimpleName().equalsIgnoreCase("InstantGameSdkService")
                && noticeManager.hasRegister("KEY_INSTANT_GAME_SDK_SERVICE")) {
            QGLog.d(TAG, "noticeInstantService; notice quick game service, method:" + methodName + " ,params:" + methodParams);
            noticeManager.noticeInstantService("KEY_INSTANT_GAME_SDK_SERVICE", methodName, methodParams);
        }
    }

    /**
     * Call jsb
     *
     * @param context      cocos application activity instance
     * @param methodName   jsb method name
     * @param methodParams jsb method params
     * @param callback     cocos native callback
     */
    public static void onCallFunc(final Context context, final String methodName, final String methodParams, final NativeFuncCallback callback) {
        // Before initQuickGame has finished, a toast or log is produced and the callback gets "not
        // init" with code -1.
        if (!checkIsInited(context)) {
            if (callback != null) {
                callback.onFailure("not init", -1);
            }
            return;
        }
        QGLog.d(TAG, "onCallFuncOnSubThread name=%s argsJson=%s", methodName, methodParams);
        parserMethod(context, methodName, methodParams, callback);
    }

    /**
     * Same routing as onCallFunc, but before init it returns without calling the callback, so the
     * caller gets no failure result.
     */
    public static void onCallFuncOnUiThread(final Context context, final String methodName, final String methodParams, final NativeFuncCallback callback) {
        if (!checkIsInited(context)) {
            return;
        }
        QGLog.d(TAG, "onCallFuncOnUiThread name=%s argsJson=%s", methodName, methodParams);
        parserMethod(context, methodName, methodParams, callback);
    }

    /**
     * Shows the hint on every call made before init, not just the first.
     */
    private static boolean checkIsInited(Context context) {
        if (!mHasInited) {
            BaseMethodHandler.logAndShowToast(context, "please call the InstantGameSDK.initAfterQuickLogin() first");
        }
        return mHasInited;
    }

    /**
     * Parses methodParams once and passes each handler both the JSONObject and the raw string;
     * handlers report results through callback.
     */
    private static void parserMethod(final Context context, final String methodName, final String methodParams, final NativeFuncCallback callback) {
        try {
            JSONObject jsonObject;
            // Null or empty params become an empty object, so handlers can read optional keys
            // without a null check.
            if (!TextUtils.isEmpty(methodParams)) {
                jsonObject = new JSONObject(methodParams);
            } else {
                jsonObject = new JSONObject();
            }
            // Exact, case-sensitive match; a null methodName throws here and is handled by the
            // catch below like bad JSON.
            switch (methodName) {
                case "base.getDeviceId":
                    BaseMethodHandler.getDeviceId(context, jsonObject, methodParams, callback);
                    break;
                case "base.getViewRect":
                    BaseMethodHandler.getViewRect(context, jsonObject, methodParams, callback);
                    break;
                case "base.pay":
                    PayMethodHandler.pay(context, jsonObject, methodParams, callback);
                    break;
                case "base.testPayResult":
                    PayMethodTestHandler.testPay(context, jsonObject, methodParams, callback);
                    break;
                case "base.cpOrderResult":
                    PayMethodTestHandler.cpOrderResult(context, jsonObject, methodParams, callback);
                    break;
                case "base.login":
                    AccountMethodHandler.login(context, jsonObject, methodParams, callback);
                    break;
                case "base.loadingComplete":
                    GameMethodHandler.loadingComplete(context, jsonObject, methodParams, callback);
                    break;
                case "base.setLoadingProgress":
                    GameMethodHandler.setLoadingProgress(context, jsonObject, methodParams, callback);
                    break;
                case "autoReview.onAutoReviewStart":
                    BaseMethodHandler.onAutoReviewStart(context, jsonObject, methodParams, callback);
                    break;
                case "base.manifest":
                    BaseMethodHandler.getRpkManifestJson(context, jsonObject, methodParams, callback);
                    break;
                case "base.toast":
                    BaseMethodHandler.toast(context, jsonObject, methodParams, callback);
                    break;
                case "battle.init":
                    GameMethodHandler.battleInit(context, jsonObject, methodParams, callback);
                    break;
                case "battle.postMessage":
                    GameMethodHandler.battlePostMessage(context, jsonObject, methodParams, callback);
                    break;
                case "battle.postGameStatus":
                    GameMethodHandler.battlePostGameStatus(context, jsonObject, methodParams, callback);
                    break;
                case "battle.writeBlackboard":
                    GameMethodHandler.battleWriteBlackBoard(context, jsonObject, methodParams, callback);
                    break;
                case "battle.quit":
                    GameMethodHandler.battleQuit(context, jsonObject, methodParams, callback);
                    break;
                case "battle.showUserInfoModal":
                    GameMethodHandler.showUserInfoModal(context, jsonObject, methodParams, callback);
                    break;
                case "voice.joinVoIPChat":
                    VoiceManagerProxy.getInstance().joinVoiceChannel(context, jsonObject, methodParams, callback);
                    break;
                case "voice.exitVoIPChat":
                    VoiceManagerProxy.getInstance().leaveVoiceChannel(context,jsonObject,methodParams,callback);
                    break;
                case "voice.updateVoIPChatMuteConfig":
                     VoiceManagerProxy.getInstance().updateVoiceConfig(context,jsonObject,methodParams,callback);
                    break;
                case "data.getWeather":
                    WeatherManager.Companion.getInstance().getWeatherByNativeMethod(context, jsonObject, methodParams, callback);
                    break;
                case "data.getStep":
                    StepManager.Companion.getInstance().getStepByNativeMethod(context, jsonObject, methodParams, callback);
                    break;
                // The push, desktop card and order-status cases add the current game's package
                // name from getGameInfo, which is empty data when no game is set.
                case "push.register": {
                    GamePushHelper.Companion.getInstance().getRegisterIdByJSMethod(context, jsonObject, methodParams, getGameInfo().getPkgName(), getGameInfo().getGameName(), callback);
                    break;
                }
                case "push.isNotificationEnabled": {
                    GamePushHelper.Companion.isNotificationEnabled(context, jsonObject, methodParams, getGameInfo().getPkgName(), callback);
                    break;
                }
                case "push.openNotificationManager":
                    GamePushHelper.Companion.openNotificationManager(context, jsonObject, methodParams, getGameInfo().getPkgName(), getGameInfo().getGameName(), callback);
                    break;
                case "desktop.addCard":
                    DesktopCardManager.Companion.getInstance().subscribeCard(context, getGameInfo().getPkgName(),
                            jsonObject, methodParams, callback);
                    break;
                case "desktop.isCardAdded":
                    DesktopCardManager.Companion.getInstance().isDesktopCardAdded(context, getGameInfo().getPkgName(),
                            jsonObject, methodParams, callback, null);
                    break;
                case "base.toGameCenter":
                    GameMethodHandler.toGameCenter(context, jsonObject, methodParams, callback);
                    break;
                case "pay.orderStatusCheck":
                    PayOrderQueryHelper.getInstance(context).checkOrderStatus(context, getGameInfo().getPkgName(),
                            jsonObject, methodParams, callback);
                    break;
                // Unknown names fail with "not support method: <name>" and code -1, for example
                // "base.foo" gives "not support method: base.foo".
                default:
                    if (callback != null) {
                        callback.onFailure("not support method: " + methodName, -1);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure("exception: " + e.getMessage(), -1);
            }
        }
    }

    /**
     * set instant runtime provider
     */
    public static void setInstantRuntimeProvider(InstantRuntimeProvider instantRuntimeProvider) {
        BaseMethodHandler.setInstantRuntimeProvider(instantRuntimeProvider);
    }


    /**
     * 初始化加载引擎
     *
     * @param activity        加载引擎页面Activity
     * @param gameInfo        游戏应用信息
     * @param gameEngineHelper 游戏引擎通用方法接口
     * @param nativeFuncNoticer   原生方法通知接口
     */
    public static void initQuickGame(final Activity activity, IGameEngineHelper.GameInfo gameInfo, final IGameEngineHelper gameEngineHelper, NativeFuncNoticer nativeFuncNoticer) {

        QGLog.d(TAG, "init; start");
        // Only the first completed init takes effect; later calls return at once, even with
        // different game info.
        if (mHasInited) {
            return;
        }
        // gameInfo must be non-null, because the log line below dereferences it.
        mGameInfo = gameInfo;
        mGameEngineHelper = gameEngineHelper;

        // Registering here makes noticeInstantService calls for the SDK service class reach this
        // noticer.
        if (nativeFuncNoticer != null) {
            InstantServiceNoticeManager.getInstance().registerNoticer("KEY_INSTANT_GAME_SDK_SERVICE", nativeFuncNoticer);
        }

        QGLog.d(TAG, "init; " + mGameInfo.getGameName() + "(" + mGameInfo.getPkgName() + ") is " + (mGameInfo.isBattlePlayType() ? "battle" : "single") + " game");

        // Must come before StatMgr init: isReleaseEnv calls getEnv, which may read
        // AppUtil.getAppContext through changeEnvIfNeed.
        AppUtil.setContext(activity);
        PackageUtil.init(activity);
        // Statistics are in debug mode whenever the environment is not RELEASE.
        StatMgr.getInstance().init(activity, !InstantGameSDK.isReleaseEnv(), 20173, Constant.getChannelId(activity));
        StatMgr.getInstance().setGameAppInfo(mGameInfo.getAppId(), mGameInfo.getPkgName(), String.valueOf(mGameInfo.getVid()));

        // The network manager has to be set up before getNetworkInner is read, because
        // PayManager.init below receives that instance.
        String platCode = gameEngineHelper.getInstPlatCode(false);
        String traceId = LaunchUtil.getLaunchTraceId(gameEngineHelper);
        QgNetWorkManager.getInstance().init(activity.getApplicationContext(), platCode, traceId);
        NetworkManager networkInner = QgNetWorkManager.getInstance().getNetworkInner();

        QuitDialogManager.getInstance().init(activity, mGameInfo);
        EngineConfigManager.getInstance().init(mGameEngineHelper);
        CloudConfigManager.Companion.getInstance().updateCloudConfigData();
        //防沉迷初始化
        AntiAddictionManagerII.getInstance().init(activity);
        //实名认证初始化
        RealNameManager.getInstance().init(activity, AccountUtil.getRealNameBridge());
        ABTestManager.INSTANCE.initListener();
        //账号切换初始化
        AccountSwitchManager.getInstance().init(activity, mGameInfo);
        //快速登录初始化
        QuickLoginManager.getInstance().init(activity, mGameInfo.getPkgName());
        //广告过滤名单初始化
        AdConfigFilterManager.getInstance(activity.getApplicationContext()).init(mGameInfo.getOrigin(), mGameEngineHelper);
        //用户任务初始化
        UserTaskManager.getInstance().init(activity);
        //Pay初始化
        PayManager.getInstance().init(activity, networkInner);
        GameManager.getInstance().initToolbar(activity, mGameEngineHelper);
        //1v1连麦初始化
        BattleVoice1v1Manager.getInstance().initActivity(activity);
        //悬浮按钮管理初始化
        FloatingManager.getInstance().init(activity, mGameInfo);
        //游戏业务拦截管理初始化
        GameBusinessBlockManager.Companion.getInstance().init(activity);
        //游戏消息推送管理初始化
        GamePushHelper.Companion.updateSourcePkg(activity, gameInfo.getPkgName());
        GamePushHelper.Companion.insertOrUpdateNotifySettingTable(activity, gameInfo.getPkgName(), gameInfo.getGameName());
        //游戏性能监控进行初始化
        PerformanceManager.INSTANCE.init(activity, gameInfo.getPkgName());
        //游戏异常收集器初始化
        ErrorReportManager.INSTANCE.init(activity, gameInfo.getPkgName());
        //游戏存储配置初始化
        GameStorageConfigManager.init();
        //Provider白名单初始化
        ProviderWhiteListManager.init();

        registerOtherInterface(activity, gameInfo, nativeFuncNoticer);

        // Set after every manager and the custom methods are registered; if any step throws, the
        // flag stays false and a later call runs the whole sequence again.
        mHasInited = true;
        QGLog.d(TAG, "init; end");
    }


    /**
     * Goes through getEnv, so it can trigger the one-time toolkit environment override.
     */
    public static boolean isReleaseEnv() {
        return InstantGameSDK.getEnv() == Env.RELEASE;
    }


    public static void setBattle1v1RpkPermissionListener(BattleVoice1v1Manager.RpkPermissionListener listener) {
        BattleVoice1v1Manager.getInstance().setRpkPermissionListener(listener);
    }

    /**
     * Applies the toolkit override first, so this can differ from the value set in initEnv.
     */
    public static Env getEnv() {
        changeEnvIfNeed();
        return EnvManager.getEnv();
    }

    /**
     * True when the app is debuggable or the environment is anything other than RELEASE.
     */
    public static boolean shouldShowLog() {
        return mDebuggable || !InstantGameSDK.isReleaseEnv();
    }

    /**
     * Only switches the log flags on and never off, so a later call that returns false leaves
     * earlier settings in place.
     */
    private static boolean enableLog() {
        boolean shouldShowLog = InstantGameSDK.shouldShowLog();
        if (shouldShowLog) {
            LogSwitch.enable();
            AccountUtil.sShowTestInfo = true;
            PayMethodHandler.sShowToastWhenFailed = true;
        }
        return shouldShowLog;
    }

    /**
     * Uses the same condition as shouldShowLog, so release builds that are not debuggable show no
     * toast.
     */
    public static void toastEnvIfNeed() {
        if (InstantGameSDK.shouldShowLog()) {
            ToastUtil.showToast(EnvManager.getEnvStr());
        }
    }

    /**
     * 初始化语音聊天
     *
     * @param activity        加载引擎页面Activity
     * @param gameInfo        游戏应用信息
     * @param gameEngineHelper 游戏引擎通用方法接口
     * @param nativeFuncNoticer   原生方法通知接口
     */
    public static void initAgoraVoice(final Activity activity, IGameEngineHelper.GameInfo gameInfo, final IGameEngineHelper gameEngineHelper, NativeFuncNoticer nativeFuncNoticer,
                                      GameSoPluginProvider provider) {
        // Keeps game info already set by initQuickGame and uses the given gameInfo only when none
        // exists; the voice manager always gets the gameInfo argument itself.
        if (mGameInfo == null) {
            mGameInfo = gameInfo;
        }
        VoiceManagerProxy.getInstance().init(gameInfo, nativeFuncNoticer, provider, !InstantGameSDK.isReleaseEnv());
    }
    /**
     * 初始化对战
     *
     * @param activity       加载引擎页面Activity
     * @param gameInfo       游戏应用信息
     * @param gameEngineHelper 游戏引擎通用方法接口
     */
    public static void initBattle(final Activity activity, final IGameEngineHelper.GameInfo gameInfo,
                                  final IGameEngineHelper gameEngineHelper, NativeFuncNoticer noticer) {
        // If a single-player game is stored, it is switched to play type 2 in place; otherwise,
        // when nothing is stored or it is already a battle game, the passed gameInfo is set to
        // type 2 and replaces the stored one.
        if (mGameInfo != null && !mGameInfo.isBattlePlayType()) {
            QGLog.d(TAG, "initBattle; check game type is not battle ,so reset it to battle type");
            mGameInfo.setPlayType(2);
        } else {
            gameInfo.setPlayType(2);
            mGameInfo = gameInfo;
        }
        // The toolbar lists are refreshed after the play type change so battle-specific items and
        // the mic layout reflect the new type.
        BattleManager.getInstance().init(activity, noticer);
        GameManager.getInstance().refreshButtonItemList(activity);
        GameManager.getInstance().refreshToShowMicLayout(activity);
    }

    public static void setGameLoader(GameLoadPageProxy gameLoader){
        GameMethodHandler.setGameLoader(gameLoader);
    }

    /**
     * Should run before anything reads the environment, because getEnv and shouldShowLog depend on
     * the flags set here.
     */
    public static void initEnv(Context context, int env, boolean hasToolKit) {
        sHasToolKit = hasToolKit;
        mDebuggable = AppUtil.isDebuggable(context);
        // Only a value equal to Env.TEST's ordinal selects TEST; any other number, including
        // out-of-range ones, selects RELEASE.
        EnvManager.setEnv(env == Env.TEST.ordinal() ? Env.TEST : Env.RELEASE);
        // Run after the environment is set, because shouldShowLog reads it.
        enableLog();
        EnvHelper.INSTANCE.init(new EnvImpl());
        QGLog.w(TAG, "initEnv is " + EnvManager.getEnv());
    }


    /**
     * Stores the restart flag and manifest, then sets up logging and the account SDK, all before
     * the game starts.
     */
    public static void onPreGameRun(boolean isFromRestart, String rpkManifestJson) {
        QGLog.d(TAG, "onPreGameRun");
        mRpkManifestJson = rpkManifestJson;
        mIsRestart = isFromRestart;
        setupLogger();
        // Pay and native helpers go into debug mode for every non-release environment.
        if (!isReleaseEnv()) {
            PayManager.getInstance().debugMode();
            NativeUtil.debugMode();
        }
        // Only two account environments are used: RELEASE maps to ENV_RELEASE and anything else to
        // ENV_TEST_1.
        final AccountSDKConfig.ENV env = isReleaseEnv() ? AccountSDKConfig.ENV.ENV_RELEASE : AccountSDKConfig.ENV.ENV_TEST_1;
        QGLog.d("EngineQuickLogin", "account env is " + env.ordinal());
        AccountAgentClient.get().init(new AccountSDKConfig.Builder()
                .env(env)
                .context(AppUtil.getAppContext())
                .create());
    }



    /**
     * Always refreshes the log flags through enableLog, but configures QGLog only when the host
     * has not initialised it.
     */
    public static void setupLogger() {
        boolean shouldShowLog = enableLog();
        if (!QGLog.hasInit()) {
            // Verbose console and info file logging when logs are shown, otherwise warnings only
            // for both.
            QGLog.setConsoleLogLevel(shouldShowLog ? Log.VERBOSE : Log.WARN);
            QGLog.setWriteFileLogLevel(shouldShowLog ? Log.INFO : Log.WARN);
            QGLog.init(AppUtil.getAppContext());
            QGLog.w(TAG, "external not init qg-log, here init.");
        }
    }

    /**
     * Lazily created on first use and reused afterwards.
     */
    public static GameLifecyclePoster getLifecyclePoster() {
        if (sLifecyclePoster == null) {
            sLifecyclePoster = new GameLifecyclePoster();
        }
        return sLifecyclePoster;
    }

    public static IGameEngineHelper getGameEngineHelper() {
        return mGameEngineHelper;
    }

    public static String getRpkManifestJson() {
        return mRpkManifestJson;
    }

    public static boolean hasToolkit() {
        return sHasToolKit;
    }

    public static boolean isFromRestart() {
        return mIsRestart;
    }

    /**
     * Prefers the APK hall when LaunchUtil chooses it and falls back to the RPK hall if that
     * fails; when LaunchUtil chooses neither, it returns false without opening anything.
     */
    public static boolean goToAdHall(Context context) {
        boolean tryRpkHall;
        QGLog.d(TAG, "goToAdHall; try to ad hall");
        // For example, if the APK hall is chosen but not installed, goToApkHall returns false,
        // tryRpkHall becomes true, and the result is whatever goToRpkHall returns.
        if (LaunchUtil.isFinishToApkHall()) {
            if (goToApkHall(context, null)) {
                return true;
            }
            // apk大厅打开失败时改为尝试rpk大厅
            tryRpkHall = true;
        } else {
            tryRpkHall = LaunchUtil.isFinishToRpkHall();
        }
        if (tryRpkHall) {
            return goToRpkHall(context, null);
        }
        return false;
    }

    /**
     * 跳转到apk大厅首页
     */
    public static boolean goToApkHall(Context context, HashMap<String, Object> params) {
        // Returns false without launching when the APK hall is not installed or the engine helper
        // is not set yet.
        if (!PackageUtil.isApKHallExist(context)) return false;

        if (getGameEngineHelper() == null) return false;

        // A caller-supplied map is filled in and therefore changed by this method.
        if (params == null) params = new HashMap<>();

        // Ad launches add the ad parameter with ftc "2"; goToRpkHall uses "1" for the same field.
        LaunchFromAd adParams = LaunchUtil.isLaunchFromAdV3(getGameEngineHelper());
        if (adParams != null) {
            params.put("adp", adParams.adp);
            params.put("ftc", "2");
        }

        // context must be an Activity, because its launch intent is read to find out whether the
        // game came from an ad purchase.
        Intent srcIntent = ((Activity) context).getIntent();
        QGLog.d(TAG, "goToApkHall, map = " + params);
        boolean buy = LaunchUtil.isLaunchFromAdBuy(srcIntent);
        params.put("gameProperty", buy ? "1" : "0");
        boolean launchFromPush = LaunchUtil.isLaunchFromApkHallPush(getGameEngineHelper());
        // A launch from an APK hall push is reported as "push" and takes precedence over the
        // source given by LaunchUtil.
        String launchSource = launchFromPush ? "push" : LaunchUtil.getLaunchSource(getGameEngineHelper());
        params.put("outChanel", launchSource);

        // getGameInfo never returns null, so game id, name and this launch's play duration are
        // always added, empty when no game is set.
        IGameEngineHelper.GameInfo gameInfo = getGameInfo();
        if (gameInfo != null) {
            params.put("gameId", gameInfo.getAppId());
            params.put("gameName", gameInfo.getGameName());
            params.put("playDuration", String.valueOf(getGameEngineHelper().getPlayDurationThisLaunchV2(gameInfo.getPkgName())));
        }

        return LaunchUtil.toApkHome(context, params);
    }

    /**
     * Builds the same parameters as goToApkHall but also rejects a null context and opens the
     * more-games entry instead of the hall home.
     */
    public static boolean goToApkHallMoreGame(Context context, HashMap<String, Object> params) {
        if (context == null) return false;

        if (!PackageUtil.isApKHallExist(context)) return false;

        if (getGameEngineHelper() == null) return false;

        if (params == null) params = new HashMap<>();

        LaunchFromAd adParams = LaunchUtil.isLaunchFromAdV3(getGameEngineHelper());
        if (adParams != null) {
            params.put("adp", adParams.adp);
            params.put("ftc", "2");
        }
        // As in goToApkHall, context must be an Activity.
        Intent intent = ((Activity) context).getIntent();
        QGLog.d(TAG, "goToApkHall, map = " + params);
        boolean buy = LaunchUtil.isLaunchFromAdBuy(intent);
        params.put("gameProperty", buy ? "1" : "0");
        boolean launchFromApkHallPush = LaunchUtil.isLaunchFromApkHallPush(getGameEngineHelper());
        String launchSource = launchFromApkHallPush ? "push" : LaunchUtil.getLaunchSource(getGameEngineHelper());
        params.put("outChanel", launchSource);

        IGameEngineHelper.GameInfo gameInfo = getGameInfo();
        if (gameInfo != null) {
            params.put("gameId", gameInfo.getAppId());
            params.put("gameName", gameInfo.getGameName());
            params.put("playDuration", String.valueOf(getGameEngineHelper().getPlayDurationThisLaunchV2(gameInfo.getPkgName())));
        }
        return LaunchUtil.toApkHomeMoreGameOnClick(context, params);
    }

    /**
     * Used on game-center exit; when the hall home cannot be opened it falls back to the RPK hall
     * tagged with gc_sdk_exit, and the fallback's result is not checked.
     */
    private static void goToGcHall(Context context) {
        boolean gcToHallHome = LaunchUtil.gcToHallHome(context);
        if (!gcToHallHome) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("enter_mod", "gc_sdk_exit");
            params.put("launch_from", "gc_sdk_exit");
            goToRpkHall(context, params);
        }
        QGLog.d(TAG, "goToGcHall is apk home:" + gcToHallHome);
    }


    /**
     * Returns false without an app context or installed APK hall; otherwise the result from
     * LaunchUtil, with the app's own package as the caller and the current game's package.
     */
    public static boolean goToApkActivity(String param) {
        boolean toAkpActivitySuccess = false;

        Context appContext = AppUtil.getAppContext();
        if (appContext == null) {
            return toAkpActivitySuccess;
        }

        if (PackageUtil.isApKHallExist(appContext)) {
            String callingPkg = appContext.getPackageName();
            String gamePackageName = getGameInfo().getPkgName();

            toAkpActivitySuccess = LaunchUtil.toApkActivity(appContext,
                    param,
                    gamePackageName,
                    callingPkg);
        }

        return toAkpActivitySuccess;
    }

    /**
     * url must be non-null. Returns true once the engine helper has been asked to open the
     * quick-game home; false when the RPK hall is missing or the helper is unset.
     */
    public static boolean goToRpkActivity(String url) {
        Context appContext = AppUtil.getAppContext();
        if (appContext == null) {
            return false;
        }

        if (PackageUtil.isRpKHallExist(appContext)) {
            if (getGameEngineHelper() == null) {
                return false;
            }

            // hap://app/com.nearme.quickgame/ 开头的地址不带路由，其余地址走 /Hybrid 路由
            final String actionUrl = url.startsWith("hap://app/com.nearme.quickgame/")
                    ? null : "/Hybrid";

            // The url is URL-decoded before it is passed on, so an encoded address like
            // "hap%3A%2F%2F..." reaches the hall in plain form.
            Map<String, Object> params = new HashMap<>();
            params.put("url", Uri.decode(url));
            params.put("toBackIndex", false);

            getGameEngineHelper().startQuickGameHome(actionUrl,
                    params,
                    QuitDialogConst.SDK_ENTER_MAP);
            return true;
        }
        return false;
    }

    /**
     * Tries the APK hall activity first and uses the RPK hall only when that returns false.
     */
    public static boolean goToHallActivity(String url) {
        boolean goToAkpActivitySuccess = goToApkActivity(url);

        if (!goToAkpActivitySuccess) {
            return goToRpkActivity(url);
        }

        return true;
    }

    /**
     * Opens the RPK hall home through the engine helper; returns false only when that hall is
     * missing or the helper is unset.
     */
    public static boolean goToRpkHall(Context context, HashMap<String, Object> params) {
        if (!PackageUtil.isRpKHallExist(context)) {
            return false;
        }

        if (getGameEngineHelper() == null) {
            return false;
        }

        // For ad launches the ad data is nested as a JSON object under fs_translate, unlike the
        // flat keys goToApkHall uses.
        LaunchFromAd adParams = LaunchUtil.isLaunchFromAdV3(getGameEngineHelper());
        if (adParams != null) {
            if (params == null) params = new HashMap<>();
            //fs_translate: {'adp': xxx,'ftc': '1'}
            JSONObject jsonObject = new JSONObject();
            // A failed put leaves the JSON object partly or fully empty, and it is still attached.
            try {
                jsonObject.put("adp", adParams.adp);
                jsonObject.put("ftc", "1");
            } catch (JSONException e) {

            }
            params.put("fs_translate", jsonObject);
        }
        // With no caller map and no ad data, the shared SDK_ENTER_MAP itself is passed; otherwise
        // its entries are copied into the given or newly created map.
        if (params == null) {
            params = QuitDialogConst.SDK_ENTER_MAP;
        } else {
            params.putAll(QuitDialogConst.SDK_ENTER_MAP);
        }
        getGameEngineHelper().startQuickGameHome(null, null, params);
        return true;
    }

    /**
     * Registers the custom engine methods; the auto-review one is added only when the launch
     * intent carries a true auto-review extra, the other three on every init.
     */
    private static void registerOtherInterface(Activity activity, IGameEngineHelper.GameInfo gameInfo, NativeFuncNoticer nativeFuncNoticer) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            boolean autoReviewState = intent.getBooleanExtra(GameAutoReviewManager.EXTRA_AUTO_REVIEW_STATE, false);
            if (autoReviewState) {
                GameAutoReviewManager.getInstance().init(autoReviewState);
                CustomerMethodManager.getInstance().addCustomerMethodImp(new AutoReviewMethodImp());
            }
        }

        CustomerMethodManager.getInstance().addCustomerMethodImp(new ViewRectMethodImp());

        // Orientation state is set up before its listener is registered, so the listener starts
        // from the current orientation.
        DeviceOrientationManager.initOrientation(activity);
        CustomerMethodManager.getInstance().addCustomerMethodImp(new OrientationListenerImpl(activity));

        CustomerMethodManager.getInstance().addCustomerMethodImp(new IsStartupByShortcutMethodImp(gameInfo.getPkgName()));
    }

    /**
     * Requires the engine helper from initQuickGame; passes !isBack as the helper's last argument
     * and always returns true.
     */
    public static boolean quit(boolean isBack) {
        QGLog.d(TAG, "quit");
        getGameEngineHelper().exitGame(null, 0, !isBack);
        return true;
    }

    public static boolean showQuitDialog(final Activity activity) {
        QGLog.d(TAG, "showQuitDialog");
        // No dialog in zoom mode; false tells the caller nothing was shown.
        if (GameZoomManager.Companion.getInstance().isZoomMode()) {
            QGLog.e(TAG, "is zoom mode now");
            return false;
        }
        if (getGameEngineHelper() != null) {
            return QuitDialogManager.getInstance().showQuitDialog(activity, getGameEngineHelper());
        } else {
            QGLog.e(TAG, "showQuitDialog; engine helper is null");
        }
        return false;
    }


    /**
     * Defaults to a back-key quit, no move to back, and going to the hall allowed.
     */
    public static void quitAfterHallGuide(final IGameEngineHelper.GameInfo mGameInfo, final Activity activity) {
        quitAfterHallGuide(mGameInfo, activity, true, false);
    }

    /**
     * Allows going to the hall.
     */
    public static void quitAfterHallGuide(final IGameEngineHelper.GameInfo mGameInfo, final Activity activity,
                                          final boolean isBack, final boolean needMoveToBack) {
        quitAfterHallGuide(mGameInfo, activity, isBack, needMoveToBack, false);
    }

    /**
     * The quit decision is made only in the callback after the hall install guide finishes, so
     * nothing quits until the guide calls back.
     */
    public static void quitAfterHallGuide(final IGameEngineHelper.GameInfo mGameInfo, final Activity activity,
                                          final boolean isBack, final boolean needMoveToBack, final boolean rejectGoToHall) {
        HallGuideInstallManager.getInstance().checkInstallGuide(activity, new HallGuideInstallManager.GuideCallBack() {
            @Override
            public void afterGuide(final boolean hugeHall) {
                QGLog.d(TAG, "afterGuide, agreeInstall=" + hugeHall);
                Intent intent = activity.getIntent();
                // A backdoor launch or a game that should not keep its keep-alive ability skips
                // all hall logic and quits directly.
                boolean mFromBackdoor = intent.getBooleanExtra("EXTRA_FROM_BACKDOOR", false);
                if (!mFromBackdoor && AdExperienceManager.getInstance().shouldKeepAliveCapability(activity, mGameInfo.getPkgName())) {
                    QGLog.d(TAG, "mFromBackdoor = " + mFromBackdoor);
                    boolean attackFinishOnly = false;
                    // Game-center SDK launches whose config asks for the hall on quit go through
                    // goToGcHall, unless the caller rejected hall navigation.
                    if (getGameEngineHelper() != null && LaunchUtil.isLaunchFromGameCenterSDK(getGameEngineHelper())
                            && GcSdkExitManager.INSTANCE.needOpenHallWhenQuit() && !rejectGoToHall) {
                        QGLog.d(TAG, "quitAfterHallGuide: 命中联运退出配置，退出时启动大厅。");
                        goToGcHall(activity);
                        // The task is moved to back only when the loading page is hidden, the quit
                        // is not from the back key, the caller asked for it, and the game does not
                        // run in a single task.
                        if (ElrarixHelper.isGameLoadingHide && !isBack && needMoveToBack && !GameManager.getInstance().isLaunchInOneTask()) {
                            activity.moveTaskToBack(true);
                        }
                    } else if (HallGuideInstallManager.getInstance().needOpenHallWhenQuit() && !rejectGoToHall) {
                        QGLog.d(TAG, "quitAfterHallGuide: 命中大厅退出引配置，退出时启动大厅。");
                        //start hall
                        boolean startHall = false;

                        // Ad launches try the ad-specific hall first; if that is not an ad launch
                        // or fails, the APK hall and then the RPK hall are tried, each result
                        // reported.
                        if (QuitDialogManager.getInstance().isLaunchFromAd()
                                && goToAdHall(activity)) {
                            startHall = true;
                        } else {
                            QGLog.d(TAG, "afterGuide;try default hall");
                            startHall = goToApkHall(activity, null);
                            QuitDialogStat.reportOpenGameHall(activity, "apk", startHall);
                            if (!startHall) {
                                startHall = goToRpkHall(activity, null);
                                QuitDialogStat.reportOpenGameHall(activity, "rpk", startHall);
                            }
                        }

                        if (ElrarixHelper.isGameLoadingHide && !isBack && needMoveToBack && !GameManager.getInstance().isLaunchInOneTask()) {
                            activity.moveTaskToBack(true);
                        }
                    } else if (!isBack) {
                        QGLog.d(TAG, "afterGuide; attack finish only");
                        attackFinishOnly = true;
                    }

                    // After a hall was opened for a non-back quit, the game is not exited here; it
                    // only moves to back when the condition above holds.
                    if (isBack || attackFinishOnly) {
                        InstantGameSDK.quit(isBack);
                    }
                } else {
                    // Every backdoor or non-keep-alive case quits, whatever the value of isBack.
                    InstantGameSDK.quit(isBack);
                }
            }
        });
    }


    private static final String FREQ_CONTROL_TAG = "GameLaunchFreqControlUtil";

    /**
     * Name of the preferences file that holds the last close time per game.
     */
    public static final String FREQ_CONTROL_SP_NAME = "game_launch_freq_config";
    /**
     * Combined with the package name, e.g. "last_launch_" plus "com.demo.game" gives
     * "last_launch_com.demo.game".
     */
    public static final String FREQ_CONTROL_KEY_LAST_LAUNCH_PREFIX = "last_launch_";

    /**
     * Records the close time for launch frequency control, then tells the platform provider about
     * the session's enter and close times.
     */
    public static void recordManualCloseTime(Context ctx, String gamePkgName, String gameName,
                                             long recordEnterTime, boolean isMicroStart,
                                             Boolean isOneTaskGame) {
        // Nothing is stored or reported without a context and package name.
        if (ctx == null || TextUtils.isEmpty(gamePkgName)) {
            QGLog.d(FREQ_CONTROL_TAG, "recordManualCloseTime, context: " + ctx + ", pkg: " + gamePkgName);
            return;
        }
        // Each package keeps only its latest close time, because every call overwrites the same
        // key.
        String key = FREQ_CONTROL_KEY_LAST_LAUNCH_PREFIX + gamePkgName;
        long now = System.currentTimeMillis();
        SPUtil.putLong(ctx, FREQ_CONTROL_SP_NAME, key, now);
        QGLog.d(FREQ_CONTROL_TAG, "recordManualCloseTime: pkg=" + gamePkgName + ", time=" + now);

        // A null isOneTaskGame counts as false.
        boolean isOneTask = (isOneTaskGame != null && isOneTaskGame);

        String callingPkg = LaunchUtil.resolveCallingPkgForManualClose(ctx, gamePkgName);

        // The provider is looked up by name each call; when it or the calling package or game name
        // is missing, the close is only logged and not reported.
        BasePatformGameAbilityProvider provider = (BasePatformGameAbilityProvider) GameProviderManager.getDefault()
                .getProvider("BasePatformGameAbilityProvider");
        if (provider != null &&
                !TextUtils.isEmpty(gamePkgName) &&
                !TextUtils.isEmpty(callingPkg) &&
                !TextUtils.isEmpty(gameName)) {
            try {
                QGLog.d(FREQ_CONTROL_TAG, "notify quick app, callingPkg: " + callingPkg +
                        ", gamePkg: " + gamePkgName +
                        ", gameName: " + gameName +
                        ", enterTime: " + recordEnterTime +
                        ", closeTime: " + now +
                        ", isMicroStart: " + isMicroStart +
                        ", isOneTask: " + isOneTask);
                provider.onGameClosed(callingPkg, gamePkgName, gameName, recordEnterTime, now, isMicroStart, isOneTask);
            } catch (Throwable throwable) {
                QGLog.w(FREQ_CONTROL_TAG, "onGameClosed notify platform fail: " + throwable.getMessage());
            }
        } else {
            QGLog.d(FREQ_CONTROL_TAG, "not notify quick app, callingPkg: " + callingPkg +
                    ", gamePkg: " + gamePkgName +
                    ", gameName: " + gameName);
        }
    }
}
