/*
 * Adapts an SDK rewarded-video ad to the AbsRewardVideoStateAd base class. doLoad builds one
 * RewardVideoADWrapper on first use, timestamps the request and starts loading. The SDK callbacks
 * report each event through IService and then call the matching base-class hook (onLoadSucc,
 * onAdFailed, onVideoPlayStart, onReward and so on). A successful load becomes a failure when the
 * service's eCPM floor is above the SDK price. setBidPrice feeds the price sent with the exposure
 * report, and destroyAd drops the wrapper and both contexts.
 */
package com.ixtavio.mobad.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.ErrorCode;
import com.ixtavio.mobad.ad.rewardvideo.IRewardVideoAdListener;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.ad.service.ServiceEventUtils;
import com.ixtavio.mobad.gdt.wrapper.ExceptionUtils;
import com.ixtavio.mobad.gdt.wrapper.RewardVideoADWrapper;
import com.ixtavio.mobad.statead.AbsRewardVideoStateAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 优量汇激励视频广告实现
 */
public class GDTRewardedVideoAd extends AbsRewardVideoStateAd {

    private static final String TAG = "GDTRewardedVideoAd";

    private Context mApplicationContext;
    private Context mContext;
    private RewardVideoADWrapper mRewardVideoAD;
    private String mRequestId;
    private IService mService;
    private int mSspWinPrice;
    private String mSourcePosId;
    private String mDstPosId;
    private String mAppId;
    private long mStartTime;
    private boolean mHasClicked = false;
    private boolean isEnded = false;

    /**
     * The context must be non-null, since getApplicationContext is called on it at once; the
     * original context is kept only so doShow can pass it as an Activity, while the application
     * context builds the SDK object.
     */
    public GDTRewardedVideoAd(Context context, String appKey, String srcPosId, String dstPosId, int rewardMode, IRewardVideoAdListener iAdListener, IService service) {
        super(rewardMode, iAdListener);
        mContext = context;
        mApplicationContext = mContext.getApplicationContext();
        mService = service;
        mSourcePosId = srcPosId;
        mDstPosId = dstPosId;
        mAppId = appKey;
    }

    /**
     * Returns null before the first doLoad and after destroyAd; the GDTRankHelper calls below
     * receive that null as is.
     */
    private RewardVideoAD getRewardVideoAD() {
        if (mRewardVideoAD != null) {
            return mRewardVideoAD.getRewardVideoAD();
        }
        return null;
    }

    @Override
    public int dispatchMode() {
        return 0;
    }

    /**
     * Ready only while the state tracked by the base class equals 2.
     */
    @Override
    public boolean isAdEnable() {
        return currentState() == 2;
    }

    @Override
    public boolean doShow(boolean isAutoExpose) {
        LogTool.d(TAG, "doShow()");
        // The show is reported before the wrapper is checked, and the method returns true even
        // when there is no wrapper to show.
        ServiceEventUtils.reportAdShow(mService,mSourcePosId,mRequestId);
        if (mRewardVideoAD != null) {
            if (mContext instanceof Activity) {
                mRewardVideoAD.showAD((Activity) mContext);
            } else {
                mRewardVideoAD.showAD();
            }
        }
        return true;
    }

