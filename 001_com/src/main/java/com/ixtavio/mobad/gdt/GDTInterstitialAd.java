/*
 * Adapts an SDK unified interstitial ad into a state-driven interstitial that loads, checks price,
 * shows and reports each step to an IService. doLoad records the request id and start time, resets
 * the bid price, then starts a full-screen or regular load on the wrapper. Results come back
 * through the anonymous listener built in initInterstitialAd. On render success, that listener
 * either fails the load (vip status active, or price under the eCPM threshold) or calls
 * onLoadSucc. Exposure, click and close callbacks report to the service and forward to the base
 * state methods. doShow posts the show call to the UI thread, and destroyAd closes and drops the
 * wrapper so later loads and shows skip the SDK.
 */
package com.ixtavio.mobad.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.ErrorCode;
import com.ixtavio.mobad.ad.interstitial.IInterstitialAdListener;
import com.ixtavio.mobad.ad.interstitial.InterstitialParams;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.ad.service.ServiceEventUtils;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.gdt.vip.VipActionHelper;
import com.ixtavio.mobad.gdt.wrapper.ExceptionUtils;
import com.ixtavio.mobad.gdt.wrapper.UnifiedInterstitialADWrapper;
import com.ixtavio.mobad.statead.AbsInterstitialStateAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class GDTInterstitialAd extends AbsInterstitialStateAd {
    private static final String TAG = "GDTInterstitialAd";
    private Context mContext;
    private UnifiedInterstitialADWrapper mUnifiedInterstitialAD;
    private String mRequestId;
    /**
     * boolean:是否已被广点通点击过
     */
    private volatile boolean mHasClicked = false;
    private String mSourcePosId;
    private String mDstPosId;
    private String mAppId;

    private IService mService;
    /**
     * Set from elapsedRealtime in doLoad; every request report subtracts it to get the load
     * duration in milliseconds.
     */
    private long mStartTime;
    /**
     * Fixed at construction; it picks both the load method in doLoad and the show method in
     * doShow, so the two always match.
     */
    private final boolean mIsFullScreen;

    /**
     * Reset to 0 on every doLoad and only changed by setBidPrice, so an exposure reports 0 unless
     * a bid was set after the latest load.
     */
    private int mSspWinPrice;//竞价给ssp的ecpm价格

    /**
     * Only the application context is kept in a field, while the activity itself goes straight to
     * the wrapper; a null params makes the ad non-full-screen.
     */
    public GDTInterstitialAd(Activity activity, String appId, String sourcePosId, String dstPosId, int pri, IInterstitialAdListener listener, IService service, InterstitialParams params) {
        super(pri, listener);
        mContext = activity.getApplicationContext();
        mService = service;
        mSourcePosId = sourcePosId;
        mDstPosId = dstPosId;
        mAppId = appId;
        mIsFullScreen = params != null ? params.isFullScreen : false;
        initInterstitialAd(activity);
    }

    /**
     * Returns null before the wrapper exists or after destroyAd, and GDTRankHelper receives that
     * null as is.
     */
    private UnifiedInterstitialAD getUnifiedInterstitialAD() {
        return mUnifiedInterstitialAD != null ? mUnifiedInterstitialAD.getUnifiedInterstitialAD() : null;
    }

    private void initInterstitialAd(Activity activity) {
        mUnifiedInterstitialAD = new UnifiedInterstitialADWrapper(activity, mDstPosId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogTool.d(TAG, "GDTInterstitialAd onADReceive");
            }

            @Override
            public void onVideoCached() {
                LogTool.d(TAG, "GDTInterstitialAd onVideoCached");
            }

            @Override
            public void onNoAD(AdError adError) {
                LogTool.d(TAG, "GDTInterstitialAd onNoAD msg=" + adError.getErrorMsg());
                // The raw SDK code goes to the service report, while the base failure callback
                // receives the code mapped by ErrorCodeTranslater.
                mService.reportReqFail(mSourcePosId, mRequestId, adError.getErrorCode(), SystemClock.elapsedRealtime() - mStartTime, Utils.getErrorMsg(adError.getErrorCode(), adError.getErrorMsg()));
                onAdFailed(ErrorCodeTranslater.translate(adError.getErrorCode()), "gdt,code:" + adError.getErrorCode() + ", msg:" + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                LogTool.d(TAG, "GDTInterstitialAd onADOpened");
            }

            @Override
            public void onADExposure() {
                LogTool.d(TAG, "GDTInterstitialAd onADExposure");
                mService.reportExpose(mSourcePosId, mRequestId, true, mSspWinPrice, Utils.getReportExtra(null));
                onAdShow();
            }

            @Override
            public void onADClicked() {
                LogTool.d(TAG, "GDTInterstitialAd onADClicked");
                // The fourth argument is true only for the first click since the last successful
                // load, because mHasClicked is set right after and cleared only by the onLoadSucc
                // callable.
                mService.reportClick(mSourcePosId, mRequestId, "", !mHasClicked, Utils.getReportExtra(null));
                mHasClicked = true;
                onAdClick();
            }

            @Override
            public void onADLeftApplication() {
                LogTool.d(TAG, "GDTInterstitialAd onADLeftApplication");
            }

            @Override
            public void onADClosed() {
                LogTool.d(TAG, "GDTInterstitialAd onADClosed");
                mService.reportClose(mSourcePosId, mRequestId);
                onAdClose();
            }

            @Override
            public void onRenderSuccess() {
                LogTool.d(TAG, "GDTInterstitialAd onRenderSuccess");
                // vip生效了
                if (mService.getVipActionStatus(3)) {
                    mService.reportReqFail(mSourcePosId, mRequestId, -1, SystemClock.elapsedRealtime() - mStartTime);
                    mService.reportEvent("event_vip_exercise", VipActionHelper.getExtras(mSourcePosId));
                    onAdFailed(-1, ErrorCode.getErrorMsg(-1));
                    LogTool.i(TAG, "vip is enable");
                    return;
                }
                // A threshold of 0 or less turns the price check off. For example, threshold 500
                // with price 300 reports success tagged "N500" and then fails the load, while
                // price 600 reports "Y500" and succeeds.
                long threshold = mService.getECPMThreshold(mSourcePosId, mDstPosId);
                Map<String, String> params = new HashMap<>();
                if (threshold > 0 && threshold > GDTRankHelper.getPrice(getUnifiedInterstitialAD())) {
                    params.put("isBiddingSucWithThreshold", "N" + threshold);
                    mService.reportReqSucc(mSourcePosId, mRequestId, SystemClock.elapsedRealtime() - mStartTime, GDTRankHelper.getPrice(getUnifiedInterstitialAD()), params);
                    onAdFailed(-1, ErrorCode.getErrorMsg(-1));
                    LogTool.dArray(TAG, "price", GDTRankHelper.getPrice(getUnifiedInterstitialAD()), "is lower than threshold", threshold);
                } else {
                    params.put("isBiddingSucWithThreshold", "Y" + threshold);
                    mService.reportReqSucc(mSourcePosId, mRequestId, SystemClock.elapsedRealtime() - mStartTime, GDTRankHelper.getPrice(getUnifiedInterstitialAD()), params);
                    // The callable clears the click flag so the first click on this newly loaded
                    // ad is reported as first.
                    onLoadSucc(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            mHasClicked = false;
                            return true;
                        }
                    });
                }
            }

            @Override
            public void onRenderFail() {
                LogTool.d(TAG, "GDTInterstitialAd onRenderFail");
                // A render failure counts as a failed request and a failed load with code -1, so
                // the state machine never reaches the loaded state.
                mService.reportReqFail(mSourcePosId, mRequestId, -1, SystemClock.elapsedRealtime() - mStartTime, Utils.getErrorMsg(6000, "un Fail"));
                onAdFailed(ErrorCodeTranslater.translate(-1), "gdt,code: -1, msg: render fail");
            }
        }, mService, ExceptionUtils.getExtraMap(mSourcePosId, mDstPosId));
        // Set once here, so the same cap applies to every later load on this wrapper.
        mUnifiedInterstitialAD.setMaxVideoDuration(300);

    }

    @Override
    public void destroyAd() {
        // The base teardown runs first. The wrapper is then closed, destroyed and nulled, so
        // doLoad, doShow and the rank calls all skip the SDK afterwards.
        super.destroyAd();
        if (mUnifiedInterstitialAD != null) {
            mUnifiedInterstitialAD.close();
            mUnifiedInterstitialAD.destroy();
        }
        mUnifiedInterstitialAD = null;
    }

    @Override
    public boolean doLoad(String requestId) {
        // The request id and start time must be set before the load starts, because the listener
        // callbacks read both to build their reports.
        mRequestId = requestId;
        mService.snapshot();
        CustomController.refreshAgreePrivacyInfoIfNeed(mService);
        mSspWinPrice = 0;
        mStartTime = SystemClock.elapsedRealtime();
        if (mUnifiedInterstitialAD != null) {
            if (mIsFullScreen) {
                mUnifiedInterstitialAD.loadFullScreenAD();
            } else {
                mUnifiedInterstitialAD.loadAD();
            }
        }

        // Requested after the load starts; its outcome is read back in onRenderSuccess through
        // getVipActionStatus(3).
        mService.getVipActionTask(mContext, mSourcePosId, 3);

        return true;
    }


    @Override
    public boolean doShow(Activity activity) {
        LogTool.d(TAG, "doShow()");
        // The show attempt is reported before the activity check, so a show rejected for a dead
        // activity still appears in the report.
        ServiceEventUtils.reportAdShow(mService, mSourcePosId, mRequestId);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LogTool.d(TAG, "doShow() but activity error");
            return false;
        }
        // The state is checked again inside the posted task because destroyAd can run between
        // posting and running; in the destroyed state, nothing is shown.
        MainHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 5: destroyed state
                if (currentState() == 5) {
                    LogTool.d(TAG, "doShow() but show ad error destroy state");
                    return;
                }
                if (mUnifiedInterstitialAD != null) {
                    if (mIsFullScreen) {
                        mUnifiedInterstitialAD.showFullScreenAD(activity);
                    } else {
                        mUnifiedInterstitialAD.show(activity);
                    }
                }
            }
        });
        // True here only means the show was posted, not that the ad appeared; failures inside the
        // task are not returned.
        return true;
    }

    @Override
    public int getPrice() {
        return GDTRankHelper.getPrice(this, getUnifiedInterstitialAD());
    }

    @Override
    public void notifyRankWin(int secondPrice) {
        GDTRankHelper.notifyRankWin(getUnifiedInterstitialAD());
    }

    @Override
    public void notifyRankLoss(int firstPrice, String firstAdnId, int reason) {
        // Only the first price reaches the helper; the winner id and loss reason are dropped.
        GDTRankHelper.notifyRankLoss(firstPrice, getUnifiedInterstitialAD());
    }

    @Override
    public int dispatchMode() {
        return 0;
    }

    @Override
    public void setBidPrice(int price) {
        mSspWinPrice = price;
    }
}
