/*
 * Loads and shows a full-screen video ad as an interstitial in the state-ad framework, using the
 * wrapped native loader. doLoad stores the request id and hands loadInterAd to RetryConditionTool,
 * gated on SDK readiness. The load callback rejects a null ad, an active VIP status and a price
 * under the eCPM threshold, reporting each outcome to the service before calling onAdFailed. A
 * surviving ad is kept and onLoadSucc is posted to the main handler. The interaction listener then
 * turns show, click and close into service reports and base-class callbacks; setBidPrice feeds the
 * price sent with the exposure report.
 */
package com.ixtavio.mobad.tt;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.ad.ErrorCode;
import com.ixtavio.mobad.ad.interstitial.IInterstitialAdListener;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.ad.service.ServiceEventUtils;
import com.ixtavio.mobad.service.RetryConditionTool;
import com.ixtavio.mobad.statead.AbsInterstitialStateAd;
import com.ixtavio.mobad.tt.utils.TTDataUtils;
import com.ixtavio.mobad.tt.vip.VipActionHelper;
import com.ixtavio.mobad.tt.wrapper.ExceptionUtils;
import com.ixtavio.mobad.tt.wrapper.TTAdNativeWrapper;
import com.ixtavio.mobad.tt.wrapper.TTAdSdkWrapper;

import java.util.Map;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * 插屏
 *
 */
public class TTInterstitialAd extends AbsInterstitialStateAd {

    private final static String TAG = "TTInterstitialAd";
    /**
     * Supplied by the constructor and used for every load request; it is never reassigned.
     */
    private TTAdNativeWrapper mTTAdNative;
    /**
     * Cleared by destroyAd, so a later loadInterAd logs and returns early instead of building a
     * slot.
     */
    private Activity mActivity;
    /**
     * Holds the ad only after it passes every load check; getPrice, the rank notifications and
     * doShow all read it.
     */
    TTFullScreenVideoAd mTTInteractionAd;

    String mSourcePosId;
    String mCodeId;
    String mRequestId;
    /**
     * Volatile because click callbacks and the reset in setAdInteractionListener may run on
     * different threads; it lets only the first click after attaching be reported as new.
     */
    private volatile boolean mHasClicked = false;
    /**
     * Reset to 0 by each doLoad and overwritten by setBidPrice; it is the price sent with the
     * exposure report.
     */
    private int mSspWinPrice;

    IService mService;


    public TTInterstitialAd(Activity activity, String positionId, String codeId, int templateType, TTAdNativeWrapper adNative,
                            IInterstitialAdListener listener, IService iService) {
        super(templateType, listener);
        this.mActivity = activity;
        this.mService = iService;
        this.mSourcePosId = positionId;
        this.mCodeId = codeId;
        mTTAdNative = adNative;
    }

    /**
     * A portrait requested orientation gives 1; any other value, including unspecified, gives 2.
     */
    private AdSlot initAdSlot(Activity activity){
        AdSlot.Builder builder =
            new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setOrientation(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 1 : 2); //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
        // User data is attached only when a service exists and reports quick-engine mode;
        // otherwise the slot carries just the code id, deep link and orientation.
        if (null != mService && mService.isQuickEngine()) {
            builder.setUserData(TTDataUtils.getInstance().getUserData());
        }

        return builder.build();
    }

