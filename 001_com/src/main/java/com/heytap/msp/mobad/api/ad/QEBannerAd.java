/*
 * Extends BannerAd with a download-click callback. Its listener wrapper also receives download
 * clicks as a string map and hands them to an IDownloadClickListener set by the app. loadAd(posId)
 * calls loadAdInter with the given position id.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IDownloadClickListener;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.IDlClickListener;

import java.util.Map;

public class QEBannerAd extends BannerAd {
    private static final String TAG = "QEBannerAd";
    private QEBannerAdListenerWrapper mQEListenerWrapper;

    public static class QEBannerAdListenerWrapper extends BannerAdListenerWrapper implements IDlClickListener {
        private IDownloadClickListener mDlListener;

        public QEBannerAdListenerWrapper(IBannerAdListener listener) {
            super(listener);
        }

        /**
         * Logs the map, then forwards it unchanged; the map is dropped while no download listener
         * is set.
         */
        public void onDlClick(Map<String, String> map) {
            LogTool.d(QEBannerAd.TAG, "onDlClick=" + map);
            if (this.mDlListener != null) {
                this.mDlListener.onDlClick(map);
            }
        }

        public void setDlListener(IDownloadClickListener dlListener) {
            this.mDlListener = dlListener;
        }
    }

    public QEBannerAd(Activity activity, String posId) {
        super(activity, posId);
    }

    public BannerAdListenerWrapper getListenerWrapper() {
        // Makes a wrapper with no banner listener and keeps it so setDownloadClickListener can
        // reach it. Before this has run, setDownloadClickListener only logs.
        this.mQEListenerWrapper = new QEBannerAdListenerWrapper(null);
        return this.mQEListenerWrapper;
    }

    public void setDownloadClickListener(IDownloadClickListener listener) {
        LogTool.i(TAG, "listener=" + listener);
        if (this.mQEListenerWrapper != null) {
            this.mQEListenerWrapper.setDlListener(listener);
        }
    }

    public void loadAd(String posId) {
        loadAdInter(posId);
    }
}
