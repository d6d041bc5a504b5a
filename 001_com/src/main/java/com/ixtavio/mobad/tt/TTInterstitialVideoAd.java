/*
 * Loads and shows a full-screen video interstitial through the TT ad SDK for the
 * AbsInterstitialVideoStateAd state machine. doLoad waits through RetryConditionTool for the SDK
 * to be ready, and loadInterVideoAd then builds an AdSlot and sends the request. The load callback
 * drops the result if VIP mode is on or the price is below the service's eCPM threshold. Otherwise
 * onTTAdSuccess moves to the main thread and registers the ad through onLoadSucc. The stored
 * mTTFullScreenVideoAd is then shared by doShow, the price and bid-result methods and the
 * interaction callbacks, which report exposure, clicks and closes to IService and forward them to
 * the base class.
 */
package com.ixtavio.mobad.tt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.ErrorCode;
import com.ixtavio.mobad.ad.interstitial.IInterstitialVideoAdListener;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.ad.service.ServiceEventUtils;
import com.ixtavio.mobad.service.RetryConditionTool;
import com.ixtavio.mobad.statead.AbsInterstitialVideoStateAd;
import com.ixtavio.mobad.tt.utils.TTDataUtils;
import com.ixtavio.mobad.tt.vip.VipActionHelper;
import com.ixtavio.mobad.tt.wrapper.ExceptionUtils;
import com.ixtavio.mobad.tt.wrapper.TTAdNativeWrapper;
import com.ixtavio.mobad.tt.wrapper.TTAdSdkWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 插屏广告
 */
public class TTInterstitialVideoAd extends AbsInterstitialVideoStateAd {
    private static final String TAG = "TTInterstitialVideoAd";
    private String mCodeId;
    private final boolean mIsVertical;
    /**
     * Wrapper used to send the full-screen video request in loadInterVideoAd; it comes from the
     * caller and destroyAd leaves it in place.
     */
    private TTAdNativeWrapper mTTadNative;
    String mSourcePosId;
    /**
     * Main-thread handler built in the constructor; the bar-click callback uses it to post
     * onAdClick.
     */
    Handler mMainHandler;
    /**
     * Set only inside the callable given to onLoadSucc and cleared by destroyAd, so it is null
     * before a successful registration and after destruction; doShow, getPrice and the rank
     * notifications read it directly.
     */
    TTFullScreenVideoAd mTTFullScreenVideoAd;
    /**
     * Kept apart from the base class so onVideoComplete can call onVideoPlayComplete; destroyAd
     * nulls it, which is why that callback checks it.
     */
    IInterstitialVideoAdListener mListener;
    IService mService;
    private Context mContext;
    /**
     * Request id of the latest doLoad, used by doShow when it reports the show; the SDK callbacks
     * use the id captured when the request was sent instead.
     */
    private String mRequestId;
    /**
     * Winning bid price sent with the exposure report; each doLoad resets it to 0 and setBidPrice
     * overwrites it, so an ad with no bid result reports 0.
     */
    int mSspWinPrice;

    /**
     * Becomes true after the first bar click of the current ad, so reportClick gets a first-click
     * flag of true only once per registered ad.
     */
    boolean mHasClicked = false;

    public TTInterstitialVideoAd(Activity activity, String sourcePosId,
                                 String codeId, boolean isVertical,
                                 int orientation, TTAdNativeWrapper TTadNative,
                                 IInterstitialVideoAdListener listener, IService service) {
        super(orientation, listener);
        // The application context is kept rather than the activity, so this object does not store
        // the activity passed in.
        mContext = activity.getApplicationContext();
        mService = service;
        mSourcePosId = sourcePosId;
        mCodeId = codeId;
        mIsVertical = isVertical;
        mTTadNative = TTadNative;
        mListener = listener;
        mMainHandler = new Handler(mContext.getMainLooper());
    }