    @Override
    public boolean doLoad(String requestId) {
        // mSspWinPrice goes back to 0 on every load, so a bid price reaches the exposure report
        // only if setBidPrice is called after doLoad.
        mRequestId = requestId;
        mService.snapshot();
        CustomController.refreshAgreePrivacyInfoIfNeed(mService);//添加是否同意隐私的数据
        mSspWinPrice = 0;
        // The wrapper and its listener are made once and reused by later loads; the listener reads
        // mRequestId and mStartTime at callback time, so it always sees the latest load's values.
        if (mRewardVideoAD == null) {
            mRewardVideoAD = new RewardVideoADWrapper(mApplicationContext, mDstPosId, new RewardVideoADListener() {
                @Override
                public void onADClick() {
                    LogTool.d(TAG, TAG + " onADClick");
                    // Only the first click since the last successful load is flagged true; later
                    // clicks send false until the onLoadSucc callable clears mHasClicked.
                    mService.reportClick(mSourcePosId,mRequestId,"",!mHasClicked,Utils.getReportExtra(null));
                    mHasClicked = true;
                    onAdClick(0);
                }

                @Override
                public void onADClose() {
                    LogTool.d(TAG, TAG + " onADClose");
                    mService.reportClose(mSourcePosId,mRequestId);
                    onVideoPlayClose(0);
                    onAdClose();
                }

                @Override
                public void onADExpose() {
                    LogTool.d(TAG, TAG + " onADExpose");
                    mService.reportExpose(mSourcePosId,mRequestId,true,mSspWinPrice,Utils.getReportExtra(null));
                    onVideoPlayStart();
                }

                @Override
                public void onADLoad() {
                    LogTool.d(TAG, TAG + " onADLoad");
                    long floorPrice = mService.getECPMThreshold(mSourcePosId,mDstPosId);
                    Map<String, String> eventMap = new HashMap<String, String>();
                    // The floor applies only when it is positive. With floor 500 and price 300 the
                    // event gets "N500", the request is still reported as a success at price 300,
                    // and then the load fails with -1. With price 600 it gets "Y500" and the load
                    // succeeds.
                    if(floorPrice > 0 && floorPrice > GDTRankHelper.getPrice(getRewardVideoAD())){
                        eventMap.put("isBiddingSucWithThreshold", "N" + floorPrice);
                        mService.reportReqSucc(mSourcePosId,mRequestId,SystemClock.elapsedRealtime() - mStartTime,GDTRankHelper.getPrice(getRewardVideoAD()),eventMap);
                        onAdFailed(-1,ErrorCode.getErrorMsg(-1));
                        LogTool.dArray(TAG,"price",GDTRankHelper.getPrice(getRewardVideoAD()),"is lower than threshold",floorPrice);
                        return;
                    }else{
                        eventMap.put("isBiddingSucWithThreshold", "Y" + floorPrice);
                    }
                    mService.reportReqSucc(mSourcePosId,mRequestId,SystemClock.elapsedRealtime() - mStartTime,GDTRankHelper.getPrice(getRewardVideoAD()),eventMap);
                    // The callable is passed to the base class, which decides when it runs; it
                    // clears the click and end flags for the new ad.
                    onLoadSucc(new Callable<Boolean>() {
                        @Override
                        public Boolean call() {
                            isEnded = false;
                            mHasClicked = false;
                            return true;
                        }
                    });
                }

                @Override
                public void onADShow() {
                    LogTool.d(TAG, TAG + " onADShow");
                }

                @Override
                public void onError(AdError adError) {
                    LogTool.d(TAG, TAG + " onError");
                    mService.reportReqFail(mSourcePosId,mRequestId, adError.getErrorCode(), SystemClock.elapsedRealtime() - mStartTime, Utils.getErrorMsg(adError.getErrorCode(),adError.getErrorMsg()));
                    // The base class receives a translated error code, while the message keeps the
                    // raw SDK code and text.
                    onAdFailed(ErrorCodeTranslater.translate(adError.getErrorCode()), "gdt, code:" + adError.getErrorCode() + ",msg:" + adError.getErrorMsg());
                }

                @Override
                public void onReward(final Map<String, Object> map) {
                    LogTool.d(TAG, TAG + " onReward");
                    mService.reportRewarded(mSourcePosId,mRequestId);
                    // The call is qualified with the outer class because the listener's own
                    // onReward(Map) would otherwise shadow the base-class hook.
                    GDTRewardedVideoAd.this.onReward();
                }

                @Override
                public void onVideoCached() {
                    LogTool.d(TAG, TAG + " onVideoCached");
                }

                @Override
                public void onVideoComplete() {
                    LogTool.d(TAG, "o" + TAG + " nVideoComplete");
                    // Completion is ignored while the base state is 5.
                    if (currentState() == 5) {
                        return;
                    }
                    isEnded = true;
                    onVideoPlayComplete();
                }
            }, mService, ExceptionUtils.getExtraMap(mSourcePosId, mDstPosId));
        }
        // The start time is set just before loadAD, so the latency reported in onADLoad and
        // onError counts from this call.
        mStartTime = SystemClock.elapsedRealtime();
        mRewardVideoAD.loadAD();
        return true;
    }

    @Override
    public int getPrice() {
        return GDTRankHelper.getPrice(this,getRewardVideoAD());
    }

    @Override
    public void notifyRankWin(int price) {
        // The winning price is not passed on; only the SDK object is notified.
        GDTRankHelper.notifyRankWin(getRewardVideoAD());
    }

    @Override
    public void notifyRankLoss(int bidFailedReason, String adapterId, int winEcpm) {
        // Only bidFailedReason is forwarded; adapterId and winEcpm are not used.
        GDTRankHelper.notifyRankLoss(bidFailedReason,getRewardVideoAD());
    }

    @Override
    public int getRewardScene() {
        return 1;
    }

    @Override
    public void setBidPrice(int price) {
        mSspWinPrice = price;
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        mRewardVideoAD = null;
        mApplicationContext = null;
        mContext = null;
    }
}
