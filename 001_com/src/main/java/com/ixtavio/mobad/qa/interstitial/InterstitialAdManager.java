/*
 * Manages interstitial ads keyed by position id inside a process-wide singleton. It turns JSON
 * requests into calls on the ad SDK and turns SDK callbacks into dispatcher events. Every public
 * request method first reads "posId" and reports a malformed or empty id as onProtocolFail with
 * code 1001. createAd must run before any load, show, rank or eCPM request for the same id;
 * otherwise those requests answer onInterstitialFail with code 1003. SDK callbacks go out through
 * the static notify helpers with fixed event names, and destroyAd or destroyAll remove ads from
 * the shared map.
 */
package com.ixtavio.mobad.qa.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.ixtavio.mobad.qa.EventDispatcher;
import com.ixtavio.mobad.qa.EventInterceptor;
import com.ixtavio.mobad.qa.IDispatcher;
import com.ixtavio.mobad.qa.json.JsonUtils2;
import com.ixtavio.mobad.qa.service.AdType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插屏广告管理类
 */
public class InterstitialAdManager extends EventDispatcher {
    /**
     * Created lazily by getInstance and cleared by destroyAll, so a later getInstance builds a
     * fresh manager with an empty map.
     */
    private static InterstitialAdManager instance;
    /**
     * Maps each position id to at most one SDK ad. destroyAll sets this to null, which is why
     * onAdReady checks it before reading.
     */
    private Map<String, InterstitialAd> interstitialAds = new HashMap<>();

    /**
     * The dispatcher is used only when the instance is first created; while an instance exists,
     * the argument on later calls is ignored. The first check skips the lock when the instance
     * already exists, and the second check inside the lock keeps two threads from both creating
     * one.
     */
    public static InterstitialAdManager getInstance(IDispatcher dispatcher) {
        if (instance!=null) {
            return instance;
        }
        synchronized (InterstitialAdManager.class) {
            if (instance==null) {
                instance = new InterstitialAdManager(dispatcher);
            }
        }
        return instance;
    }

