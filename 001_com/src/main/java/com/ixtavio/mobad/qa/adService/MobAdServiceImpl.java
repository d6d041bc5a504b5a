/*
 * Routes a named function call with a JSON argument to one of ten ad handler classes, or handles
 * it here for setKeyWords. onCallFuncOnUiThread passes the name to checkAndDo, which switches on
 * it and gets the matching handler through getInstance with the shared dispatcher. Create calls
 * also receive the held activity. An unknown name is reported as a protocol failure and yields
 * false, and any throwable raised on the way is logged and also yields false. onExit calls a
 * static teardown on each of the ten handler classes and stops the EventInterceptor timer.
 */
package com.ixtavio.mobad.qa.adService;

import android.app.Activity;

import com.heytap.msp.mobad.api.MobAdManager;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.EventDispatcher;
import com.ixtavio.mobad.qa.EventInterceptor;
import com.ixtavio.mobad.qa.IDispatcher;
import com.ixtavio.mobad.qa.bannerAd.BannerAdManager;
import com.ixtavio.mobad.qa.banner.GameBannerAdManager;
import com.ixtavio.mobad.qa.gamedrawer.GameDrawerManager;
import com.ixtavio.mobad.qa.gameportal.GamePortalHandler;
import com.ixtavio.mobad.qa.interstitial.InterstitialAdManager;
import com.ixtavio.mobad.qa.interstitialvideo.InterstitialVideoHandler;
import com.ixtavio.mobad.qa.json.JsonUtils2;
import com.ixtavio.mobad.qa.nativeAd.NativeAdManager;
import com.ixtavio.mobad.qa.nativeadvance.NativeAdvanceAdManager;
import com.ixtavio.mobad.qa.nativetemplate.NativeTemplateService;
import com.ixtavio.mobad.qa.reward.RewardVideoAdManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MobAdServiceImpl {
    private static final String TAG = "MobAdServiceImpl";
    /**
     * Activity handed only to the createXxx routes; createNativeAdvanceAdComponent and all load,
     * show, hide and destroy routes do not receive it.
     */
    private Activity mActivity;
    /**
     * Shared dispatcher given to every handler's getInstance, used directly for the onSetKeyWords
     * notice, and wrapped in an EventDispatcher for the unsupported-function failure.
     */
    private IDispatcher mDispatcher;

    public MobAdServiceImpl(Activity act, IDispatcher dispatcher) {
        mActivity = act;
        mDispatcher = dispatcher;
    }

    /**
     * Returns true as soon as a case label matches, whatever the handler then does, because
     * handler results are not looked at; false comes only from the default branch. Exceptions from
     * a handler, or the NullPointerException that switching on a null name throws, leave this
     * method and are caught by onCallFuncOnUiThread.
     */
    private boolean checkAndDo(String functionName, JSONObject jsonObject) {
        // Built on every call, but only the default branch uses it.
        EventDispatcher eventDispatcher = new EventDispatcher(mDispatcher);
        switch (functionName) {
            // The case labels are the exact strings callers send, so renaming a label makes that
            // name fall into the default branch and be reported as unsupported.
            case "loadBannerAd":
                BannerAdManager.getInstance(mDispatcher).loadBannerAd(jsonObject);
                break;
            case "createBannerAd":
                BannerAdManager.getInstance(mDispatcher).createBannerAd(mActivity, jsonObject);
                break;
            case "showBannerAd":
                BannerAdManager.getInstance(mDispatcher).showBannerAd(jsonObject);
                break;
            case "hideBannerAd":
                BannerAdManager.getInstance(mDispatcher).hideBannerAd(jsonObject);
                break;
            case "destroyBannerAd":
                BannerAdManager.getInstance(mDispatcher).destroy(jsonObject);
                break;
            case "resizeBannerAd":
                BannerAdManager.getInstance(mDispatcher).resize(jsonObject);
                break;
            // Each ECPM and rank-win/loss route only forwards the JSON; any result reaches the
            // caller through the handler, not through this method's return value.
            case "getBannerAdECPM":
                BannerAdManager.getInstance(mDispatcher).getBannerECPM(jsonObject);
                break;
            case "notifyBannerAdRankWin":
                BannerAdManager.getInstance(mDispatcher).notifyBannerRankWin(jsonObject);
                break;
            case "notifyBannerAdRankLoss":
                BannerAdManager.getInstance(mDispatcher).notifyBannerRankLoss(jsonObject);
                break;

            case "loadInterstitialAd":
                InterstitialAdManager.getInstance(mDispatcher).loadAd(jsonObject);
                break;
            case "createInterstitialAd":
                InterstitialAdManager.getInstance(mDispatcher).createAd(mActivity, jsonObject);
                break;
            case "showInterstitialAd":
                InterstitialAdManager.getInstance(mDispatcher).showAd(jsonObject);
                break;
            case "destroyInterstitialAd":
                InterstitialAdManager.getInstance(mDispatcher).destroyAd(jsonObject);
                break;
            case "getInterstitialAdECPM":
                InterstitialAdManager.getInstance(mDispatcher).queryEcpm(jsonObject);
                break;
            case "notifyInterstitialAdRankWin":
                InterstitialAdManager.getInstance(mDispatcher).notifyRankWin(jsonObject);
                break;
            case "notifyInterstitialAdRankLoss":
                InterstitialAdManager.getInstance(mDispatcher).notifyRankLoss(jsonObject);
                break;

            case "loadNativeAd":
                NativeAdManager.getInstance(mDispatcher).loadNativeAd(jsonObject);
                break;
            case "createNativeAd":
                NativeAdManager.getInstance(mDispatcher).createNativeAd(mActivity, jsonObject);
                break;
            case "destroyNativeAd":
                NativeAdManager.getInstance(mDispatcher).destroy(jsonObject);
                break;
            case "reportNativeAdShow":
                NativeAdManager.getInstance(mDispatcher).reportNativeAdShow(jsonObject);
                break;
            case "reportNativeAdClick":
                NativeAdManager.getInstance(mDispatcher).reportNativeAdClick(jsonObject);
                break;

            // notifyRewardVideoAdRewarded maps to notifyRewardVideo; the other reward routes
            // follow the load, create, show, destroy pattern.
            case "loadRewardVideoAd":
                RewardVideoAdManager.getInstance(mDispatcher).loadRewardVideo(jsonObject);
                break;
            case "createRewardVideoAd":
                RewardVideoAdManager.getInstance(mDispatcher).createRewardVideo(mActivity, jsonObject);
                break;
            case "showRewardVideoAd":
                RewardVideoAdManager.getInstance(mDispatcher).showRewardVideo(jsonObject);
                break;
            case "destroyRewardVideoAd":
                RewardVideoAdManager.getInstance(mDispatcher).destroyRewardVideo(jsonObject);
                break;
            case "notifyRewardVideoAdRewarded":
                RewardVideoAdManager.getInstance(mDispatcher).notifyRewardVideo(jsonObject);
                break;
            case "getRewardVideoAdECPM":
                RewardVideoAdManager.getInstance(mDispatcher).getEcpm(jsonObject);
                break;
            case "notifyRewardVideoAdRankWin":
                RewardVideoAdManager.getInstance(mDispatcher).notifyRankWin(jsonObject);
                break;
            case "notifyRewardVideoAdRankLoss":
                RewardVideoAdManager.getInstance(mDispatcher).notifyRankLoss(jsonObject);
                break;

            // The game banner group has no load route, and resizeGameBannerAd is served by
            // moveBanner.
            case "createGameBannerAd":
                GameBannerAdManager.getInstance(mDispatcher).createBanner(mActivity, jsonObject);
                break;
            case "showGameBannerAd":
                GameBannerAdManager.getInstance(mDispatcher).showBanner(jsonObject);
                break;
            case "hideGameBannerAd":
                GameBannerAdManager.getInstance(mDispatcher).hideBanner(jsonObject);
                break;
            case "destroyGameBannerAd":
                GameBannerAdManager.getInstance(mDispatcher).destroyBanner(jsonObject);
                break;
            case "resizeGameBannerAd":
                GameBannerAdManager.getInstance(mDispatcher).moveBanner(jsonObject);
                break;

            case "createGamePortalAd":
                GamePortalHandler.getInstance(mDispatcher).create(mActivity, jsonObject);
                break;
            case "loadGamePortalAd":
                GamePortalHandler.getInstance(mDispatcher).load(jsonObject);
                break;
            case "showGamePortalAd":
                GamePortalHandler.getInstance(mDispatcher).show(jsonObject);
                break;
            case "destroyGamePortalAd":
                GamePortalHandler.getInstance(mDispatcher).destroy(jsonObject);
                break;

            // Game drawer routes map to createInterstitial, showInterstitial and hideInterstitial,
            // and destroy maps to destroyAd2; these handler methods have names that differ from
            // the routes.
            case "createGameDrawerAd":
                GameDrawerManager.getInstance(mDispatcher).createInterstitial(mActivity, jsonObject);
                break;
            case "showGameDrawerAd":
                GameDrawerManager.getInstance(mDispatcher).showInterstitial(jsonObject);
                break;
            case "hideGameDrawerAd":
                GameDrawerManager.getInstance(mDispatcher).hideInterstitial(jsonObject);
                break;

            case "destroyGameDrawerAd":
                GameDrawerManager.getInstance(mDispatcher).destroyAd2(jsonObject);
                break;
            case "createInterstitialVideoAd":
                InterstitialVideoHandler.getInstance(mDispatcher).create(mActivity, jsonObject);
                break;
            case "loadInterstitialVideoAd":
                InterstitialVideoHandler.getInstance(mDispatcher).load(jsonObject);
                break;

            case "showInterstitialVideoAd":
                InterstitialVideoHandler.getInstance(mDispatcher).show(jsonObject);
                break;
            case "destroyInterstitialVideoAd":
                InterstitialVideoHandler.getInstance(mDispatcher).destroy(jsonObject);
                break;
            // Handled by this class instead of a handler, so it bypasses getInstance entirely.
            case "setKeyWords":
                setKeyWords(jsonObject);
                break;
            // The "CustomAd" routes are all served by NativeTemplateService.
            case "createCustomAd":
                NativeTemplateService.getInstance(mDispatcher).createTemplateAd(mActivity, jsonObject);
                break;

            case "loadCustomAd":
                NativeTemplateService.getInstance(mDispatcher).loadTemplateAd(jsonObject);
                break;
            case "showCustomAd":
                NativeTemplateService.getInstance(mDispatcher).showTemplateAd(jsonObject);
                break;
            case "hideCustomAd":
                NativeTemplateService.getInstance(mDispatcher).hideTemplateAd(jsonObject);
                break;
            case "destroyCustomAd":
                NativeTemplateService.getInstance(mDispatcher).destroyTemplateAd(jsonObject);
                break;

            case "getCustomAdECPM":
                NativeTemplateService.getInstance(mDispatcher).getEcpm(jsonObject);
                break;
            case "notifyCustomAdRankWin":
                NativeTemplateService.getInstance(mDispatcher).notifyRankWin(jsonObject);
                break;
            case "notifyCustomAdRankLoss":
                NativeTemplateService.getInstance(mDispatcher).notifyRankLoss(jsonObject);
                break;
            // Unlike createNativeAdvanceAd, the component route is not given the activity.
            case "createNativeAdvanceAdComponent":
                NativeAdvanceAdManager.getInstance(mDispatcher).createComponent(jsonObject);
                break;
            case "updateNativeAdvanceAdComponent":
                NativeAdvanceAdManager.getInstance(mDispatcher).updateComponent(jsonObject);
                break;
            case "createNativeAdvanceAd":
                NativeAdvanceAdManager.getInstance(mDispatcher).createAd(mActivity, jsonObject);
                break;
            case "loadNativeAdvanceAd":
                NativeAdvanceAdManager.getInstance(mDispatcher).loadAd(jsonObject);
                break;
            case "showNativeAdvanceAd":
                NativeAdvanceAdManager.getInstance(mDispatcher).showAd(jsonObject);
                break;
            case "destroyNativeAdvanceAd":
                NativeAdvanceAdManager.getInstance(mDispatcher).destroyAd(jsonObject);
                break;
            case "resizeNativeAdvanceAd":
                NativeAdvanceAdManager.getInstance(mDispatcher).resizeAd(jsonObject);
                break;
            // hideTemplate, despite its name, queries the eCPM (the wrapper's reportEcpm).
            case "getNativeAdvanceECPM":
                NativeAdvanceAdManager.getInstance(mDispatcher).hideTemplate(jsonObject);
                break;
            case "notifyNativeAdvanceRankWin":
                NativeAdvanceAdManager.getInstance(mDispatcher).notifyRankWin(jsonObject);
                break;
            case "notifyNativeAdvanceRankLoss":
                NativeAdvanceAdManager.getInstance(mDispatcher).notifyRankLoss(jsonObject);
                break;
            default:
                // For example, the name "foo" gives event "onProtocolFail", message "unsupport
                // function：foo" (with a full-width colon) and code 1001.
                eventDispatcher.notifyServiceFail("onProtocolFail", "unsupport function：" + functionName, 1001);
                return false;
        }

        // True means only that the name was routed.
        return true;
    }

    /**
     * Reads "keyWords", passes it to MobAdManager and always ends with an onSetKeyWords notice
     * whose payload is {"data":{"code":0,"msg":"ok"}} when the SDK returns true, or code -1 with
     * "Unknown error. " otherwise. A null jsonObject throws at the first log line, which
     * onCallFuncOnUiThread then catches.
     */
    private void setKeyWords(JSONObject jsonObject) {
        LogTool.d(TAG, "setKeyWords: " + jsonObject.toString());
        JSONObject jsonData = new JSONObject();
        String keyWords = JsonUtils2.safeOptString2(jsonObject, "keyWords");
        // If a put throws, the failure is logged and the notice is still sent with whatever
        // jsonData holds at that point, which may be an empty object.
        try {
            JSONObject data = new JSONObject();
            if (MobAdManager.getInstance().setKeyWords(keyWords)) {
                data.put("code", 0);
                data.put("msg", "ok");
            } else {
                data.put("code", -1);
                data.put("msg", "Unknown error. ");
            }
            jsonData.put("data", data);
        } catch (JSONException e) {
            LogTool.d(TAG, "setKeyWords fail:", e);
        }
        LogTool.d(TAG, "notify onSetKeyWords, " + jsonData);
        mDispatcher.notice("onSetKeyWords", jsonData.toString());
    }

    /**
     * Catches Throwable rather than Exception, so errors as well as runtime exceptions from any
     * handler become a logged warning and a false return instead of leaving this method.
     */
    public boolean onCallFuncOnUiThread(String methodName, JSONObject argus) {
        try {
            return checkAndDo(methodName, argus);
        } catch (Throwable e) {
            LogTool.w(TAG, "onCallFuncOnUiThread() failed", e);
        }

        return false;
    }

    /**
     * Works only through static calls on the handler classes plus EventInterceptor, so it does not
     * touch mActivity or mDispatcher and needs no prior call on this instance.
     */
    public void onExit() {
        BannerAdManager.destroyAll();
        InterstitialAdManager.destroyAll();
        InterstitialVideoHandler.releaseAll();
        NativeAdManager.destroyAll();
        RewardVideoAdManager.destroyInstance();
        GameBannerAdManager.destroyAll();
        GamePortalHandler.releaseAll();
        GameDrawerManager.release();
        NativeTemplateService.release();
        NativeAdvanceAdManager.destroyAll();
        EventInterceptor.getInstance().stopTimer();
    }
}
