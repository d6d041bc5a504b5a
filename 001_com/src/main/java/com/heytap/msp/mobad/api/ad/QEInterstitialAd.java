/*
 * Extends InterstitialAd with two extra callbacks carried by its listener wrapper: download clicks
 * with a string map, and instant-exit events. getListenerWrapper creates and remembers that
 * wrapper, and the two setters attach app listeners to it. The exit listener is accepted only for
 * the instant-exit scene. loadAd(posId) passes the position id to the base class, and
 * reportDefaultInstantExit passes the held one to ProxyManager.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.ProxyManager;
import com.heytap.msp.mobad.api.listener.IDownloadClickListener;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.ixtavio.mobad.ad.interstitial.InterstitialParams;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.IDlClickListener;

import java.util.Map;

public class QEInterstitialAd extends InterstitialAd {
    private static final String TAG = "QEInterstitialAd";
    private QEInterstitialAdListenerWrapper mQEListenerWrapper;

    /**
     * Implements the internal IInstantExitListener and forwards to the public listener of the same
     * name, which is why both are written with full names.
     */
    public static class QEInterstitialAdListenerWrapper extends InterstitialAdListenerWrapper implements IDlClickListener, com.ixtavio.mobad.ad.instant.IInstantExitListener {
        private IDownloadClickListener mDlListener;
        private com.heytap.msp.mobad.api.listener.IInstantExitListener mExitListener;

        public QEInterstitialAdListenerWrapper(IInterstitialAdListener listener) {
            super(listener);
        }

        public void onDlClick(Map<String, String> map) {
            // Logs, then forwards the map, or drops it while no download listener is set.
            LogTool.dArray(QEInterstitialAd.TAG, "onDlClick=", map);
            if (this.mDlListener != null) {
                this.mDlListener.onDlClick(map);
            }
        }

        public void setDlListener(IDownloadClickListener dlListener) {
            this.mDlListener = dlListener;
        }

        public void onInstantExit() {
            LogTool.d(QEInterstitialAd.TAG, "onInstantExit()");
            if (this.mExitListener != null) {
                this.mExitListener.onInstantExit();
            }
        }

        public void setExitListener(com.heytap.msp.mobad.api.listener.IInstantExitListener exitListener) {
            this.mExitListener = exitListener;
        }
    }

    public QEInterstitialAd(Activity activity, String posId) {
        super(activity, posId);
    }

    public QEInterstitialAd(Activity activity, String posId, InterstitialParams params) {
        super(activity, posId, params);
    }

    public InterstitialAdListenerWrapper getListenerWrapper() {
        // Made with no interstitial listener and kept so the setters can reach it. Before this
        // runs, the setters leave it untouched.
        this.mQEListenerWrapper = new QEInterstitialAdListenerWrapper(null);
        return this.mQEListenerWrapper;
    }

    public void setDownloadClickListener(IDownloadClickListener listener) {
        LogTool.dArray(TAG, "listener=" + listener);
        if (this.mQEListenerWrapper != null) {
            this.mQEListenerWrapper.setDlListener(listener);
        }
    }

    public void setExitListener(com.heytap.msp.mobad.api.listener.IInstantExitListener listener) {
        boolean isInstantExit;
        // isInstantExit is true only when params exist and their scene is INSTANT_EXIT. An ad
        // built without params, or for another scene, ignores the exit listener.
        if (this.mParams == null || this.mParams.scene != InterstitialParams.InterstitialScene.INSTANT_EXIT) {
            isInstantExit = false;
        } else {
            isInstantExit = true;
        }
        if (this.mQEListenerWrapper != null && isInstantExit) {
            this.mQEListenerWrapper.setExitListener(listener);
        }
    }

    public void loadAd(String posId) {
        loadInter(posId);
    }

    public void reportDefaultInstantExit() {
        // Reports using the position id held by the base class, not one passed in.
        ProxyManager.getInstance().reportDefaultInstantExit(this.mPosId);
    }
}
