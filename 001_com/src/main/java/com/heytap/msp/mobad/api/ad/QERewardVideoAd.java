/*
 * Reward video ad variant that adds download-click reporting and turns off the fallback show. The
 * base class gets its listener wrapper through getListenerWrapper, which also keeps it in
 * mQEListenerWrapper. setDownloadClickListener stores the app's listener on that wrapper, and its
 * onDlClick forwards the click params.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IDownloadClickListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.ixtavio.mobad.ad.RewardVideoAdParams;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.IDlClickListener;

import java.util.Map;

/**
 * 激励视频广告
 * @see IRewardVideoAdListener
 */
public class QERewardVideoAd extends RewardVideoAd {
    private static final String TAG = "QERewardVideoAd";

    /**
     * Set only inside getListenerWrapper; while it is null, setDownloadClickListener has no
     * effect.
     */
    private QERewardVideoAd.QERewardVideoAdListenerWrapper mQEListenerWrapper;

    public QERewardVideoAd(Context activity, String posId, IRewardVideoAdListener listener) {
        super(activity, posId, listener);
    }

    @Override
    public RewardVideoAdListenerWrapper getListenerWrapper(IRewardVideoAdListener listener) {
        mQEListenerWrapper =  new QERewardVideoAd.QERewardVideoAdListenerWrapper(listener);
        return mQEListenerWrapper;
    }

    @Override
    public boolean doShowFallBack(){
        // Always false, so this variant never performs the fallback show.
        return false;
    }

    @Override
    public void loadAd(RewardVideoAdParams rewardVideoAdParams, String posId) {
        loadInter(rewardVideoAdParams, posId);
    }


    public void setDownloadClickListener(IDownloadClickListener listener) {
        LogTool.i(TAG, "listener="+listener);
        if (mQEListenerWrapper != null){
            mQEListenerWrapper.setDlListener(listener);
        }
    }


    public static class QERewardVideoAdListenerWrapper extends RewardVideoAdListenerWrapper implements IDlClickListener{
        /**
         * May be null, in which case onDlClick only logs the params.
         */
        private IDownloadClickListener mDlListener;

        @Override
        public void onDlClick(Map<String, String> params) {
            LogTool.d("IRewardListener", "onDlClick=" + params);
            if (null != mDlListener) {
                mDlListener.onDlClick(params);
            }
        }

        public void setDlListener(IDownloadClickListener listener) {
            this.mDlListener = listener;
        }

        public QERewardVideoAdListenerWrapper(IRewardVideoAdListener listener) {
            super(listener);
        }
    }

}
