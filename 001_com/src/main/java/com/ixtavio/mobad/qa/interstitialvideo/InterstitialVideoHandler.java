/*
 * Routes JSON commands carrying a posId to interstitial video ads held per position and reports
 * their outcomes through the inherited notify methods. create builds an InterstitialVideoAd whose
 * listener turns SDK events into named notifications, stores it under its posId and loads it. load
 * and show look the ad up again, and destroy tears it down. Both create and load go through
 * loadAd, which makes the interceptor check before calling the SDK. Load success carries the ad's
 * eCPM as a price, and releaseAll empties and discards the shared instance and its map.
 */
package com.ixtavio.mobad.qa.interstitialvideo;

import android.app.Activity;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.ixtavio.mobad.qa.EventDispatcher;
import com.ixtavio.mobad.qa.EventInterceptor;
import com.ixtavio.mobad.qa.IDispatcher;
import com.ixtavio.mobad.qa.service.AdType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialVideoHandler extends EventDispatcher {

    /**
     * Keyed by posId from create until destroy or releaseAll. onAdReady reads it back, so a ready
     * event is reported only while the entry exists.
     */
    private Map<String, InterstitialVideoAd> ads = new HashMap<>();
    private static InterstitialVideoHandler instance;

    private InterstitialVideoHandler(IDispatcher receiver) {
        super(receiver);
    }

    /**
     * The receiver is used only when the instance is first built. Later calls return the existing
     * handler until releaseAll resets it.
     */
    public static InterstitialVideoHandler getInstance(IDispatcher receiver) {
        if (instance == null) {
            synchronized (InterstitialVideoHandler.class) {
                if (instance == null) {
                    instance = new InterstitialVideoHandler(receiver);
                }
            }
        }
        return instance;
    }

    /**
     * A missing or empty posId reports 1001 without a posId, an unknown posId reports 1003, and an
     * interception reports 1004, all before showAd is reached.
     */
    public void show(JSONObject pObj) {
        String posId = null;
        try {
            posId = pObj.getString("posId");
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail", "show inter video but posId fail:" + pObj.toString(), 1001);
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail", "show inter video but posId empty", 1001);
            return;
        }
        if (!ads.containsKey(posId)) {
            notifyFail(posId, "onInterstitialVideoFail", "InterstitialVideoAd had not created or had destroy", 1003);
            return;
        }
        // Passes false for a show check; loads pass true inside loadAd.
        if (EventInterceptor.getInstance().shouldInterceptType(posId, AdType.INTERSTITIAL_VIDEO, false)) {
            notifyFail(posId, "onInterstitialVideoFail", "adItemData is null", 1004);
            return;
        }
        InterstitialVideoAd mAd = ads.get(posId);
        mAd.showAd();
    }


    /**
     * Unlike show, this method does not check the interceptor itself; that check is in loadAd,
     * which create shares.
     */
    public void load(JSONObject pObj) {
        String posId = null;
        try {
            posId = pObj.getString("posId");
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail", "load inter video but posId fail:" + pObj.toString(), 1001);
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail", "load inter video but posId empty", 1001);
            return;
        }
        if (!ads.containsKey(posId)) {
            notifyFail(posId, "onInterstitialVideoFail", "InterstitialVideoAd had not created or had destroy", 1003);
            return;
        }
        InterstitialVideoAd mAd = ads.get(posId);
        loadAd(posId, mAd);
    }


    public void destroy(JSONObject pObj) {
        String posId = null;
        try {
            posId = pObj.getString("posId");
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail", "destroy inter video but posId fail:" + pObj.toString(), 1001);
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail", "destroy inter video but posId empty", 1001);
            return;
        }
        // Unknown posIds return silently, so repeated destroys send nothing.
        if (!ads.containsKey(posId)) {
            return;
        }
        InterstitialVideoAd mAd = ads.get(posId);
        mAd.destroyAd();
        ads.remove(posId);
    }


    public void create(Activity activity, JSONObject pObj) {
        String posId;
        try {
            posId = pObj.getString("posId");
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail", "create inter video but posId fail:" + pObj.toString(), 1001);
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail", "create inter video  but posId empty", 1001);
            return;
        }
        // A duplicate create neither replaces nor reloads the existing ad.
        if (ads.containsKey(posId)) {
            return;
        }
        InterstitialVideoAd mAd = new InterstitialVideoAd(activity, posId, new IInterstitialVideoAdListener() {
            @Override
            public void onAdClick() {
                sendClick(InterstitialVideoHandler.this, posId, "onInterstitialVideoClick");
            }

            @Override
            public void onAdFailed(int code, String msg) {
                // For example, code 11003 with msg "bad" gives "code: 11003,msg: bad" and is sent
                // as 1001. Code 11002 with a null or empty msg gives "error:11002" and is sent as
                // 1002. Unlisted codes become 1004.
                String errorMsg = TextUtils.isEmpty(msg) ? "error:" + code : "code: " + code + ",msg: " + msg;
                int execode;
                switch (code) {
                    case 10006:
                        execode = 20012;
                        break;
                    case 11002:
                    case 11005:
                        execode = 1002;
                        break;
                    case 11003:
                        execode = 1001;
                        break;
                    default:
                        execode = 1004;
                        break;
                }
                sendFail(InterstitialVideoHandler.this, posId, "onInterstitialVideoFail", errorMsg, execode);
            }

            // Message-only failures and play completion are not reported.
            @Override
            public void onAdFailed(String s) {
            }

            @Override
            public void onAdClose() {
                sendClose(InterstitialVideoHandler.this, posId, "onInterstitialVideoClose");
            }

            @Override
            public void onAdReady() {
                // This looks up the ad by posId when onAdReady fires. If the entry has been
                // removed by destroy or releaseAll, nothing is reported.
                InterstitialVideoAd readyAd = ads == null ? null : ads.get(posId);
                if (readyAd == null) {
                    return;
                }
                // The price is whatever getECPM returns for the stored ad at ready time.
                sendSuccessWithPrice(InterstitialVideoHandler.this, posId, "onInterstitialVideoLoadSuccess", readyAd.getECPM());
            }

            @Override
            public void onVideoPlayComplete() {

            }

            @Override
            public void onAdShow() {
                sendShowSuccess(InterstitialVideoHandler.this, posId, "onInterstitialVideoShowSuccess");
            }
        });
        // Stored before loading, since onAdReady reports only when it finds the ad in the map.
        ads.put(posId, mAd);
        loadAd(posId, mAd);
    }

    /**
     * Load success goes through notifySucWithPrice. Show, click and close use notifySucc and
     * differ only in the function name.
     */
    private static void sendSuccessWithPrice(InterstitialVideoHandler that, String posId, String funcName, int price) {
        that.notifySucWithPrice(posId, funcName, price);
    }

    private static void sendFail(InterstitialVideoHandler that, String posId, String funcName, String msg, int code) {
        that.notifyFail(posId, funcName, msg, code);
    }

    private static void sendShowSuccess(InterstitialVideoHandler that, String posId, String funcName) {
        that.notifySucc(posId, funcName);
    }

    private static void sendClick(InterstitialVideoHandler that, String posId, String funcName) {
        that.notifySucc(posId, funcName);
    }

    private static void sendClose(InterstitialVideoHandler that, String posId, String funcName) {
        that.notifySucc(posId, funcName);
    }

    /**
     * An intercepted load reports 1004 and skips the SDK. A null ad returns without any
     * notification.
     */
    private void loadAd(String posId, InterstitialVideoAd adItemData) {
        if (EventInterceptor.getInstance().shouldInterceptType(posId, AdType.INTERSTITIAL_VIDEO, true)) {
            notifyFail(posId, "onInterstitialVideoFail", "adItemData is null", 1004);
            return;
        }
        if (adItemData == null) {
            return;
        }
        adItemData.loadAd();
    }

    /**
     * Destroys every stored ad, then drops the map and the singleton, so the next getInstance
     * starts a fresh handler with an empty map.
     */
    public static void releaseAll() {
        if (instance == null) {
            return;
        }
        if (instance.ads != null) {
            for (Map.Entry<String, InterstitialVideoAd> entry : instance.ads.entrySet()) {
                InterstitialVideoAd e = entry.getValue();
                e.destroyAd();
            }
            instance.ads = null;
        }
        instance = null;
    }

}
