/*
 * Checks an interstitial video ad, hands it to a video player, and relays the player's events to
 * two listeners. show stores the per-call show listener and runs allowPlayVideo. If a check fails,
 * onAdRenderFail reports the failure and tells that listener. Otherwise the ad is activated and
 * the player starts with the inner callback stub. That stub and the web-action listener send close
 * and failure events to the show listener, and show, click and completion events to the Listener
 * given at construction. destroy sets a volatile flag that most forwarding callbacks check first,
 * so later events are dropped.
 */
package com.ixtavio.mobad.interstitialvideo;

import android.os.RemoteException;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.conn.ConnMgrTool;
import com.ixtavio.cmn.media.VideoCacheUtils;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.activity.webview.listener.IWebActionListener;
import com.ixtavio.mobad.ad.ErrorCode;
import com.ixtavio.mobad.ad.IDlClickListener;
import com.ixtavio.mobad.cmn.func.IInteractor;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandler;
import com.ixtavio.mobad.cmn.func.presenter.IAdShowPresenter;
import com.ixtavio.mobad.core.data.model.callback.IAdShowCallback;
import com.ixtavio.mobad.core.callback.IShowInvoker;
import com.ixtavio.mobad.core.data.model.data.PosData;
import com.ixtavio.mobad.core.data.model.entity.data.AdRenderData;
import com.ixtavio.mobad.core.data.model.entity.data.ResultData;
import com.ixtavio.mobad.core.data.model.entity.ext.OnClickExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnCloseExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnRenderExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnRewardExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnShowExt;
import com.ixtavio.mobad.core.data.model.entity.ext.OnVideoPlayExt;
import com.ixtavio.mobad.core.data.model.utils.AdHelper;
import com.ixtavio.mobad.core.impl.report.AdReporterImpl;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.video.player.IRewardedVideoPlayer;

import java.util.Map;

/**
 * 插屏视频
 */
public class InterstitialVideoPresenter implements IAdShowPresenter.IShowPresenter {
    private static final String TAG = "InterstitialVideoPresenter";
    private AdContext mContext;
    private IRewardedVideoPlayer mRewardVideoPlayer;
    private MyInterstitialVideoWidgetListener mInterstitialVideoWidgetListener;
    private MyWebActionListener mWebActionListener;
    private IAdShowPresenter.Listener mCloseListener;
    private Listener mIInterstitialVideoAdListener;
    private String mPosId;
    /**
     * Volatile so that the write in destroy is seen by callbacks running on another thread, such
     * as calls arriving through the Stub.
     */
    private volatile boolean mHasDestroyed;
    private AdHelper.AdHelperData mAdHelperData;
    private AdHandler mAdHandler;

    /**
     * Only wires up the handler and inner listeners; nothing plays until show is called with ad
     * data.
     */
    public InterstitialVideoPresenter(AdContext context, String posId, IInteractor interactor, IRewardedVideoPlayer videoPlayer, Listener listener) {
        PosData posData = new PosData(7, posId);
        this.mContext = context;
        this.mPosId = posId;
        this.mIInterstitialVideoAdListener = listener;
        this.mAdHandler = new AdHandler(context, posData, interactor, null);
        this.mInterstitialVideoWidgetListener = new MyInterstitialVideoWidgetListener();
        this.mWebActionListener = new MyWebActionListener();
        this.mRewardVideoPlayer = videoPlayer;
    }


