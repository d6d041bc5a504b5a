/*
 * Wraps one GamePortalAd for a posId and forwards its listener events to a GamePortalCallback.
 * Once destroy has run, the destroyed flag turns load, show and destroy into no-ops. destroy also
 * detaches the callback, so later SDK events are dropped.
 */
package com.ixtavio.mobad.qa.gameportal;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.GamePortalAd;
import com.heytap.msp.mobad.api.listener.IGamePortalAdListener;

public class GamePortalWrapper {

    private GamePortalAd gamePortalAd;
    private GamePortalCallback callback;
    /**
     * Set once by destroy and never reset, so a wrapper cannot be reused after destruction.
     */
    private boolean destroyed = false;

    public void load() {
        if (gamePortalAd != null && !destroyed) {
            gamePortalAd.loadAd();
        }
    }

    public GamePortalWrapper(Activity activity, String posId, GamePortalCallback pCallback) {
        this.callback = pCallback;
        gamePortalAd = new GamePortalAd(activity, posId);
        // adListener is already set here, because field initialisers run before the constructor
        // body.
        gamePortalAd.setAdListener(adListener);
    }

    public void show() {
        if (gamePortalAd != null && !destroyed) {
            gamePortalAd.showAd();
        }
    }

    public void destroy() {
        if (gamePortalAd != null && !destroyed) {
            gamePortalAd.destroyAd();
            // onFailedMessage is sent before the callback is cleared. After this, every listener
            // method sees null and reports nothing.
            if (callback != null) {
                callback.onFailedMessage();
                callback = null;
            }
            destroyed = true;
        }
    }

    private IGamePortalAdListener adListener = new IGamePortalAdListener() {
        @Override
        public void onAdFailed(int code, String msg) {
            if (callback != null) {
                callback.onFail(code, msg);
            }
        }

        // The message-only failure overload is ignored; failures reach the callback only through
        // the coded overload.
        @Override
        @Deprecated
        public void onAdFailed(String msg) {
        }

        @Override
        public void onAdClick() {
            if (callback != null) {
                callback.onClick();
            }
        }

        @Override
        public void onAdClose() {
            if (callback != null) {
                callback.onClose();
            }
        }

        @Override
        public void onAdReady() {
            if (callback != null) {
                callback.onReady();
            }
        }

        @Override
        public void onAdShow() {
            if (callback != null) {
                callback.onShow();
            }
        }
    };


    public interface GamePortalCallback {
        void onReady();

        void onFail(int code, String msg);

        void onShow();

        void onClose();

        void onFailedMessage();

        void onClick();

    }
}
