/*
 * Routes string-named function calls from the JavaScript side to the ad implementation, as an
 * InstantService subclass. onCallFuncOnUiThread parses the params JSON and takes its "data"
 * object. It answers "init" at once with {"data":{}} and hands every other name to
 * MobAdServiceImpl, turning that call's boolean into success or error code 1004. Events travel the
 * other way through mDispatcher, which logs each one and passes it to the inherited
 * noticeWhenFocus. The constructor gives that same dispatcher to the implementation and to
 * BannerAdManager.
 */
package com.ixtavio.mobad.qa;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nearme.instant.game.sdk.InstantService;
import com.nearme.instant.game.sdk.NativeFuncCallback;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.logan.api.LogInitParams;
import com.ixtavio.mobad.factory.QuickUtils;
import com.ixtavio.mobad.qa.adService.MobAdServiceImpl;
import com.ixtavio.mobad.qa.bannerAd.BannerAdManager;
import com.ixtavio.mobad.qa.json.NativeFuncCallbackUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class MobAdService extends InstantService {
    private static final String TAG = "MobAdService";
    //  interface in js
    public static final String INIT = "init";

    /**
     * Function names arrive as functionName. This class compares only INIT; any other name, these
     * included, goes to mImpl unchanged.
     */
    public static final String SET_KEY_WORDS = "setKeyWords";
    //banner
    public static final String CREATE_BANNER_AD = "createBannerAd";
    public static final String DESTROY_BANNER_AD = "destroyBannerAd";
    public static final String SHOW_BANNER_AD = "showBannerAd";
    public static final String HIDE_BANNER_AD = "hideBannerAd";
    public static final String RESIZE_BANNER_AD = "resizeBannerAd";
    public static final String LOAD_BANNER_AD = "loadBannerAd";

    //RewardVideo
    public static final String CREATE_REWARD_VIDEO_AD = "createRewardVideoAd";//incentiveAd
    public static final String SHOW_REWARD_VIDEO_AD = "showRewardVideoAd";
    public static final String LOAD_REWARD_VIDEO_AD = "loadRewardVideoAd";
    /**
     * Though deprecated, this name is still forwarded to mImpl like any other non-init name.
     */
    @Deprecated
    public static final String DESTROY_REWARD_VIDEO_AD = "destroyRewardVideoAd";

    /* ECPM and NotifyRank */
    public static final String GET_BANNER_AD_ECPM = "getBannerAdECPM";
    public static final String NOTIFY_BANNER_AD_RANK_WIN = "notifyBannerAdRankWin";
    public static final String NOTIFY_BANNER_AD_RANK_LOSS = "notifyBannerAdRankLoss";

    public static final String GET_INTERSTITIAL_AD_ECPM = "getInterstitialAdECPM";
    public static final String NOTIFY_INTERSTITIAL_AD_RANK_WIN = "notifyInterstitialAdRankWin";
    public static final String NOTIFY_INTERSTITIAL_AD_RANK_LOSS = "notifyInterstitialAdRankLoss";

    public static final String GET_REWARD_VIDEO_AD_ECPM = "getRewardVideoAdECPM";
    public static final String NOTIFY_REWARD_VIDEO_AD_RANK_WIN = "notifyRewardVideoAdRankWin";
    public static final String NOTIFY_REWARD_VIDEO_AD_RANK_LOSS = "notifyRewardVideoAdRankLoss";

    //原生广告
    public static final String CREATE_NATIVE_AD = "createNativeAd";
    public static final String LOAD_NATIVE_AD = "loadNativeAd";
    public static final String REPORT_NATIVE_AD_SHOW = "reportNativeAdShow";
    public static final String REPORT_NATIVE_AD_CLICK = "reportNativeAdClick";
    public static final String DESTROY_NATIVE_AD = "destroyNativeAd";


    // reward notification
    public static final String NOTIFY_REWARD_VIDEO_AD = "notifyRewardVideoAdRewarded";

    // interstitial
    public static final String CREATE_INTERSTITIAL_AD = "createInterstitialAd";
    @Deprecated
    public static final String LOAD_INTERSTITIAL_AD = "loadInterstitialAd";
    public static final String SHOW_INTERSTITIAL_AD = "showInterstitialAd";
    public static final String DESTROY_INTERSTITIAL_AD = "destroyInterstitialAd";


    //模板自渲染广告
    public static final String CREATE_NATIVE_TEMPLATE_AD = "createCustomAd";
    public static final String LOAD_NATIVE_TEMPLATE_AD = "loadCustomAd";
    public static final String SHOW_NATIVE_TEMPLATE_AD = "showCustomAd";
    public static final String HIDE_NATIVE_TEMPLATE_AD = "hideCustomAd";
    public static final String DESTROY_NATIVE_TEMPLATE_AD = "destroyCustomAd";
    public static final String GET_NATIVE_TEMPLATE_ECPM = "getCustomAdECPM";
    public static final String NOTIFY_NATIVE_TEMPLATE_RANK_WIN = "notifyCustomAdRankWin";
    public static final String NOTIFY_NATIVE_TEMPLATE_RANK_LOSS = "notifyCustomAdRankLoss";
    /**
     * 原生自渲染
     */
    public static final String CREATE_NATIVE_ADVANCE_AD = "createNativeAdvanceAd";
    public static final String LOAD_NATIVE_ADVANCE_AD = "loadNativeAdvanceAd";
    public static final String SHOW_NATIVE_ADVANCE_AD = "showNativeAdvanceAd";
    public static final String RESIZE_NATIVE_ADVANCE_AD = "resizeNativeAdvanceAd";
    public static final String DESTROY_NATIVE_ADVANCE_AD = "destroyNativeAdvanceAd";
    public static final String GET_NATIVE_ADVANCE_ECPM = "getNativeAdvanceECPM";
    public static final String NOTIFY_NATIVE_ADVANCE_RANK_WIN = "notifyNativeAdvanceRankWin";
    public static final String NOTIFY_NATIVE_ADVANCE_RANK_LOSS = "notifyNativeAdvanceRankLoss";
    public static final String CREATE_NATIVE_ADVANCE_COMPONENT = "createNativeAdvanceAdComponent";
    public static final String UPDATE_NATIVE_ADVANCE_COMPONENT = "updateNativeAdvanceAdComponent";


    /**
     * 游戏盒子原生广告
     */
    public static final String CREATE_GAME_BANNER_AD = "createGameBannerAd";
    public static final String RESIZE_GAME_BANNER_AD = "resizeGameBannerAd";
    public static final String SHOW_GAME_BANNER_AD = "showGameBannerAd";
    public static final String HIDE_GAME_BANNER_AD = "hideGameBannerAd";
    public static final String DESTROY_GAME_BANNER_AD = "destroyGameBannerAd";

    /**
     * 游戏盒子-互跳入口广告
     */
    public static final String CREATE_GAME_PORTAL_AD = "createGamePortalAd";
    public static final String LOAD_GAME_PORTAL_AD = "loadGamePortalAd";
    public static final String SHOW_GAME_PORTAL_AD = "showGamePortalAd";
    public static final String DESTROY_GAME_PORTAL_AD = "destroyGamePortalAd";

    /**
     * 游戏盒子-插屏抽屉广告
     */
    public static final String CREATE_GAME_DRAWER_AD = "createGameDrawerAd";
    public static final String SHOW_GAME_DRAWER_AD = "showGameDrawerAd";
    public static final String HIDE_GAME_DRAWER_AD = "hideGameDrawerAd";
    public static final String DESTROY_GAME_DRAWER_AD = "destroyGameDrawerAd";

    /**
     * 插屏视频广告
     */
    public static final String CREATE_INTERSTITIAL_VIDEO_AD = "createInterstitialVideoAd";
    @Deprecated
    public static final String LOAD_INTERSTITIAL_VIDEO_AD = "loadInterstitialVideoAd";
    public static final String SHOW_INTERSTITIAL_VIDEO_AD = "showInterstitialVideoAd";
    public static final String DESTROY_INTERSTITIAL_VIDEO_AD = "destroyInterstitialVideoAd";
    // 失败响应码
    private static final int INIT_FAIL = (-1);
    // 参数
    private static final String PARAMS_DEBUG = "isDebug";
    private static final String PARAMS_APPID = "appId";
    private static final String KEY_DATA = "data";
    /**
     * Handles every function name except init; it is built once in the constructor and told of
     * exit in onExit.
     */
    private final MobAdServiceImpl mImpl;

    /**
     * The same payload is sent for parse failure (1001) and for a rejected or failed call (1004),
     * so only the code tells them apart.
     */
    private static final String DEFAUL_ERROR_DATA = "{\"data\":{\"msg\":\"\"}}";
    // InitFail message
    private static final String INIT_FAIL_BY_APPID_NULL = "appId must no be null";
    /**
     * Guards initLog so logging is set up at most once per instance; compareAndSet makes the check
     * and the set a single atomic step.
     */
    private AtomicBoolean hasInit = new AtomicBoolean(false);
    private final Activity mActivity;

    /**
     * mDispatcher is a field initializer, which Java runs before this constructor body, so the
     * dispatcher handed to MobAdServiceImpl and BannerAdManager is already non-null. MinPercent
     * goes straight to setBannerMinPercent.
     */
    public MobAdService(Activity activity, float MinPercent) {
        mActivity = activity;
        mImpl = new MobAdServiceImpl(mActivity, mDispatcher);
        initLog(activity.getApplicationContext());
        BannerAdManager.getInstance(mDispatcher).setBannerMinPercent(MinPercent);
        QuickUtils.setIsQuickGame(true);

    }

    /**
     * Each notice sent through this dispatcher is logged at debug level with its name and data,
     * then passed on unchanged to noticeWhenFocus.
     */
    private final IDispatcher mDispatcher = new IDispatcher() {
        @Override
        public void notice(String funcName, String data) {
            LogTool.d(TAG, "notify " + funcName + ", " + data);
            noticeWhenFocus(funcName, data);
        }
    };


    @Override
    public void onExit() {
        // Only mImpl is told of exit here; BannerAdManager gets no call.
        if (mImpl != null) {
            mImpl.onExit();
        }

    }

    /**
     * Left empty: a call arriving here gets no answer. Routing happens only in
     * onCallFuncOnUiThread.
     */
    @Override
    public void onCallFunc(String s, String s1, NativeFuncCallback nativeFuncCallback) {
    }

    @Override
    public void onCallFuncOnUiThread(String functionName, String params, final NativeFuncCallback callback) {
        JSONObject jsonData;
        try {
            // TextUtils.isEmpty is true for both null and "", and either leads to an empty data
            // object below.
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonParam = new JSONObject(params);
                // optJSONObject yields null when "data" is absent or is not an object, as with
                // {"data":5}. With {"data":{"a":1}}, jsonData becomes {"a":1}.
                jsonData = jsonParam.optJSONObject(KEY_DATA);
            } else {
                jsonData = null;
            }
        } catch (Throwable e) {
            LogTool.w(TAG, "onCallFuncOnUiThread() failed", e);
            // Malformed params such as "{" are answered with code 1001 and reach neither init nor
            // mImpl.
            NativeFuncCallbackUtils.invokeOnResult(callback, 1001, DEFAUL_ERROR_DATA);
            return;
        }
        // Ensures both init and mImpl always receive a non-null object.
        if (jsonData == null) {
            jsonData = new JSONObject();
        }
        // Built for every call but used only by init. It wraps the result under "data", so the
        // empty result from init becomes {"data":{}}.
        JsonResultCallback initResultCallback = new JsonResultCallback() {
            @Override
            public void deliverResult(JSONObject successData) {
                LogTool.dArray(TAG, "init succ", "data=", successData);
                JSONObject json = new JSONObject();
                // Any non-null result, even an empty one, is wrapped; a null result leaves json as
                // {}.
                if (successData != null && successData.length() >= 0) {
                    try {
                        json.put(KEY_DATA, successData);
                    } catch (Throwable e) {
                        LogTool.w(TAG, "init succ onSuccess() failed", e);
                        // A failure while wrapping gets code 1004, the same code as a rejected
                        // function.
                        NativeFuncCallbackUtils.invokeOnResult(callback, 1004,
                                DEFAUL_ERROR_DATA);
                        return;
                    }
                }
                NativeFuncCallbackUtils.invokeOnSuccess(callback, json.toString());
            }
        };
        // init is answered locally and never reaches mImpl.
        if (INIT.equals(functionName)) {
            init(jsonData, initResultCallback);
        } else {
            LogTool.dArray(TAG, "onCallFuncOnUiThread()", "functionName=", functionName, "params=", params);
            // The boolean from mImpl decides the reply: true gives success with an empty string,
            // and false gives code 1004 with DEFAUL_ERROR_DATA.
            if (mImpl != null && mImpl.onCallFuncOnUiThread(functionName, jsonData)) {
                NativeFuncCallbackUtils.invokeOnSuccess(callback, "");
            } else {
                NativeFuncCallbackUtils.invokeOnResult(callback, 1004,
                        DEFAUL_ERROR_DATA);
            }
        }
    }

    /**
     * Sets up LogTool once per instance with console level 4, file level 1, files expiring after 7
     * days, base tag "mob_ad" and the app's package name.
     */
    private void initLog(Context context) {
        if (!hasInit.compareAndSet(false, true)) {
            return;
        }
        LogTool.init(new LogInitParams.Builder()
                .setConsoleLogLevel(4)
                .setFileLogLevel(1)
                .setFileExpireDays(7)
                .setBaseTag("mob_ad")
                .setPkgName(context.getPackageName()).build(context.getApplicationContext()));
    }

    /**
     * 初始化：直接回调空的成功结果，params 未使用
     */
    private void  init(JSONObject params, JsonResultCallback callback) {
        // With a null callback, init does nothing at all.
        if (callback != null) {
            callback.deliverEmpty();
        }
    }


}