    @Override
    public boolean show(AdHelper.AdHelperData adData, int countDown, IAdShowPresenter.Listener listener, String reqId) {
        try {
            // Assigned before any check because notifyErrorEvent reads this field, so the failure
            // reaches this call's listener.
            mCloseListener = listener;
            if (adData == null) {
                // Null data goes to the one-argument overload, which reports code 10402 with no ad
                // data attached.
                onAdRenderFail(reqId);//渲染失败回调
                return false;
            }
            int allow = allowPlayVideo(adData);
            // Any value other than 10000 is a failure code from allowPlayVideo, passed unchanged
            // to both the report and the listener.
            if (10000 != allow) {
                onAdRenderFail(allow, adData, reqId);
                return false;
            }

            // Activation and instant preparation run before the player starts, so they take effect
            // even if start then throws.
            mAdHandler.handleActivating(adData.adItemData);
            mAdHandler.prepareInstantIfNeed(adData.adItemData);

            mAdHelperData = adData;
            mRewardVideoPlayer.start(mContext.getContext(), mAdHelperData, false, countDown, mInterstitialVideoWidgetListener, null, 3);
            return true;
        } catch (Exception e) {
            LogTool.i(TAG, "", e);
            return false;
        }
    }

    @Override
    public void destroy() {
        mHasDestroyed = true;
        mIInterstitialVideoAdListener = null;
    }


    /**
     * Runs its checks in a fixed order and returns the first failure. For example, specification
     * id 60 with play mode 1 and no cached file returns 10408 even when the network is down,
     * because the network check comes later.
     */
    private int allowPlayVideo(AdHelper.AdHelperData adHelperData) {
        int type = adHelperData.materialData.getSpecificationId();
        //当前版本支持的视频物料
        if (60 != type
            && 62 != type
            && 63 != type
            && 80 != type
            && 81 != type) {
            LogTool.d(TAG, "illegal type");
            return 10409;
        }
        // Only play modes 1 and 2 pass. Mode 1 must also have a cached file, while mode 2 skips
        // the cache lookup.
        if ((1 != adHelperData.adItemData.getPlayMode()) && (2 != adHelperData.adItemData.getPlayMode())) {
            LogTool.d(TAG, "illegal mode");
            return 10407;
        }
        if ((1 == adHelperData.adItemData.getPlayMode())) {
            //判断视频缓存文件
            String cacheFilePath = VideoCacheUtils.getVideoCachedFile(mContext.getContext(), adHelperData.materialFileData.getUrl(), adHelperData.materialFileData.getMd5());
            if (TextUtils.isEmpty(cacheFilePath)) {
                LogTool.d(TAG, "illegal cache url");
                return 10408;
            }
        }

        //判断网络是否可用
        if (!ConnMgrTool.isNetAvailable(mContext.getContext())) {
            LogTool.d(TAG, "no net");
            return 10403;
        }

        // An expiry time equal to the current wall-clock millisecond still passes; only a strictly
        // later clock fails.
        if (System.currentTimeMillis() > adHelperData.adItemData.getExpTime()) {
            LogTool.d(TAG, "exp time");
            return 10404;
        }

        return 10000;
    }


    /**
     * Receives the player's events. Start, complete, close, error and click events are forwarded,
     * download clicks are passed on when the listener supports them, and the remaining events are
     * ignored.
     */
    public class MyInterstitialVideoWidgetListener extends IAdShowCallback.Stub {
        private MyInterstitialVideoWidgetListener() {
        }

