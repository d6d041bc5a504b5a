package app.core;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.QEInterstitialAd;
import com.heytap.msp.mobad.api.listener.IInstantExitListener;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.ixtavio.mobad.ad.interstitial.InterstitialParams;
import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.bridge.ICallback;
import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One interstitial ad. It is made and loaded on the activity's UI thread right after construction
 * (an interstitial has no load call of its own); its state goes "create", "load", then
 * "ad_load_success" or "ad_load_error". Listeners registered by event name (onLoad, onError,
 * onShow, onClose, onExit; AdInstance keeps them) hear the SDK's callbacks.
 */
public class AdLoader extends AdInstance implements IInterstitialAdListener, IInstantExitListener {
    public static final String TAG = "InterstitialAdInstance";

    public final Activity activity;
    public volatile QEInterstitialAd interstitialAd;
    public volatile String state = "create";

    public ICallback showCallback;
    public boolean showPending;

    public AdLoader(Activity activity, String adId) {
        this(activity, adId, InterstitialParams.InterstitialScene.NORMAL);
    }

    public AdLoader(final Activity activity, final String adId, final InterstitialParams.InterstitialScene scene) {
        this.activity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    LogUtility.w(TAG, "cancel,activity is destroyed");
                    return;
                }
                InterstitialParams params = new InterstitialParams.Builder().setScene(scene).build();
                interstitialAd = new QEInterstitialAd(activity, adId, params);
                interstitialAd.setAdListener(AdLoader.this);
                interstitialAd.setExitListener(AdLoader.this);
                state = "load";
                interstitialAd.loadAd();
            }
        });
    }

    public String getState() {
        return state;
    }

    public void show(ICallback callback) {
        if (interstitialAd == null) {
            callback.callback(new Response(Response.CODE_GENERIC_ERROR, "Ad is null"));
            LogUtility.e(TAG, "show fail: Ad == null");
            return;
        }
        showPending = true;
        showCallback = callback;
        state = "show";
        interstitialAd.showAd();
    }

    @Override
    public String getFeatureName() {
        return "service.ad.interstitial";
    }

    @Override
    public void destroy() {
        release();
    }

    public int getECPM() {
        return interstitialAd == null ? 0 : interstitialAd.getECPM();
    }

    public void setBidECPM(int ecpm) {
        if (interstitialAd != null) {
            interstitialAd.setBidECPM(ecpm);
        }
    }

    public void notifyRankWin(int price) {
        if (interstitialAd != null) {
            interstitialAd.notifyRankWin(price);
        }
    }

    public void notifyRankLoss(int reason, String winner, int price) {
        if (interstitialAd != null) {
            interstitialAd.notifyRankLoss(reason, winner, price);
        }
    }

    @Override
    public void release() {
        executor.clear();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    interstitialAd.destroyAd();
                    interstitialAd = null;
                }
            }
        });
    }

    @Override
    public void onAdReady() {
        state = "ad_load_success";
        notifyEvent("onLoad", Response.SUCCESS);
    }

    @Override
    public void onAdShow() {
        if (showPending && showCallback != null) {
            showCallback.callback(Response.SUCCESS);
            showPending = false;
            showCallback = null;
        }
        notifyEvent("onShow", Response.SUCCESS);
    }

    @Override
    public void onAdFailed(String msg) {
    }

    @Override
    public void onAdFailed(int code, String msg) {
        LogUtility.e(TAG, "onAdFailed: code=" + code + ",msg=" + msg);
        state = "ad_load_error";
        Response error;
        try {
            JSONObject jsonErr = new JSONObject();
            jsonErr.put("errCode", code);
            jsonErr.put("errMsg", msg);
            error = new Response(Response.CODE_GENERIC_ERROR, jsonErr);
        } catch (JSONException e) {
            error = new Response(Response.CODE_GENERIC_ERROR, "JSONException occurred");
        }
        if (showPending && showCallback != null) {
            showCallback.callback(error);
            showPending = false;
            showCallback = null;
        }
        notifyEvent("onError", error);
    }

    @Override
    public void onAdClick() {
        notifyEvent("onClick", Response.SUCCESS);
    }

    @Override
    public void onAdClose() {
        notifyEvent("onClose", Response.SUCCESS);
    }

    @Override
    public void onInstantExit() {
        notifyEvent("onExit", Response.SUCCESS);
    }
}
