/*
 * Banner ad that exposes a size setter and download-click reporting. Its listener wrapper is
 * created in getListenerWrapper and kept in mQGListenerWrapper; setDownloadClickListener stores
 * the app's listener there for onDlClick to forward.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IDownloadClickListener;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.IDlClickListener;

import java.util.Map;

/**
 * Banner广告
 */
public class QGBannerAd extends BannerAd {
    private static final String TAG = "QGBannerAd";

    private QGBannerAdListenerWrapper mQGListenerWrapper;

    public QGBannerAd(Activity activity, String codeId) {
        super(activity, codeId);
    }

    @Override
    public BannerAdListenerWrapper getListenerWrapper() {
        // Built with a null banner listener; the wrapper is kept so a download listener can be
        // attached to it later.
        mQGListenerWrapper = new QGBannerAdListenerWrapper(null);
        return mQGListenerWrapper;
    }


    /**
     * Forwards the width and height unchanged to the inherited doBannerSizeChange.
     */
    public void setBannerWidthAndHeight(int width, int height) {
        doBannerSizeChange(width, height);
    }

    public void setDownloadClickListener(IDownloadClickListener listener) {
        LogTool.i(TAG, "listener=" + listener);
        // Skipped while no wrapper has been created yet, in which case the listener is dropped.
        if (mQGListenerWrapper != null) {
            mQGListenerWrapper.setDlListener(listener);
        }
    }


    public static class QGBannerAdListenerWrapper extends BannerAdListenerWrapper implements IDlClickListener {

        private IDownloadClickListener mDlListener;


        @Override
        public void onDlClick(Map<String, String> params) {
            LogTool.d(TAG, "onDlClick=" + params);
            if (null != mDlListener) {
                mDlListener.onDlClick(params);
            }
        }

        public void setDlListener(IDownloadClickListener listener) {
            this.mDlListener = listener;
        }

        public QGBannerAdListenerWrapper(IBannerAdListener listener) {
            super(listener);
        }

    }


}