        @Override
        public void onProcessStart(OnVideoPlayExt onVideoPlayExt) throws RemoteException {
            if (mHasDestroyed) {
                return;
            }
            // Copied to a local so the null check and the call use the same reference, since
            // destroy may clear the listener after the flag check.
            Listener listener = mIInterstitialVideoAdListener;
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void onProcessComplete(OnVideoPlayExt onVideoPlayExt) throws RemoteException {
            if (mHasDestroyed) {
                return;
            }
            Listener listener = mIInterstitialVideoAdListener;
            if (listener != null) {
                listener.onVideoPlayComplete();
            }
        }

        @Override
        public void onProcessClose(OnVideoPlayExt onVideoPlayExt) throws RemoteException {
            if (mHasDestroyed) {
                return;
            }
            // A close that is not marked as the end is ignored, so the show listener hears onClose
            // only once playback has ended.
            if (onVideoPlayExt.isEnd()) {
                mCloseListener.onClose();
            }
        }

        @Override
        public void onProcessError(OnVideoPlayExt onVideoPlayExt, ResultData playError) throws RemoteException {
            if (mHasDestroyed) {
                return;
            }
            // Player errors always use code -1 with the error's message, unlike check failures,
            // which pass their own code.
            mCloseListener.onShowFailed(-1, playError.msg);
        }

        @Override
        public void onAdClick(OnClickExt onClickExt) throws RemoteException {
            if (mHasDestroyed) {
                return;
            }
            if (mIInterstitialVideoAdListener != null) {
                mIInterstitialVideoAdListener.onAdClick();
            }
        }

        @Override
        public void onAdClose(OnCloseExt onCloseExt) throws RemoteException {
            /*noop*/
        }

        @Override
        public void onAdReward(OnRewardExt onRewardExt) throws RemoteException {
            /*noop*/
        }

        @Override
        public void onAdShow(OnShowExt onShowExt, IShowInvoker iShowInvoker) throws RemoteException {
            /*noop*/
        }

        @Override
        public void onShowFailed(OnShowExt onPlayExt, ResultData errorData) throws RemoteException {
            /*noop*/
        }

        @Override
        public void onDlClick(Map map) throws RemoteException {
            // instanceof is false for null, so once destroy has cleared the listener, download
            // clicks are dropped even without a flag check.
            if (mIInterstitialVideoAdListener instanceof IDlClickListener) {
                ((IDlClickListener) mIInterstitialVideoAdListener).onDlClick(map);
            }
        }

        @Override
        public void onInstantExit() throws RemoteException {
            /*noop*/
        }

        @Override
        public void onAdRender(OnRenderExt onRenderExt, ResultData renderError) throws RemoteException {
            /*noop*/
        }
    }

    public class MyWebActionListener implements IWebActionListener {
        private MyWebActionListener() {
        }

        @Override
        public void onWebViewClose() {
            if (mHasDestroyed) {
                return;
            }
            // The close is posted to the main thread. The null check sits inside the runnable
            // because it runs later, when the field may have changed.
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mCloseListener) {
                        mCloseListener.onClose();
                    }
                }
            });
        }

        @Override
        public void onWebViewShow() {
            /*noop*/
        }
    }

    /**
     * Used only when show gets null ad data, hence the fixed code and the null ad argument.
     */
    private void onAdRenderFail(String reqId) {
        onAdRenderFail(10402, null, reqId);
    }

    /**
     * After destroy a failure is neither reported nor passed to the listener. Otherwise the report
     * is sent first and the listener is told second.
     */
    private void onAdRenderFail(int errorCode, AdHelper.AdHelperData adData, String reqId) {
        if (mHasDestroyed) {
            return;
        }
        recordAdRenderFailedEvent(errorCode, adData, reqId);
        notifyErrorEvent(errorCode);
    }


    /**
     * The ad data may be null here, as in the null-data case. The error code is stored as a string
     * in the report.
     */
    private void recordAdRenderFailedEvent(int errorCode, AdHelper.AdHelperData adData, String reqId) {
        AdRenderData adRenderData = new AdRenderData();
        adRenderData.setAdHelperData(adData);
        adRenderData.setPosId(mPosId);
        adRenderData.setReqId(reqId);
        adRenderData.rsCode = String.valueOf(errorCode);
        adRenderData.setRet("4");
        AdReporterImpl.getInstance().reportAdRender(mContext, null, adRenderData);
    }


    /**
     * The show listener is read once into a local. If show received a null listener, nothing is
     * notified, although the report has already been sent.
     */
    private void notifyErrorEvent(int errorCode) {
        IAdShowPresenter.Listener closeListener = mCloseListener;
        if (closeListener != null) {
            closeListener.onShowFailed(errorCode, ErrorCode.getErrorMsg(errorCode));
        }
    }

    /**
     * Callbacks to the app: onAdShow comes from onProcessStart, onVideoPlayComplete from
     * onProcessComplete, and onAdClick from the player's click event.
     */
    public interface Listener {
        void onAdClick();

        void onAdShow();

        void onVideoPlayComplete();
    }

}
