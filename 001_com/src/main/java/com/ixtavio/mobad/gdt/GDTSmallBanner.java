/*
 * Builds an SDK banner view, holds it inside a FrameLayout and forwards its callbacks to a
 * GDTBannerAdListener, tagged with the source position id and the current request id. The
 * constructor posts the sizing and attaching of the view to the main thread, so getView returns an
 * empty frame until that runnable has run. loadAD stores the request id and start time that the
 * callbacks later use for latency. After destroy the wrapper is null, so ECPM reads as 0 and the
 * ranking notices and loads do nothing.
 */
package com.ixtavio.mobad.gdt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.ad.banner.BannerParams;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.gdt.wrapper.ExceptionUtils;
import com.ixtavio.mobad.gdt.wrapper.UnifiedBannerViewWrapper;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class GDTSmallBanner implements GDTIBanner {
    private static final String TAG = "GDTSmallBanner";
    private static final int BANNER_WIDTH_IN_DP = 360;
    private static final int BANNER_HEIGHT_IN_DP = 60;

    private UnifiedBannerViewWrapper mUnifiedBannerView;
    private GDTBannerAd.GDTBannerAdListener mBannerAdListener;
    private FrameLayout mFrameLayout;//包裹banner用到的view
    private Context mContext;
    private String mRequestId = "";
    private long mStartTime = 0;

    /**
     * The activity is given only to the SDK view; just its application context is kept. widthInDp
     * sets the width, and BannerParams only sets the aspect ratio.
     */
    public GDTSmallBanner(Activity activity, String dstPosId, boolean isAutoRefresh, String srcPosId, BannerParams mBannerParams, int widthInDp, GDTBannerAd.GDTBannerAdListener mBannerAdListener, IService mService) {
        mContext = activity.getApplicationContext();
        this.mBannerAdListener = mBannerAdListener;
        mUnifiedBannerView = new UnifiedBannerViewWrapper(activity, dstPosId, new UnifiedBannerADListenerWrapper(srcPosId), mService, ExceptionUtils.getExtraMap(srcPosId, dstPosId));
        // The refresh value is 30 when auto refresh is on, otherwise 0.
        mUnifiedBannerView.setRefresh(isAutoRefresh ? 30 : 0);
        mFrameLayout = new FrameLayout(mContext);
        // The view work runs on the main looper after the constructor returns, so a destroy that
        // happens first leaves the wrapper null and leads to onFail instead of an attach.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (mBannerAdListener.judgeDestroyState()) {
                    return;
                } else if (mUnifiedBannerView == null) {
                    mBannerAdListener.onFail(-1, "gdt, banner ad is null");
                    return;
                } else if (mFrameLayout == null) {
                    mBannerAdListener.onFail(-1, "gdt, banner ad is null");
                    return;
                }
                // Clearing first keeps the frame holding only the banner if this runs again.
                mFrameLayout.removeAllViews();
                float factor = getFactor(mBannerParams);//宽/高比
                // With widthInDp 360 and params 320x50, the factor is 6.4 and the height is
                // round(56.25) = 56 dp. With no params the factor is 6, so 360 gives 60 dp.
                int bannerHeight = Math.round(widthInDp / factor);
                RelativeLayout.LayoutParams gdtLp = new RelativeLayout.LayoutParams(WinMgrTool.dip2px(mContext, widthInDp), WinMgrTool.dip2px(mContext, bannerHeight));
                mFrameLayout.addView(getUnifiedBannerView(), gdtLp);
            }
        };
        handler.post(run);
    }

    /**
     * Made once per banner with a fixed source position id; mRequestId and mStartTime are read
     * from the outer object at callback time.
     */
    public class UnifiedBannerADListenerWrapper implements UnifiedBannerADListener {
        private String mSourcePosId;

        public UnifiedBannerADListenerWrapper(String sourcePosId) {
            mSourcePosId = sourcePosId;
        }

        @Override
        public void onADReceive() {
            LogTool.d(TAG, "GDTBannerAd onADReceive");
            View view = getUnifiedBannerView();
            if (null != view) {
                view.setBackgroundColor(Color.WHITE);
            }
            // A null request id is sent as an empty string, and the latency counts from the start
            // time given to loadAD.
            mBannerAdListener.onLoadSuccess(mSourcePosId, mRequestId != null ? mRequestId : "", SystemClock.elapsedRealtime() - mStartTime);
        }

        @Override
        public void onADExposure() {
            LogTool.d(TAG, "GDTBannerAd onADExposure");
            if (mBannerAdListener.judgeDestroyState()) {
                return;
            }
            mBannerAdListener.onAdExposed(mSourcePosId, mRequestId);
        }

        @Override
        public void onADClosed() {
            LogTool.d(TAG, "GDTBannerAd onADClosed");
            if (mBannerAdListener.judgeDestroyState()) {
                return;
            }
            mBannerAdListener.onGDTAdClose(mSourcePosId, mRequestId);
        }

        @Override
        public void onADLeftApplication() {
            LogTool.d(TAG, "GDTBannerAd onADLeftApplication");
        }

        @Override
        public void onADClicked() {
            LogTool.d(TAG, "GDTBannerAd onADClicked");
            if (mBannerAdListener.judgeDestroyState()) {
                return;
            }
            mBannerAdListener.onAdClicked(mSourcePosId, mRequestId);
        }

        @Override
        public void onNoAD(AdError adError) {
            // Passes the raw SDK code and message along with the elapsed time since loadAD.
            mBannerAdListener.onFailAndRep(mSourcePosId, mRequestId, adError.getErrorCode(), SystemClock.elapsedRealtime() - mStartTime, adError.getErrorMsg());
        }
    }

    /**
     * Returns the width-to-height ratio from the params, or 6 when the params are null or either
     * size is zero or negative.
     */
    private float getFactor(BannerParams mBannerParams) {
        float ret = 6;
        if (mBannerParams != null && mBannerParams.heightInDp > 0 && mBannerParams.widthInDp > 0) {
            ret = (float) (mBannerParams.widthInDp) / (float) (mBannerParams.heightInDp);
        }
        return ret;
    }

    private UnifiedBannerView getUnifiedBannerView() {
        if (mUnifiedBannerView != null) {
            return mUnifiedBannerView.getUnifiedBannerView();
        }
        return null;
    }

    @Override
    public void destroy() {
        if (mUnifiedBannerView != null) {
            mUnifiedBannerView.destroy();
            mUnifiedBannerView = null;
        }
    }

    @Override
    public int getECPM() {
        // Returns 0 once destroy has cleared the wrapper.
        UnifiedBannerView unifiedBannerView = getUnifiedBannerView();
        if (unifiedBannerView == null) {
            return 0;
        }
        return unifiedBannerView.getECPM();
    }

    @Override
    public void loadAD(final String reqeustId, long startTime) {
        mRequestId = reqeustId;
        mStartTime = startTime;
        if (mUnifiedBannerView != null) {
            mUnifiedBannerView.loadAD();
        }
    }

    @Override
    public void notifyRankLoss(int bidFailedReason, String adapterId, int winEcpm) {
        UnifiedBannerView unifiedBannerView = getUnifiedBannerView();
        if (unifiedBannerView == null) {
            return;
        }
        // Only bidFailedReason is forwarded; adapterId and winEcpm are ignored.
        GDTRankHelper.notifyRankLoss(bidFailedReason, unifiedBannerView);
    }

    @Override
    public void notifyRankWin(int price) {
        UnifiedBannerView unifiedBannerView = getUnifiedBannerView();
        if (unifiedBannerView == null) {
            return;
        }
        GDTRankHelper.notifyRankWin(unifiedBannerView);
    }

    @Override
    public View getView() {
        // Returns the wrapping frame, not the banner itself; it stays empty until the posted
        // runnable adds the banner.
        return mFrameLayout;
    }
}
