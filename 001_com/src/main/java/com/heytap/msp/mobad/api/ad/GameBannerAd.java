/*
 * Wraps a game banner ad created through ProxyManager and forwards its callbacks to an optional
 * app listener. The constructor builds a listener wrapper with no app listener, hands it to the
 * created implementation, and keeps both. setAdListener fills that wrapper in later, so callbacks
 * that arrive before then are dropped. If the activity is null or posId is null or empty, nothing
 * is created, every method does nothing, and getAdView returns null.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.heytap.msp.mobad.api.ProxyManager;
import com.heytap.msp.mobad.api.listener.IGameBannerAdListener;
import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.mobad.ad.boxad.IGameBannerAd;
import com.ixtavio.mobad.ad.boxad.IGameBoxAdListener;

public class GameBannerAd {
    private static final String TAG = "BannerAd";
    private IGameBannerAd mGameBannerAdImpl;
    private GameBannerAdListenerWrapper mListenerWrapper;

    /**
     * Maps each orientation to the int the factory takes: VERTICAL is 1 and HORIZONTAL is 0.
     */
    public enum BannerOrientation {
        VERTICAL(1),
        HORIZONTAL(0);

        private int value;

        private BannerOrientation(int v) {
            this.value = v;
        }

        public int getValue() {
            return this.value;
        }
    }

    public GameBannerAd(Activity activity, String posId, BannerOrientation orientation) {
        if (activity == null || StringTool.isNullOrEmpty(posId)) {
            Log.e(TAG, "BannerAd Constructor param activity and posId can't be null.");
            return;
        }
        this.mListenerWrapper = new GameBannerAdListenerWrapper(null);
        // orientation must not be null, because calling getValue on null throws a
        // NullPointerException here, after the wrapper has already been built.
        this.mGameBannerAdImpl = ProxyManager.getInstance().createGameBannerAd(activity, posId, this.mListenerWrapper, orientation.getValue());
    }

    public void loadAd() {
        if (this.mGameBannerAdImpl != null) {
            this.mGameBannerAdImpl.load();
        }
    }

    /**
     * Null when construction failed; otherwise whatever the implementation returns.
     */
    public View getAdView() {
        if (this.mGameBannerAdImpl != null) {
            return this.mGameBannerAdImpl.getAdView();
        }
        return null;
    }

    public void destroyAd() {
        if (this.mGameBannerAdImpl != null) {
            this.mGameBannerAdImpl.destroyAd();
        }
    }

    /**
     * Ignored when construction failed. Clearing the listener or never setting it makes the
     * wrapper drop later callbacks.
     */
    public void setAdListener(IGameBannerAdListener listener) {
        if (this.mGameBannerAdImpl != null) {
            if (listener == null) {
                this.mListenerWrapper.mApiListner = null;
            } else {
                this.mListenerWrapper.mApiListner = listener;
            }
        }
    }

    /**
     * Adapts the box-ad callbacks to the banner listener. The show string and the click long are
     * dropped, and each callback is skipped while no listener is set.
     */
    public static class GameBannerAdListenerWrapper implements IGameBoxAdListener {
        private IGameBannerAdListener mApiListner;

        public GameBannerAdListenerWrapper(IGameBannerAdListener listener) {
            this.mApiListner = listener;
        }

        public void onAdFailed(int errorCode, String errorMsg) {
            if (this.mApiListner != null) this.mApiListner.onAdFailed(errorCode, errorMsg);
        }

        public void onAdReady() {
            if (this.mApiListner != null) this.mApiListner.onAdReady();
        }

        public void onAdShow(String s) {
            if (this.mApiListner != null) this.mApiListner.onAdShow();
        }

        public void onAdClick(long l) {
            if (this.mApiListner != null) this.mApiListner.onAdClick();
        }

        public void onAdClose() {
            if (this.mApiListner != null) this.mApiListner.onAdClose();
        }
    }
}
