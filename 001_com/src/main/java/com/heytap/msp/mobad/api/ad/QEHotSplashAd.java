/*
 * Extends HotSplashAd so that its splash listener wrapper also carries download clicks to an
 * IDownloadClickListener the app sets. getListenerWrapper creates and remembers the wrapper, and
 * setDownloadClickListener attaches the download listener to it. destroyAd detaches that listener
 * before the base teardown runs.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.mobad.api.listener.IDownloadClickListener;
import com.heytap.msp.mobad.api.listener.IHotSplashListener;
import com.heytap.msp.mobad.api.listener.IZoomOutSplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.IDlClickListener;

import java.util.Map;

public class QEHotSplashAd extends HotSplashAd {
    private static final String TAG = "QEHotSplashAd";
    private QESplashAdListenerWrapper mQEListenerWrapper;

    public static class QESplashAdListenerWrapper extends SplashAdListenerWrapper implements IDlClickListener {
        private IDownloadClickListener mDlListener;

        public QESplashAdListenerWrapper(IHotSplashListener listener, QEHotSplashAd ad) {
            super(listener, ad);
        }

        /**
         * Logs the map and forwards it as is, or drops it while no download listener is set.
         */
        public void onDlClick(Map<String, String> map) {
            LogTool.d(QEHotSplashAd.TAG, "onDlClick=" + map);
            if (this.mDlListener != null) {
                this.mDlListener.onDlClick(map);
            }
        }

        public void setDlListener(IDownloadClickListener dlListener) {
            this.mDlListener = dlListener;
        }
    }

    public QEHotSplashAd(Context context, String posId, IHotSplashListener listener, SplashAdParams params) throws NullPointerException {
        super(context, posId, listener, params);
    }

    public QEHotSplashAd(Activity activity, String posId, IHotSplashListener listener, SplashAdParams params, String testTokens) throws NullPointerException {
        // The test tokens go to the base constructor third, ahead of the listener and params.
        super(activity, posId, testTokens, listener, params);
    }

    public QEHotSplashAd(Activity activity, String posId, IZoomOutSplashAdListener listener, SplashAdParams params) throws NullPointerException {
        super(activity, posId, listener, params);
    }

    public void destroyAd() {
        // The download listener is cleared first, so any download clicks that reach the wrapper
        // after destroy are dropped.
        if (this.mQEListenerWrapper != null) {
            this.mQEListenerWrapper.setDlListener(null);
        }
        super.destroyAd();
    }

    public SplashAdListenerWrapper getListenerWrapper(IHotSplashListener listener) {
        // Each call replaces the remembered wrapper, so setDownloadClickListener affects only the
        // latest one and only logs while none exists.
        this.mQEListenerWrapper = new QESplashAdListenerWrapper(listener, this);
        return this.mQEListenerWrapper;
    }

    public void setDownloadClickListener(IDownloadClickListener listener) {
        LogTool.i(TAG, "listener=" + listener);
        if (this.mQEListenerWrapper != null) {
            this.mQEListenerWrapper.setDlListener(listener);
        }
    }
}