    /**
     * Builds the slot from mCodeId with deep links allowed, a 1080x1920 accepted image size and
     * orientation 1 when vertical or 2 otherwise; TTDataUtils user data is attached only when the
     * service reports a quick engine.
     */
    private AdSlot initAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder();
        // 1: vertical, 2: horizontal
        builder.setCodeId(mCodeId).setSupportDeepLink(true).
                setImageAcceptedSize(1080, 1920).setOrientation(mIsVertical ? 1 : 2);
        if(mService != null && mService.isQuickEngine()){
            builder.setUserData(TTDataUtils.getInstance().getUserData());
        }
        return builder.build();
    }

    private void loadInterVideoAd(final String requestId){
        //当sdk未初始化的时候，直接透出加载失败，并上报事件
        if( !TTAdSdkWrapper.isSdkReady(mService, ExceptionUtils.getExtraMap(mSourcePosId , mCodeId )) ){
            mService.reportReqFail(mSourcePosId, requestId, -20001, 0);
            onAdFailed(-1, "tt error not init");
            return;
        }
        final AdSlot adSlot = initAdSlot();
        // Start point for the elapsed times reported by every success and failure path below;
        // elapsedRealtime does not move with wall-clock changes.
        final long mStartTime = SystemClock.elapsedRealtime();
        mTTadNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogTool.d(TAG,"TTInterstitialVideoAd onError msg="+message);
                mService.reportReqFail(mSourcePosId, requestId, code, SystemClock.elapsedRealtime() - mStartTime);
                // The raw SDK code goes to the service report, but onAdFailed gets the code
                // translated by ErrorCodeTranslater.
                onAdFailed(ErrorCodeTranslater.translate(code), "tt error:" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogTool.d(TAG,"TTInterstitialVideoAd onFullScreenVideoAdLoad");
                if (ttFullScreenVideoAd == null) {
                    mService.reportReqFail(mSourcePosId, requestId, -20000, SystemClock.elapsedRealtime() - mStartTime);
                    onAdFailed(-1, "tt error with null response");
                    return;
                }
                // When the VIP action status for type 3 (the value doLoad passes to
                // getVipActionTask) is on, a loaded ad is discarded: it is reported as a failed
                // request plus a VIP event, and the load fails.
                if (mService.getVipActionStatus(3)) {
                    mService.reportReqFail(mSourcePosId, requestId, -1, SystemClock.elapsedRealtime() - mStartTime);
                    mService.reportEvent("event_vip_exercise", VipActionHelper.getExtras(mSourcePosId));
                    onAdFailed(-1, ErrorCode.getErrorMsg(-1));
                    LogTool.i(TAG, "vip is enable");
                    return;
                }
                //竟败阈值判断
                long ecpmThreshold = mService.getECPMThreshold(mSourcePosId, mCodeId);
                Map<String, String> extra = new HashMap<String, String>();
                if (ecpmThreshold > 0 && ecpmThreshold > TTAdHelper.getPrice(ttFullScreenVideoAd)) {
                    // 自有竞败
                    extra.put("isBiddingSucWithThreshold", "N" + ecpmThreshold);
                    mService.reportReqSucc(mSourcePosId, requestId, SystemClock.elapsedRealtime() - mStartTime, TTAdHelper.getPrice(ttFullScreenVideoAd), extra);
                    onAdFailed(-1, ErrorCode.getErrorMsg(-1));
                    LogTool.dArray(TAG, "price", TTAdHelper.getPrice(ttFullScreenVideoAd), "is lower than threshold", ecpmThreshold);
                    return;
                }
                extra.put("isBiddingSucWithThreshold", "Y" + ecpmThreshold);
                //tt请求成功
                mService.reportReqSucc(mSourcePosId, requestId, SystemClock.elapsedRealtime() - mStartTime, TTAdHelper.getPrice(ttFullScreenVideoAd), extra);
                // Registration does not happen on this callback; onTTAdSuccess posts it to the
                // main thread.
                onTTAdSuccess(ttFullScreenVideoAd, requestId);
            }

            @Override
            public void onFullScreenVideoCached() {
                LogTool.d(TAG,"TTInterstitialVideoAd onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogTool.d(TAG,"TTInterstitialVideoAd onFullScreenVideoCached");
            }
        });
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        mTTFullScreenVideoAd = null;
        mListener = null;
    }

    @Override
    public boolean doLoad(final String requestId) {
        mRequestId=requestId;
        // Each load takes a service snapshot and clears any bid price left from the previous load
        // before the request starts.
        mService.snapshot();
        mSspWinPrice = 0;
        // RetryConditionTool gets an interrupt test (state 5, destroyed), a readiness test on the
        // SDK and the runnable that sends the request; doLoad returns true at once, and the
        // outcome arrives later through onLoadSucc or onAdFailed.
        RetryConditionTool.tryToRunDelayLimitTime(600, 10, new RetryConditionTool.ICondition() {
            @Override
            public boolean isInterrupt() {
                // 5: destroyed
                return currentState() == 5;
            }

            @Override
            public boolean isSuccess() {
                return TTAdSdkWrapper.isSdkReady(mService, ExceptionUtils.getExtraMap(mSourcePosId , mCodeId ) );
            }
        }, new Runnable() {
            @Override
            public void run() {
                loadInterVideoAd(requestId);
                // The VIP task for type 3 is requested right after the ad request;
                // onFullScreenVideoAdLoad later reads its status with getVipActionStatus(3).
                mService.getVipActionTask(mContext, mSourcePosId, 3);
            }
        }, true);
        return true;
    }

    @Override
    public boolean doShow(Activity activity) {
        LogTool.d(TAG, "doShow()");
        // The show is reported before the activity check, so a call with a null activity is still
        // reported even though nothing is displayed and false is returned.
        ServiceEventUtils.reportAdShow(mService, mSourcePosId, mRequestId);
        if(activity != null){
            mTTFullScreenVideoAd.showFullScreenVideoAd(activity);
            return true;
        }else{
            LogTool.d(TAG, "doShow() but null activity");
        }
        return false;
    }

    private void onTTAdSuccess(final TTFullScreenVideoAd ttFullScreenVideoAd, final String requestId){
        // A new Handler on the main looper is used here instead of mMainHandler; both post to the
        // main thread.
        new Handler(mContext.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onLoadSucc(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // Resetting the flag here makes the first bar click of each newly
                        // registered ad count as a first click.
                        mHasClicked = false;
                        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                LogTool.d(TAG,"TTInterstitialVideoAd onAdShow");
                                // Exposure carries the current mSspWinPrice, which is the price
                                // last given to setBidPrice, or 0 if none came after doLoad.
                                mService.reportExpose(mSourcePosId, requestId, true, mSspWinPrice, TTAdHelper.getReportExtra(null));
                                TTInterstitialVideoAd.this.onAdShow();
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                LogTool.d(TAG,"TTInterstitialVideoAd onAdVideoBarClick");
                                // The field is copied to a local so that destroyAd clearing it
                                // cannot change the value between the null check and
                                // getInteractionType.
                                TTFullScreenVideoAd fullScreenVideoAd = mTTFullScreenVideoAd;
                                if (currentState() != 5 && fullScreenVideoAd != null) {
                                    mService.reportClick(mSourcePosId, requestId,
                                            ActionTranslater.translateActionType(fullScreenVideoAd.getInteractionType()),
                                            !mHasClicked, TTAdHelper.getReportExtra(null));
                                    mHasClicked = true;
                                    // Click reporting happens on the SDK's callback thread, while
                                    // the base-class onAdClick is posted to the main thread.
                                    mMainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            onAdClick();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onAdClose() {
                                LogTool.d(TAG,"TTInterstitialVideoAd onAdClose");
                                mService.reportClose(mSourcePosId, requestId);
                                TTInterstitialVideoAd.this.onAdClose();
                            }

                            @Override
                            public void onVideoComplete() {
                                LogTool.d(TAG,"TTInterstitialVideoAd onVideoComplete");
                                // Skips the completion callback once the state is 5 (destroyed) or
                                // after destroyAd has nulled mListener.
                                if (currentState() != 5 && mListener != null) {
                                    mListener.onVideoPlayComplete();
                                }
                            }

                            @Override
                            public void onSkippedVideo() {
                                LogTool.d(TAG,"TTInterstitialVideoAd onSkippedVideo");
                            }
                        });

                        ttFullScreenVideoAd.setShowDownLoadBar(true);

                        // The ad is stored only after its interaction listener and download bar
                        // are set, so readers of mTTFullScreenVideoAd see it configured.
                        mTTFullScreenVideoAd = ttFullScreenVideoAd;
                        return true;
                    }
                });
            }
        });

    }

    @Override
    public int getPrice() {
        // Reads the price from the stored ad, which is null until registration has run.
        return TTAdHelper.getPrice(mTTFullScreenVideoAd);
    }

    @Override
    public void notifyRankWin(int secondPrice) {
        // Only the stored ad is passed to TTAdHelper.notifyWin; secondPrice is not forwarded.
        TTAdHelper.notifyWin(mTTFullScreenVideoAd);
    }

    @Override
    public void notifyRankLoss(int winnerPrice, String winnerNurl, int lossReasonCode) {
        // The stored ad is passed on with the winner price only; the winner notice URL and the
        // loss reason are not forwarded.
        TTAdHelper.notifyLoss(mTTFullScreenVideoAd, winnerPrice);
    }

    @Override
    public int dispatchMode() {
        return 0;
    }

    @Override
    public void setBidPrice(int price) {
        // Stored for the next exposure report; the next doLoad resets it to 0.
        mSspWinPrice = price;
    }

}
