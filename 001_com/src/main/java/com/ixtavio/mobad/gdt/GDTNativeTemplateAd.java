/*
 * Adapts the SDK's native express ad loader to the AbsNativeTemplateStateAd flow. doLoad builds
 * one NativeExpressADWrapper on first use, and its listener turns SDK callbacks into reports on
 * mService and into the base class's load, click, show, close and render events. Each loaded
 * NativeExpressADView is wrapped in an NTAdViewWrapper and stored in mViewMap, because later
 * callbacks only hand back the SDK view and must be mapped to the wrapper the caller holds. A load
 * counts as failed when the VIP action status is set or when the first ad's price is below a
 * positive eCPM threshold from the service.
 */
package com.ixtavio.mobad.gdt;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.ad.ErrorCode;
import com.ixtavio.mobad.ad.IRank;
import com.ixtavio.mobad.ad.nativead.AbsNativeTemplateAdView;
import com.ixtavio.mobad.ad.nativead.INativeTempletAdListener;
import com.ixtavio.mobad.ad.nativead.INativeTempletAdView;
import com.ixtavio.mobad.ad.nativead.IVideoController;
import com.ixtavio.mobad.ad.nativead.NativeAdError;
import com.ixtavio.mobad.ad.nativead.NativeAdSize;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.ad.service.ServiceEventUtils;
import com.ixtavio.mobad.common.utils.ViewUtils;
import com.ixtavio.mobad.gdt.vip.VipActionHelper;
import com.ixtavio.mobad.gdt.wrapper.ExceptionUtils;
import com.ixtavio.mobad.gdt.wrapper.NativeExpressADWrapper;
import com.ixtavio.mobad.statead.AbsNativeTemplateStateAd;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public class GDTNativeTemplateAd extends AbsNativeTemplateStateAd {
    private static final String TAG = "GDTNativeTempletAd";
    /**
     * Number of ads asked for on each loadAD call; getPrice reads only the first wrapper of the
     * batch.
     */
    private final int NATIVE_AD_NUMBER = 1;
    private Context mContext;
    private String mSourcePosId;
    private String mDstPosId;
    private String mAppId;
    private INativeTempletAdListener mListener;
    private IService mService;
    private ADSize mAdSize;
    private NativeExpressADWrapper mNativeExpressAD;
    private String mRequestId;
    /**
     * Volatile because SDK callbacks write and read these flags; each marks whether the next click
     * or exposure report is the first one.
     */
    private volatile boolean mHasClicked = false;
    private volatile boolean mHasShowed = false;
    private long mStartTime;
    /**
     * Set through NTAdViewWrapper.setBidPrice, reset to 0 at the start of every doLoad, and sent
     * with each exposure report.
     */
    private int mSspWinPrice;
    /**
     * Maps each SDK view to its wrapper so that callbacks can find the wrapper to pass on; entries
     * are removed on close, on wrapper destroy and by destroyAd.
     */
    private Map<NativeExpressADView, INativeTempletAdView> mViewMap = new ConcurrentHashMap<>();

    public GDTNativeTemplateAd(Context context, NativeAdSize nativeAdSize, String appId, String srcPosId, String dstPosId, INativeTempletAdListener listener, IService service) {
        super(listener);
        // Only the application context is kept; it is used for the SDK wrapper, the screen width
        // and the VIP task.
        mContext = context.getApplicationContext();
        mService = service;
        mSourcePosId = srcPosId;
        mDstPosId = dstPosId;
        mAppId = appId;
        mListener = listener;
        // A null size gives ADSize(0, 0); otherwise a zero dimension becomes the SDK's full-width
        // or auto-height value, so 320 by 0 becomes ADSize(320, AUTO_HEIGHT).
        int w = 0;
        int h = 0;
        if (nativeAdSize != null) {
             w = nativeAdSize.widthInDp == 0 ? ADSize.FULL_WIDTH : nativeAdSize.widthInDp;
             h = nativeAdSize.heightInDp == 0 ? ADSize.AUTO_HEIGHT : nativeAdSize.heightInDp;
        }
        mAdSize = new ADSize(w, h);

    }

    /**
     * Returns the first wrapper's price, or 0 for a null or empty list.
     */
    private int getPrice(List<INativeTempletAdView> adList) {
        if (adList != null && adList.size() > 0) {
            return adList.get(0).getPrice();
        }
        return 0;
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (mViewMap != null) {
            mViewMap.clear();
        }
        // Dropping the wrapper makes the next doLoad build a new one with a new listener.
        mNativeExpressAD = null;
    }

    @Override
    public boolean doLoad(final String requestId) {
        // The order is snapshot, privacy refresh, win price reset, then wrapper creation on first
        // use; the wrapper is reused by later loads.
        mRequestId = requestId;
        mService.snapshot();
        CustomController.refreshAgreePrivacyInfoIfNeed(mService);
        mSspWinPrice = 0;
        if (mNativeExpressAD == null) {
            mNativeExpressAD = new NativeExpressADWrapper(mContext, mAdSize, mDstPosId, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    LogTool.d(TAG, "GDTNativeTemplateAd onADLoaded");
                    // A null or empty list goes to the else branch and fails with a fixed message;
                    // a non-empty list must first pass the VIP check and then the threshold check.
                    if (list != null && list.size() > 0) {

                        // vip 逻辑
                        if(mService.getVipActionStatus(4)){
                            // 上报请求失败事件
                            mService.reportReqFail(mSourcePosId,mRequestId,-1,SystemClock.elapsedRealtime() - mStartTime);
                            mService.reportEvent("event_vip_exercise", VipActionHelper.getExtras(mSourcePosId));
                            onAdFailed(-1,ErrorCode.getErrorMsg(-1));
                            LogTool.i(TAG,"vip is enable");
                            return;
                        }

                        List<INativeTempletAdView> adList = new ArrayList<INativeTempletAdView>();
                        NTAdViewWrapper adView;
                        // Null entries are skipped, and each view is registered in mViewMap before
                        // the batch is priced or handed on.
                        for (NativeExpressADView tencentData : list) {
                            if (tencentData != null) {
                                adView = new NTAdViewWrapper(tencentData);
                                mViewMap.put(tencentData, adView);
                                adList.add(adView);
                            }
                        }
                        int price = getPrice(adList);

                        //上报底价
                        long postECPM = mService.getECPMThreshold(mSourcePosId,mDstPosId);
                        Map map = new HashMap();
                        // Only a positive threshold can reject: with threshold 500 and price 300
                        // the extra is "N500" and the load fails after a success report; with
                        // price 600 it is "Y500"; with threshold 0 it is "Y0" and always passes.
                        if (postECPM > 0 && postECPM > price) {
                            map.put("isBiddingSucWithThreshold", "N" + postECPM);
                            mService.reportReqSucc(mSourcePosId,mRequestId,SystemClock.elapsedRealtime()-mStartTime,price,map);
                            onAdFailed(-1,ErrorCode.getErrorMsg(-1));
                            LogTool.dArray(TAG,"price",price,"is lower than threshold",postECPM);
                            return;
                        } else {
                            map.put("isBiddingSucWithThreshold", "Y" + postECPM);
                            mService.reportReqSucc(mSourcePosId,mRequestId,SystemClock.elapsedRealtime()-mStartTime,price,map);
                        }

                        // The callable given to onLoadSucc clears mHasClicked, so the next click
                        // on this batch is reported as the first.
                        onLoadSucc(new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                mHasClicked = false;
                                return true;
                            }
                        }, adList);
                    } else {
                        // No failure is raised when there is no listener.
                        if (mListener != null) {
                            onAdFailed(-1, "-1,gdt interaction load empty");
                        }
                    }

                }

                @Override
                public void onNoAD(AdError adError) {
                    LogTool.d(TAG,"GDTNativeTemplateAd onNoAD");
                    // Both the report and the failure carry the SDK's own error code and message.
                    mService.reportReqFail(mSourcePosId,mRequestId,adError.getErrorCode(),SystemClock.elapsedRealtime()-mStartTime, Utils.getErrorMsg(adError.getErrorCode(),adError.getErrorMsg()));
                    onAdFailed(adError.getErrorCode(), "gdt" + ",code:" + adError.getErrorCode() + ",msg:" + adError.getErrorMsg());
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    LogTool.d(TAG,"GDTNativeTemplateAd onADClicked");
                    // Callbacks that arrive while the state is 5 are dropped entirely, with
                    // neither a report nor an event.
                    if (currentState() == 5) {
                        return;
                    }
                    // The report is sent before the flag is set, so only the first click after a
                    // reset carries true.
                    mService.reportClick(mSourcePosId,mRequestId,"",!mHasClicked,ViewUtils.getViewVisible(nativeExpressADView), Utils.getReportExtra(nativeExpressADView));
                    mHasClicked = true;
                    if (mListener == null) {
                        return;
                    }
                    // A null view, or a view no longer in the map, reaches the base class as a
                    // null wrapper.
                    INativeTempletAdView adView = nativeExpressADView != null ? mViewMap.get(nativeExpressADView) : null;
                    onAdClick(adView);
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    LogTool.d(TAG,"GDTNativeTemplateAd onADClosed");
                    if (currentState() == 5) {
                        return;
                    }
                    mService.reportClose(mSourcePosId,mRequestId);
                    if (mListener == null) {
                        return;
                    }
                    // The wrapper is looked up before the entry is removed; later callbacks for
                    // the closed view will map to null.
                    INativeTempletAdView adView = nativeExpressADView != null ? mViewMap.get(nativeExpressADView) : null;
                    if(nativeExpressADView != null) {
                        mViewMap.remove(nativeExpressADView);
                    }
                    onAdClose(adView);
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                    LogTool.d(TAG,"GDTNativeTemplateAd onADLeftApplication");
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    LogTool.d(TAG,"GDTNativeTemplateAd onADExposure");
                    if (currentState() == 5) {
                        return;
                    }

                    // The price from setBidPrice is sent with the report, and it is 0 if no bid
                    // price was set after the last doLoad.
                    mService.reportExpose(mSourcePosId,mRequestId,!mHasShowed,mSspWinPrice,Utils.getReportExtra(nativeExpressADView));
                    mHasShowed = true;
                    if (mListener == null) {
                        return;
                    }
                    INativeTempletAdView adView = nativeExpressADView != null ? mViewMap.get(nativeExpressADView) : null;
                    onAdShow(adView);
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    LogTool.d(TAG,"GDTNativeTemplateAd onRenderSuccess");
                    if (currentState() == 5) {
                        return;
                    }
                    if (mListener == null) {
                        return;
                    }
                    INativeTempletAdView adView = nativeExpressADView != null ? mViewMap.get(nativeExpressADView) : null;
                    // The outer class is named explicitly because this listener method has the
                    // same name as the base class method.
                    GDTNativeTemplateAd.this.onRenderSuccess(adView);
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    LogTool.d(TAG,"GDTNativeTemplateAd onRenderFail");
                    if (currentState() == 5) {
                        return;
                    }
                    if (mListener == null) {
                        return;
                    }
                    INativeTempletAdView adView = nativeExpressADView != null ? mViewMap.get(nativeExpressADView) : null;
                    // Render failures always carry code -1, since the SDK callback gives no error
                    // detail.
                    onRenderFailed(new NativeAdError(-1, "gdt" + ",On Render Fail"), adView);

                }
            },mService,ExceptionUtils.getExtraMap(mSourcePosId,mDstPosId));
            // Set only once, when the wrapper is created.
            mNativeExpressAD.setMaxVideoDuration(300);
        }
        // The start time is taken just before loadAD, so the durations reported from the callbacks
        // measure the SDK request.
        mStartTime = SystemClock.elapsedRealtime();
        // doLoad always returns true; the result arrives later through the listener.
        mNativeExpressAD.loadAD(NATIVE_AD_NUMBER);
        // Uses the same key 4 that onADLoaded checks with getVipActionStatus.
        mService.getVipActionTask(mContext,mSourcePosId,4);
        return true;
    }

    @Override
    public int dispatchMode() {
        return 0;
    }

    /**
     * An inner class, so it shares the outer ad's mService, mSspWinPrice and mViewMap; each
     * instance wraps one SDK view.
     */
    public class NTAdViewWrapper extends AbsNativeTemplateAdView implements IRank {
        private NativeExpressADView mNativeExpressADView;
        private Object mTag;
        private FrameLayout mRootView;

        public NTAdViewWrapper(NativeExpressADView nativeExpressADView) {
            // The SDK view is placed in a LimitWidthLayout sized by getViewSize, and the caller
            // gets that layout from getAdView.
            mRootView = new LimitWidthLayout(nativeExpressADView.getContext(),getViewSize());
            mNativeExpressADView = nativeExpressADView;
            mNativeExpressADView.setBackgroundColor(Color.WHITE);
            // The ad view fills the limited root in both
            // directions.
            mRootView.addView(mNativeExpressADView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));

        }

        private LimitWidthLayout.ViewSize getViewSize() {
            // The height is 0.6 of the screen width: a 1080-pixel-wide screen gives 1080 by 648.
            int screenWidth = WinMgrTool.getScreenWidth(mContext);
            float ratio = 0.6f;
            return new LimitWidthLayout.ViewSize(screenWidth, (int)(screenWidth * ratio));
        }
        
        @Override
        public String getBidId() {
            return null;
        }

        @Override
        public View getAdView() {
            return (mRootView != null) ? mRootView : null;
        }

        @Override
        public IVideoController getVideoController() {
            return null;
        }

        @Override
        public void render() {
            if (mNativeExpressADView != null) {
                // The show event is reported before the SDK render starts, and the render outcome
                // comes back through onRenderSuccess or onRenderFail.
                ServiceEventUtils.reportAdShow(mService,mSourcePosId,mRequestId);
                mNativeExpressADView.render();
            }
        }

        @Override
        public void destroy() {
            if (mNativeExpressADView != null) {
                // The view is detached from the root before the SDK view is destroyed, and its
                // entry is then removed from the shared map.
                mRootView.removeAllViews();
                mNativeExpressADView.destroy();
                mViewMap.remove(mNativeExpressADView);
            }
        }

        @Override
        public void setTag(Object tag) {
            mTag = tag;
        }

        @Override
        public Object getTag() {
            return mTag;
        }

        @Override
        public int getPrice() {
            // The price is the SDK's eCPM for this view; getReturnPrice returns the same value.
            return (mNativeExpressADView == null) ? 0 : mNativeExpressADView.getECPM();
        }

        @Override
        public int getReturnPrice() {
            return getPrice();
        }

        @Override
        public void setBidPrice(int price) {
            // This writes the outer field, so it is shared by every wrapper of this ad.
            mSspWinPrice = price;
        }

        @Override
        public void notifyRankWin(int price) {
            if (mNativeExpressADView == null) {
                return;
            }
            GDTRankHelper.notifyRankWin(mNativeExpressADView);
        }

        @Override
        public void notifyRankLoss(int lossCode, String adnId, int winPrice) {
            if (mNativeExpressADView == null) {
                return;
            }
            // Only lossCode is passed on; adnId and winPrice are not used.
            GDTRankHelper.notifyRankLoss(lossCode,mNativeExpressADView);
        }

        @Override
        public void notifyInstallCompletedEvent(String pkgName) {

        }
    }
}
