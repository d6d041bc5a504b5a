/*
 * Adapts a rewarded-video ad from the bytedance open ad SDK to the app's state-based rewarded ad
 * base class. doLoad polls until the SDK is ready, then loadRWAd builds an AdSlot and requests an
 * ad. The load callback checks the price against an eCPM threshold and either fails or passes the
 * ad to onTTLoadSuccess, which on the main thread wires the SDK's interaction callbacks to
 * mService reports and to base-class events. doShow shows the ad on the held Activity, or parks it
 * in VideoAdProxyUtils under a generated id and starts a transparent activity whose
 * RewardTransLifeCallback takes it back out and shows it. Several callbacks do nothing in state 5,
 * which the log in doShow calls the destroy state.
 */
package com.ixtavio.mobad.tt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.transactivity.api.TransActivityTool;
import com.ixtavio.cmn.an.transactivity.api.TransLifeCallback;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.ad.ErrorCode;
import com.ixtavio.mobad.ad.rewardvideo.IRewardVideoAdListener;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.ad.service.ServiceEventUtils;
import com.ixtavio.mobad.service.RetryConditionTool;
import com.ixtavio.mobad.statead.AbsRewardVideoStateAd;
import com.ixtavio.mobad.tt.utils.TTDataUtils;
import com.ixtavio.mobad.tt.wrapper.ExceptionUtils;
import com.ixtavio.mobad.tt.wrapper.TTAdNativeWrapper;
import com.ixtavio.mobad.tt.wrapper.TTAdSdkWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class TTRewardedVideoAd extends AbsRewardVideoStateAd {
    private static final String TAG = "TTRewardedVideoAd";
    private Context mContext;
    /**
     * Set only when the constructor receives an Activity; doShow uses it to show directly, and
     * destroyAd clears it.
     */
    private Activity mActivity;
    private String mCodeId;
    private boolean mIsVertical;
    IService mService;
    String mSourcePosId;
    Handler mMainHandler;
    private TTAdNativeWrapper mTTAdNative;
    /**
     * Written by the cached callback and by onTTLoadSuccess; read by show, price and win/loss
     * methods; set to null by destroyAd.
     */
    TTRewardVideoAd mTTRewardVideoAd;
    /**
     * Reset on each successful load so the first click of that load is reported as unique.
     */
    volatile boolean mHasClicked = false;
    private String mVideoPlayId;
    private String mRequestId;
    /**
     * Reset to 0 in each doLoad and set by setBidPrice; it is sent with the expose report.
     */
    int mSspWinPrice = 0;

    public TTRewardedVideoAd(Context context, String sourcePosId, String codeId, boolean isVertical, int adId,
        TTAdNativeWrapper TTAdNative, IRewardVideoAdListener listener, IService service) {
        super(adId, listener);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        // Only the application context is kept; it supplies the main looper and launches the
        // transparent activity.
        mContext = context.getApplicationContext();
        mService = service;
        mSourcePosId = sourcePosId;
        mCodeId = codeId;
        mIsVertical = isVertical;
        this.mTTAdNative = TTAdNative;
        // Load results and click events are posted through this handler so base-class callbacks
        // run on the main thread.
        mMainHandler = new Handler(mContext.getMainLooper());

    }

    private AdSlot initAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder();
        // Orientation is 1 for vertical and 2 otherwise.
        builder.setCodeId(mCodeId).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).setUserID("")
                .setOrientation(!mIsVertical ? 2 : 1);
        // User data is attached only when a service exists and reports quick engine mode.
        if (mService != null && mService.isQuickEngine()) {
            builder.setUserData(TTDataUtils.getInstance().getUserData());
        }
        return builder.build();
    }

    private void loadRWAd(final String requestId) {
        // If the SDK is still not ready, the failure is reported with code -20001 and zero
        // latency, and the ad fails with -1.
        if (!TTAdSdkWrapper.isSdkReady(mService, ExceptionUtils.getExtraMap(mSourcePosId, mCodeId))) {
            mService.reportReqFail(mSourcePosId, requestId, -20001, 0);
            onAdFailed(-1, "tt error not init");
            return;
        }
        AdSlot adslot = initAdSlot();
        // Monotonic start time; every request report below sends the elapsed time since this
        // point.
        final long start = SystemClock.elapsedRealtime();
        mTTAdNative.loadRewardVideoAd(adslot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogTool.d(TAG, "TTRewardedVideoAd onError msg=" + msg);
                mService.reportReqFail(mSourcePosId, requestId, code, SystemClock.elapsedRealtime() - start);
                // The SDK code is mapped to the app's error code, while the raw code and message
                // stay in the text.
                onAdFailed(ErrorCodeTranslater.translate(code), "tt,code:" + code + ",msg:" + msg);
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd TTRewardVideoAd) {
                LogTool.d(TAG, "TTRewardedVideoAd onRewardVideoCached");
                // Keeps the cached ad so doShow and the price methods can use it.
                mTTRewardVideoAd = TTRewardVideoAd;
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd TTRewardVideoAd) {
                LogTool.d(TAG, "TTRewardedVideoAd onRewardVideoAdLoad");
                if (TTRewardVideoAd == null) {
                    mService.reportReqFail(mSourcePosId, requestId, -20000, SystemClock.elapsedRealtime() - start);
                    onAdFailed(-1, "tt, load with null ad");
                    return;
                }
                // A threshold of zero or less means no floor.
                long miniECPMThreshold = mService.getECPMThreshold(mSourcePosId, mCodeId);
                Map extra = new HashMap();
                // With threshold 500, a price of 600 reports "Y500" and continues; a price of 400
                // reports "N500", still counts as a request success, then fails the ad with -1.
                if (miniECPMThreshold <= 0 || miniECPMThreshold <= TTAdHelper.getPrice(TTRewardVideoAd)) {
                    extra.put("isBiddingSucWithThreshold", "Y" + miniECPMThreshold);
                    mService.reportReqSucc(mSourcePosId, requestId, SystemClock.elapsedRealtime() - start,
                            TTAdHelper.getPrice(TTRewardVideoAd), extra);
                } else {
                    extra.put("isBiddingSucWithThreshold", "N" + miniECPMThreshold);
                    mService.reportReqSucc(mSourcePosId, requestId, SystemClock.elapsedRealtime() - start,
                            TTAdHelper.getPrice(TTRewardVideoAd), extra);
                    onAdFailed(-1, ErrorCode.getErrorMsg(-1));
                    LogTool.dArray(TAG, "price", TTAdHelper.getPrice(TTRewardVideoAd), "is lower than threshold",
                            miniECPMThreshold);
                    return;
                }
                // Only an ad that passed the threshold reaches the listener setup.
                onTTLoadSuccess(TTRewardVideoAd, requestId);
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // Drops any ad parked for the transparent activity so it cannot be shown after destroy.
        VideoAdProxyUtils.removeIRewardVideoAd(mVideoPlayId);
        mTTRewardVideoAd = null;
        mActivity = null;
    }

    @Override
    public boolean doLoad(final String requestId) {
        mRequestId = requestId;
        // Each load takes a service snapshot and clears the previous bid price.
        mService.snapshot();
        mSspWinPrice = 0;
        // Polls SDK readiness, stopping early if the ad enters state 5, and then runs loadRWAd;
        // doLoad returns true at once, so the outcome arrives only through callbacks.
        RetryConditionTool.tryToRunDelayLimitTime(600, 10, new RetryConditionTool.ICondition() {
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
                loadRWAd(requestId);
            }
        }, true);
        return true;
    }

    @Override
    public boolean doShow(boolean isAPP) {
        LogTool.d(TAG, "doShow()");
        // The show is reported before the null check, so it is reported even when this returns
        // false.
        ServiceEventUtils.reportAdShow(mService, mSourcePosId, mRequestId);
        // A local copy keeps this show working if destroyAd nulls the field before the posted
        // runnable runs.
        final TTRewardVideoAd ttRewardVideoAd = mTTRewardVideoAd;
        if (ttRewardVideoAd == null) {
            LogTool.d(TAG, "doShow() but ad is null");
            return false;
        }
        if (mActivity != null) {
            MainHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread because the ad may be destroyed between
                    // posting and running.
                    if (currentState() == 5) {
                        LogTool.d(TAG, "doShow() but show ad error destroy state");
                        return;
                    }
                    ttRewardVideoAd.showRewardVideoAd(mActivity);
                }
            });
        } else {
            // The id joins the source position id and the current time in millis, for example
            // "pos_12345".
            mVideoPlayId = getProxyListenerId();
            VideoAdProxyUtils.addIRewardVideoAd(mVideoPlayId, ttRewardVideoAd);
            // The transparent activity's lifecycle callback takes the ad out of the proxy map and
            // shows it.
            TransActivityTool
                    .startTransActivity(mContext, new RewardTransLifeCallback(mVideoPlayId));
        }
        return true;
    }

    private String getProxyListenerId() {
        return mSourcePosId + "_" + System.currentTimeMillis();
    }

    private void onTTLoadSuccess(final TTRewardVideoAd ad, final String requestId) {
        // Posting moves onLoadSucc and the listener setup onto the main thread.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Inside the Callable the listener is attached before the ad is stored, and true
                // is returned.
                onLoadSucc(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        mHasClicked = false;
                        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                LogTool.d(TAG, "TTRewardedVideoAd onAdShow");
                                // The expose report carries the price from setBidPrice, or 0 if
                                // none arrived for this load.
                                mService.reportExpose(mSourcePosId, requestId, true, mSspWinPrice,
                                        TTAdHelper.getReportExtra(null));
                                onVideoPlayStart();
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                LogTool.d(TAG, "TTRewardedVideoAd onAdVideoBarClick");
                                // Clicks in state 5, or after the ad field has been cleared, are
                                // ignored.
                                if (currentState() == 5) {
                                    return;
                                }
                                TTRewardVideoAd ttRewardVideoAd = mTTRewardVideoAd;
                                if (ttRewardVideoAd == null) {
                                    return;
                                }
                                int iCType = ttRewardVideoAd.getInteractionType();
                                String adActionType = ActionTranslater.translateActionType(iCType);
                                // 点击次数
                                mService.reportClick(mSourcePosId, requestId, adActionType, !mHasClicked,
                                        TTAdHelper.getReportExtra(null));
                                // Later clicks in the same load are reported as repeat clicks.
                                mHasClicked = true;
                                mMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // onAdClick is posted to the main handler.
                                        onAdClick(0);
                                    }
                                });
                            }

                            @Override
                            public void onAdClose() {
                                LogTool.d(TAG, "TTRewardedVideoAd onAdClose");
                                mService.reportClose(mSourcePosId, requestId);
                                onVideoPlayClose(0);
                                // Qualified with the outer class because the listener has a method
                                // of the same name; it runs after the close report and play-close
                                // event.
                                TTRewardedVideoAd.this.onAdClose();
                            }

                            @Override
                            public void onVideoComplete() {
                                LogTool.d(TAG, "TTRewardedVideoAd onVideoComplete");
                                // Completion in state 5 is ignored so no play-complete event
                                // follows destroy.
                                if (currentState() == 5) {
                                    return;
                                }
                                onVideoPlayComplete();
                            }

                            @Override
                            public void onVideoError() {
                                LogTool.d(TAG, "TTRewardedVideoAd onVideoError");
                                onVideoPlayError("tt, unknown play error");
                            }

                            // Left empty; reward handling happens in onRewardArrived.
                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,
                                    int errorCode, String errorMsg) {
                            }

                            @Override
                            public void onSkippedVideo() {
                                LogTool.d(TAG, "TTRewardedVideoAd onSkippedVideo");
                            }

                            @Override
                            public void onRewardArrived(boolean b, int i, Bundle bundle) {
                                LogTool.d(TAG, "TTRewardedVideoAd onRewardVerify");
                                // Only a verified reward is reported and passed to onReward.
                                if (!b) {
                                    return;
                                }
                                mService.reportRewarded(mSourcePosId, requestId);
                                onReward();
                            }
                        });
                        mTTRewardVideoAd = ad;
                        return true;
                    }
                });
            }
        });
    }

    @Override
    public int dispatchMode() {
        return 0;
    }

    @Override
    public int getPrice() {
        return TTAdHelper.getPrice(mTTRewardVideoAd);
    }

    @Override
    public int getRewardScene() {
        return 1;
    }

    @Override
    public boolean isAdEnable() {
        // The ad counts as usable only in state 2.
        return (currentState() == 2);
    }

    @Override
    public void notifyRankLoss(int highestECPrice, String lossReason, int adnId) {
        // Forwards the highest competing price to the SDK ad through TTAdHelper.
        TTAdHelper.notifyLoss(mTTRewardVideoAd, highestECPrice);
    }

    @Override
    public void notifyRankWin(int sencondPrice) {
        TTAdHelper.notifyWin(mTTRewardVideoAd);
    }

    @Override
    public void setBidPrice(int price) {
        // Stored until the next doLoad resets it, and sent with the expose report.
        mSspWinPrice = price;
    }

    /**
     * Shows a parked ad from inside the transparent activity that doShow starts when there is no
     * Activity.
     */
    public static class RewardTransLifeCallback extends TransLifeCallback {
        String videoPlayId;

        public RewardTransLifeCallback(String vId) {
            videoPlayId = vId;
        }

        @Override
        public void onCreate(Activity activity, Bundle savedInstanceState) {
            super.onCreate(activity, savedInstanceState);
            LogTool.d(TAG, "onCreate ");
            // Removing the entry means the parked ad is shown at most once; if nothing is found,
            // the activity is finished.
            TTRewardVideoAd ttRewardVideoAd = VideoAdProxyUtils.removeIRewardVideoAd(videoPlayId);
            if (ttRewardVideoAd == null) {
                LogTool.d(TAG, "error null ad");
                activity.finish();
                return;
            }
            ttRewardVideoAd.showRewardVideoAd(activity);
        }

        @Override
        public void onResume(Activity activity) {
            super.onResume(activity);
            // The host activity finishes whenever it resumes, including the first resume after
            // onCreate.
            activity.finish();
            LogTool.d(TAG, "finish activity");
        }
    }

}
