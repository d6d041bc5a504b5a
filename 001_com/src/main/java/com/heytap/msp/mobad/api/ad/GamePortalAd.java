/*
 * Wraps a game portal ad created through ProxyManager, keeping the activity it needs at show time
 * and relaying callbacks to an optional listener. The constructor gives the factory a wrapper with
 * no listener, and setAdListener fills it in afterwards. Invalid arguments leave every field null,
 * so each later call does nothing. destroyAd drops the activity reference, so a showAd call after
 * destroy passes null to the implementation.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.util.Log;

import com.heytap.msp.mobad.api.ProxyManager;
import com.heytap.msp.mobad.api.listener.IGamePortalAdListener;
import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.mobad.ad.boxad.IGameBoxAdListener;
import com.ixtavio.mobad.ad.boxad.IGamePortalAd;

public class GamePortalAd {
    private static final String TAG = "InterstitialAd";
    /**
     * Held from construction until destroyAd so that showAd can hand it to the implementation.
     */
    private Activity mActivity;
    private IGamePortalAd mGamePortalAdImpl;
    private GamePortalAdListenerWrapper mListenerWrapper;

    public GamePortalAd(Activity activity, String posId) {
        if (activity == null || StringTool.isNullOrEmpty(posId)) {
            Log.e(TAG, "GamePortalAd Constructor param activity and posId can't be null.");
            return;
        }
        this.mListenerWrapper = new GamePortalAdListenerWrapper(null);
        this.mActivity = activity;
        this.mGamePortalAdImpl = ProxyManager.getInstance().createGamePortalAd(activity, posId, this.mListenerWrapper);
    }

    public void loadAd() {
        if (this.mGamePortalAdImpl != null) {
            this.mGamePortalAdImpl.load();
        }
    }

    public void showAd() {
        if (this.mGamePortalAdImpl != null) {
            this.mGamePortalAdImpl.showAd(this.mActivity);
        }
    }

    public void destroyAd() {
        if (this.mGamePortalAdImpl != null) {
            this.mGamePortalAdImpl.destroyAd();
            this.mActivity = null;
        }
    }

    /**
     * With no listener set, callbacks are ignored by the wrapper.
     */
    public void setAdListener(IGamePortalAdListener listener) {
        // Does nothing when construction failed, since the wrapper was never made either.
        if (this.mGamePortalAdImpl != null) {
            if (listener == null) {
                this.mListenerWrapper.mApiListner = null;
            } else {
                this.mListenerWrapper.mApiListner = listener;
            }
        }
    }

    public static final class GamePortalAdListenerWrapper implements IGameBoxAdListener {
        private IGamePortalAdListener mApiListner;

        public GamePortalAdListenerWrapper(IGamePortalAdListener listener) {
            this.mApiListner = listener;
        }

        public void onAdFailed(int errorCode, String errorMsg) {
            if (this.mApiListner == null) {
                return;
            }
            // Sends the failure to the listener twice, text form first and then the code form. A
            // null message becomes empty, so code 5 with a null message gives "code=5,msg=".
            this.mApiListner.onAdFailed("code=" + errorCode + ",msg=" + (errorMsg == null ? "" : errorMsg));
            this.mApiListner.onAdFailed(errorCode, errorMsg);
        }

        public void onAdReady() {
            if (this.mApiListner != null) {
                this.mApiListner.onAdReady();
            }
        }

        /**
         * The string argument is dropped, because the listener's onAdShow takes none; onAdClick
         * likewise drops its long.
         */
        public void onAdShow(String s) {
            if (this.mApiListner != null) {
                this.mApiListner.onAdShow();
            }
        }

        public void onAdClick(long l) {
            if (this.mApiListner != null) {
                this.mApiListner.onAdClick();
            }
        }

        public void onAdClose() {
            if (this.mApiListner != null) {
                this.mApiListner.onAdClose();
            }
        }
    }
}