    private InterstitialAdManager(IDispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Creates the ad for one id and starts loading it. A second create for an id already in the
     * map returns without any event and without reloading; loadAd is the way to load again.
     */
    public void createAd(final Activity activity, JSONObject jsonObject) {
        final String posId;
        try {
            posId = jsonObject.getString("posId");
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail", "create inter but posId fail:" + jsonObject.toString(), 1001);
            return;
        }
        if(TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail", "create inter but posId empty", 1001);
            return;
        }
        if (interstitialAds.containsKey(posId)) {
            return;
        }
        InterstitialAd interstitialAd = new InterstitialAd(activity, posId);
        // The listener captures posId, so each callback reports events for the position it was
        // created for.
        interstitialAd.setAdListener(new IInterstitialAdListener() {

            @Override
            public void onAdClick() {
                notifyClickSucc(InterstitialAdManager.this, posId, "onInterstitialClick");
            }

            @Override
            public void onAdClose() {
                notifyCloseSucc(InterstitialAdManager.this, posId, "onInterstitialClose");
            }

            @Override
            public void onAdFailed(int code, String msg) {
                // Maps SDK failure codes to the codes sent upward: 10006 becomes 20012, 11002 and
                // 11005 become 1002, 11003 becomes 1001, and anything else becomes 1004. For
                // example, code 11005 with an empty message is sent as "error:11005" with code
                // 1002.
                int appFailInterfaceCode = 1004;
                String errMsg = TextUtils.isEmpty(msg) ? "error:" + code : "code: " + code +",msg: " + msg;
                switch (code) {
                    case 10006:
                        appFailInterfaceCode = 20012;
                        break;
                    case 11002:
                    case 11005:
                        appFailInterfaceCode = 1002;
                        break;
                    case 11003:
                        appFailInterfaceCode = 1001;
                        break;
                    default:
                        appFailInterfaceCode = 1004;
                        break;
                }
                notifyFailWithCode(InterstitialAdManager.this, posId, "onInterstitialFail",errMsg,appFailInterfaceCode);
            }

            // Failures are reported only by the code-and-message overload; this one does nothing.
            @Override
            @Deprecated
            public void onAdFailed(String msg) {
            }

            @Override
            public void onAdReady() {
                // Reads the ad back from the map to get its eCPM. If the ad was destroyed, or
                // destroyAll nulled the map before this callback, no load success is sent.
                InterstitialAd interstitialAd = interstitialAds == null ? null : interstitialAds.get(posId);
                if (interstitialAd == null) {
                    return;
                }
                notifySuccWithPrice(InterstitialAdManager.this, posId, "onInterstitialLoadSuccess", interstitialAd.getECPM());
            }

            @Override
            public void onAdShow() {
                notifyShowSucc(InterstitialAdManager.this, posId, "onInterstitialShowSuccess");
            }

        });
        // The ad is stored before loading so that onAdReady can find it in the map.
        interstitialAds.put(posId, interstitialAd);
        performLoad(posId, interstitialAd);
    }

    /**
     * Reloads an ad that createAd made earlier; an unknown id gets code 1003.
     */
    public void loadAd(JSONObject jsonObject) {
        String posId;
        try {
            posId = jsonObject.getString("posId");
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail", "load inter but posId fail:" + jsonObject.toString(), 1001);
            return;
        }
        if(TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail","load inter but posId empty", 1001);
            return;
        }
        if (!interstitialAds.containsKey(posId)) {
            notifyFail(posId, "onInterstitialFail", "InterstitialAd had not created or had destroy", 1003);
            return;
        }
        performLoad(posId, interstitialAds.get(posId));
    }

    /**
     * Loads the ad unless the interceptor blocks this position.
     */
    private void performLoad(String posId, InterstitialAd interstitialAd) {
        // Load passes true as the last argument here, while showAd passes false. A blocked load is
        // reported as onInterstitialFail with code 1004, and this happens before the null check
        // below.
        if (EventInterceptor.getInstance().shouldInterceptType(posId, AdType.INTERSTITIAL, true)) {
            notifyFail(posId, "onInterstitialFail", "adItemData is null", 1004);
            return;
        }
        // A null ad returns quietly, with no event sent.
        if (interstitialAd == null) {
            return;
        }
        interstitialAd.loadAd();
    }

    public void showAd(JSONObject jsonObject) {
        String posId;
        try {
            posId = jsonObject.getString("posId");
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail", "show inter but posId fail:" + jsonObject.toString(), 1001);
            return;
        }
        if(TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail", "show inter but posId empty", 1001);
            return;
        }
        if (!interstitialAds.containsKey(posId)) {
            notifyFail(posId, "onInterstitialFail", "InterstitialAd had not created or had destroy", 1003);
            return;
        }
        // The interceptor is asked again at show time, so a position can still be blocked after a
        // successful load.
        if (EventInterceptor.getInstance().shouldInterceptType(posId, AdType.INTERSTITIAL, false)) {
            notifyFail(posId, "onInterstitialFail", "adItemData is null", 1004);
            return;
        }
        interstitialAds.get(posId).showAd();
    }

    /**
     * Destroys the SDK ad and removes its entry so the id can be created again. An unknown id is
     * ignored without any event.
     */
    public void destroyAd(JSONObject jsonObject) {
        String posId;
        try {
            posId = jsonObject.getString("posId");
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail", "destroy inter but posId fail:" + jsonObject.toString(), 1001);
            return;
        }
        if(TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail", "destroy inter but posId empty", 1001);
            return;
        }
        if (!interstitialAds.containsKey(posId)) {
            return;
        }
        interstitialAds.get(posId).destroyAd();
        interstitialAds.remove(posId);
    }

    /**
     * Destroys every stored ad, then drops both the map and the instance.
     */
    public static void destroyAll() {
        if (instance==null) {
            return;
        }
        if(instance.interstitialAds!=null) {
            for(Map.Entry<String, InterstitialAd> entry : instance.interstitialAds.entrySet()){
                entry.getValue().destroyAd();
            }
            instance.interstitialAds = null;
        }
        instance = null;
    }

    /**
     * These static helpers only forward to the dispatcher's notify methods on the given manager,
     * passing through the event names chosen in the listener.
     */
    public static void notifyShowSucc(InterstitialAdManager eventDispatcher, String posId, String event) {
        eventDispatcher.notifySucc(posId, event);
    }

    public static void notifyCloseSucc(InterstitialAdManager eventDispatcher, String posId, String event) {
        eventDispatcher.notifySucc(posId, event);
    }

    public static void notifyClickSucc(InterstitialAdManager eventDispatcher, String posId, String event) {
        eventDispatcher.notifySucc(posId, event);
    }

    public static void notifySuccWithPrice(InterstitialAdManager eventDispatcher, String posId, String event, int price) {
        eventDispatcher.notifySucWithPrice(posId, event, price);
    }

    public static void notifyFailWithCode(InterstitialAdManager eventDispatcher, String posId, String event, String msg, int code) {
        eventDispatcher.notifyFail(posId, event, msg, code);
    }

    /**
     * Tells the SDK that this ad won ranking, passing it lossPrice. The ad must exist (otherwise
     * 1003) and lossPrice must be readable as an int (otherwise onInterstitialFail with 1001).
     * onNotifyInterstitialRankWin is sent only after the SDK call.
     */
    public void notifyRankWin(JSONObject jsonObject) {
        String posId;
        try {
            posId = jsonObject.getString("posId");
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail", "notifyRankWin interstitial but posId fail:" + jsonObject.toString(), 1001);
            return;
        }
        if(TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail", "notifyRankWin interstitial but posId empty:" + jsonObject.toString(), 1001);
            return;
        }
        final InterstitialAd interstitialAd = interstitialAds.get(posId);
        if (interstitialAd == null) {
            notifyFail(posId, "onInterstitialFail", "interstitial had not create or had destroy", 1003);
            return;
        }

        int lossPrice;
        try {
            lossPrice = jsonObject.getInt("lossPrice");
        } catch (JSONException e) {
            notifyFail(posId, "onInterstitialFail", "notifyRankWin interstitial but param is null or invalid:" + jsonObject.toString(), 1001);
            return;
        }
        interstitialAd.notifyRankWin(lossPrice);
        notifySucc(posId, "onNotifyInterstitialRankWin");
    }

    public void notifyRankLoss(JSONObject jsonObject) {
        String posId;
        try {
            posId = jsonObject.getString("posId");
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail", "notifyRankLoss interstitial but posId fail:" + jsonObject.toString(), 1001);
            return;
        }
        if(TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail", "notifyRankLoss interstitial but posId empty:" + jsonObject.toString(), 1001);
            return;
        }
        final InterstitialAd interstitialAd = interstitialAds.get(posId);
        if (interstitialAd == null) {
            notifyFail(posId, "onInterstitialFail", "interstitial had not create or had destroy", 1003);
            return;
        }

        int winPrice;
        int code;
        String channel;

        // winPrice, code and channel are all required. Any missing or unreadable value aborts with
        // code 1001 before the SDK is told anything.
        try {
            winPrice = jsonObject.getInt("winPrice");
            code = jsonObject.getInt("code");
            channel = jsonObject.getString("channel");
        } catch (Exception e) {
            notifyFail(posId, "onInterstitialFail", "notifyRankLoss interstitial but param is null or invalid:" + jsonObject.toString(), 1001);
            return;
        }
        interstitialAd.notifyRankLoss(code, channel, winPrice);
        notifySucc(posId, "onNotifyInterstitialRankLoss");
    }

    /**
     * Sends the ad's current eCPM as onGetInterstitialECPM, wrapped by
     * JsonUtils2.createEcpmDataJson.
     */
    public void queryEcpm(JSONObject jsonObject) {
        String posId;
        try {
            posId = jsonObject.getString("posId");
        } catch (JSONException e) {
            notifyServiceFail("onProtocolFail", "get interstitial ecpm but posId fail:" + jsonObject.toString(), 1001);
            return;
        }
        if(TextUtils.isEmpty(posId)) {
            notifyServiceFail("onProtocolFail", "get interstitial ecpm but posId empty:" + jsonObject.toString(), 1001);
            return;
        }
        final InterstitialAd interstitialAd = interstitialAds.get(posId);
        if (interstitialAd == null) {
            notifyFail(posId, "onInterstitialFail", "interstitial had not create or had destroy", 1003);
            return;
        }
        notifySucc(posId, "onGetInterstitialECPM", JsonUtils2.createEcpmDataJson(interstitialAd.getECPM()));
    }
}