    private void loadInterAd(final String requestId) {
        Activity activity = mActivity;
        if (null == activity) {
            LogTool.d(TAG, "activity is null");
            return;
        }
        // Readiness is checked again even after doLoad's retry condition. A not-ready SDK is
        // reported with a zero duration because no request was made.
        if (!TTAdSdkWrapper.isSdkReady(mService, ExceptionUtils.getExtraMap(mSourcePosId, mCodeId))) {
            mService.reportReqFail(mSourcePosId, requestId, -20001, 0);
            onAdFailed(-1, "tt error not init");
            return;
        }

        AdSlot adSlot = initAdSlot(activity);
        // Taken just before the request so that every report in the callbacks carries the elapsed
        // milliseconds of this load.
        final long requestTime = SystemClock.elapsedRealtime();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogTool.d(TAG, "TTInterstitialAd onError msg=" + message);
                mService.reportReqFail(mSourcePosId, requestId, code, SystemClock.elapsedRealtime() - requestTime);
                // -1 = 失败，其他错误码参照 com.ixtavio.mobad.ad.ErrorCode
                onAdFailed(ErrorCodeTranslater.translate(code), "tt error:" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogTool.d(TAG, "TTInterstitialAd onFullScreenVideoAdLoad");
                if (ttFullScreenVideoAd == null) {
                    mService.reportReqFail(mSourcePosId, requestId, -20000, SystemClock.elapsedRealtime() - requestTime);
                    onAdFailed(-1, "tt error with null response");
                    return;
                }

                // 检测是否已经进入 vip 期
                if (mService.getVipActionStatus(3)) {
                    mService.reportReqFail(mSourcePosId, requestId, -1, SystemClock.elapsedRealtime() - requestTime);
                    mService.reportEvent("event_vip_exercise", VipActionHelper.getExtras(mSourcePosId));
                    onAdFailed(-1, ErrorCode.getErrorMsg(-1));
                    LogTool.i(TAG, "vip is enable");
                    return;
                }

                // Example: a threshold of 500 and a price of 300 is reported as a success tagged
                // "N500" yet still fails the load. A price of 600 is tagged "Y500" and kept. A
                // threshold of 0 or less always passes, tagged "Y" plus its value.
                long threshold = mService.getECPMThreshold(mSourcePosId, mCodeId);
                Map<String,String> extra = new HashMap<>();
                if (threshold > 0 && threshold > TTAdHelper.getPrice(ttFullScreenVideoAd)) {
                    extra.put("isBiddingSucWithThreshold", "N" + threshold);
                    mService.reportReqSucc(mSourcePosId, requestId, SystemClock.elapsedRealtime() - requestTime, TTAdHelper.getPrice(ttFullScreenVideoAd), extra);
                    onAdFailed(-1, ErrorCode.getErrorMsg(-1));
                    LogTool.dArray(TAG, "price", TTAdHelper.getPrice(ttFullScreenVideoAd), "is lower than threshold", threshold);
                    return;
                }

                extra.put("isBiddingSucWithThreshold", "Y" + threshold);
                mService.reportReqSucc(mSourcePosId, requestId, SystemClock.elapsedRealtime() - requestTime, TTAdHelper.getPrice(ttFullScreenVideoAd), extra);
                // The ad is stored only after the null, VIP and threshold checks, so getPrice and
                // doShow never see a rejected ad.
                mTTInteractionAd = ttFullScreenVideoAd;
                mTTInteractionAd.setShowDownLoadBar(true);
                // Posted to the main handler so that onLoadSucc runs on the UI thread. The
                // interaction listener is attached inside the callable given to onLoadSucc, not
                // here.
                MainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        onLoadSucc(new Callable<Boolean>() {

                            @Override
                            public Boolean call() throws Exception {
                                setAdInteractionListener(ttFullScreenVideoAd, requestId);
                                return true;
                            }

                        });
                    }

                });
            }

            @Override
            public void onFullScreenVideoCached() {
                LogTool.d(TAG, "TTInterstitialAd onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogTool.d(TAG, "TTInterstitialAd onFullScreenVideoCached");
            }
        });
    }

    /**
     * Attaches callbacks only to a non-null ad while the state is not 5. Resetting mHasClicked
     * here makes the first click on each attached ad count as new.
     */
    final void setAdInteractionListener(final TTFullScreenVideoAd ad, final String requestId) {
        if (ad == null){
            LogTool.i(TAG, "TTInterstitialAd is null");
            return;
        }

        if (currentState() == 5) {
            LogTool.i(TAG, "TTInterstitialAd destroy");
            return;
        }

        mHasClicked = false;
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                // Each callback checks state 5 again because the SDK can fire them after the check
                // made when the listener was attached.
                if (currentState() == 5){
                    return;
                }

                LogTool.d(TAG, "TTInterstitialAd onAdShow");
                mService.reportExpose(mSourcePosId, requestId, true, mSspWinPrice, TTAdHelper.getReportExtra(null));
                TTInterstitialAd.this.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                LogTool.d(TAG, "TTInterstitialAd onAdVideoBarClick");
                final TTFullScreenVideoAd tmp = ad;
                if (ad == null || currentState() == 5 ) {
                    return;
                }

                // The click flag is sent as !mHasClicked before being set, so only the first click
                // reports true and later clicks report false.
                mService.reportClick(mSourcePosId, requestId,
                        ActionTranslater.translateActionType(tmp.getInteractionType()), !mHasClicked, TTAdHelper.getReportExtra(null));
                mHasClicked = true;
                onAdClick();
            }

            @Override
            public void onAdClose() {
                if (currentState() == 5){
                    return;
                }
                LogTool.d(TAG, "TTInterstitialAd onAdClose");
                mService.reportClose(mSourcePosId, requestId);
                TTInterstitialAd.this.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                LogTool.d(TAG, "TTInterstitialAd onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                LogTool.d(TAG, "TTInterstitialAd onSkippedVideo");
            }
        });
    }

    @Override
    public boolean doLoad(final String requestId) {
        // Kept so that doShow can report the show with the same request id as the load.
        mRequestId = requestId;
        mService.snapshot();

        mSspWinPrice = 0;
        // Interrupted once the state reaches 5; success is SDK readiness. The runnable starts the
        // actual request and the VIP task for the same position.
        RetryConditionTool.tryToRunDelayLimitTime(600L, 10, new RetryConditionTool.ICondition() {
            @Override
            public boolean isInterrupt() {
                return currentState() == 5;
            }

            @Override
            public boolean isSuccess() {
                return TTAdSdkWrapper.isSdkReady(mService, ExceptionUtils.getExtraMap(mSourcePosId, mCodeId));
            }
        }, new Runnable() {
            @Override
            public void run() {
                loadInterAd(requestId);
                // VIP 任务
                mService.getVipActionTask(mActivity, mSourcePosId, 3);
            }
        }, true);
        // Returns true at once; the load result arrives later through onAdFailed or onLoadSucc.
        return true;
    }

    @Override
    public int getPrice() {
        return TTAdHelper.getPrice(mTTInteractionAd);
    }

    @Override
    public void notifyRankWin(int secondPrice) {
        TTAdHelper.notifyWin(mTTInteractionAd);
    }

    @Override
    public void notifyRankLoss(int firstPrice, String lossReason, int adnId) {
        TTAdHelper.notifyLoss(mTTInteractionAd, firstPrice);
    }

    @Override
    public void setBidPrice(int price) {
        // Stored rather than sent; it takes effect when onAdShow reports exposure.
        mSspWinPrice = price;
    }

    @Override
    public int dispatchMode() {
        return 0;
    }

    @Override
    public void destroyAd() {
        // Fields are cleared after the base destroy, so later calls see a null activity and ad.
        super.destroyAd();
        mActivity = null;
        mTTInteractionAd = null;
    }

    @Override
    public boolean doShow(Activity activity) {
        LogTool.d(TAG, "doShow()");
        // Reported before the activity check, so a show attempt is recorded even when the activity
        // is finishing or destroyed.
        ServiceEventUtils.reportAdShow(mService, mSourcePosId, mRequestId);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LogTool.d(TAG, "doShow() but activity error");
            return false;
        }

        TTFullScreenVideoAd ad = mTTInteractionAd;
        if (null != ad) {
            ad.showFullScreenVideoAd(activity);
        } else {
            LogTool.d(TAG, "doShow() but mTTInteractionAd is null");
        }
        // Returns true once the activity is valid, whether or not an ad was stored.
        return true;
    }
}
