/*
 * Loads a splash ad from the com.qq.e SDK through SplashADWrapper, reports each stage to an
 * IService, and passes results to the AbsSplashStateAd base class. The wrapper is created lazily,
 * either on an IO thread started by the constructor or inside doLoad. doLoad then puts the ad
 * container into contentView and starts a fetch without showing. When the SDK reports a load, the
 * ad is dropped if the VIP switch is on or its price is under a positive eCPM threshold. Otherwise
 * a visibility listener goes onto a zero-size probe view, and the SDK's showAd runs only once that
 * probe reports visible. destroyAd sets a flag that makes the dismiss, no-ad, present, click and
 * load callbacks return early.
 */
package com.ixtavio.mobad.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.mobad.ad.ErrorCode;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.ad.service.ServiceEventUtils;
import com.ixtavio.mobad.ad.splash.IHotSplashAd;
import com.ixtavio.mobad.ad.splash.ISplashAdListener;
import com.ixtavio.mobad.ad.splash.SplashAdParams;
import com.ixtavio.mobad.common.utils.ViewUtils;
import com.ixtavio.mobad.common.view.VisibilityStatusView;
import com.ixtavio.mobad.gdt.vip.VipActionHelper;
import com.ixtavio.mobad.gdt.wrapper.ExceptionUtils;
import com.ixtavio.mobad.gdt.wrapper.SplashADWrapper;
import com.ixtavio.mobad.statead.AbsSplashStateAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class GDTSplashAd extends AbsSplashStateAd implements IHotSplashAd
{
    private static final String TAG = "GDTSplashAd";
    /**
     * Id of the sibling that showAd(View) lays the ad view out above.
     */
    private static final int AD_BOTTOM_ID = 1;
    private static final int SKIP_TV_MARGIN_TOP_IN_DP = 22;
    private static final int SKIP_TV_MARGIN_TOP_FULL_SCREEN_2280X1080_IN_DP = 27;

    private RelativeLayout contentView;
    /**
     * Set by destroyAd and checked first in the SDK callbacks, so nothing is reported or
     * dispatched after teardown.
     */
    private volatile boolean mIsDestroy = false;
    /**
     * Created by initIfNeed under double-checked locking, which relies on this field being
     * volatile; destroyAd sets it to null.
     */
    private volatile SplashADWrapper mSplashAD;
    private ISplashAdListener mListener;
    private Context mContext;
    private IService mService;
    private String mRequestId;
    private String mSourcePosId;
    private String mDstPosId;
    private SplashAdParams mSplashAdParams;
    /**
     * Set by setBidPrice and reset to 0 by each doLoad; sent with the exposure report.
     */
    private int mSspWinPrice;
    /**
     * Marks only the first click after each presentation as first in the click report; onADPresent
     * resets it.
     */
    private volatile boolean mHasClicked = false;
    /**
     * Keeps the visibility listener from showing the ad more than once per load; doLoad resets it
     * after starting a fetch.
     */
    private volatile boolean mHasShowAd = false;
    /**
     * elapsedRealtime when the fetch started; the base for the latency values in the fail and
     * success reports.
     */
    private long mStartTime;
    private ViewGroup adContainerView;
    /**
     * Zero-size child of contentView that serves only as a visibility probe for deferring the
     * SDK's showAd.
     */
    private VisibilityStatusView mEmptyView;

    /**
     * The first visible event after an accepted load reports a show with "1" and asks the SDK to
     * render into adContainerView. It needs the wrapper and container present and mHasShowAd
     * false.
     */
    private VisibilityStatusView.IViewStatusListener mIViewStatusListener = new VisibilityStatusView.IViewStatusListener()
    {
        @Override
        public void onViewVisibile(boolean isVisibile)
        {
            LogTool.d(TAG, "splash onWindowVisible" + isVisibile);
            if (isVisibile)
            {
                if (null != mSplashAD && adContainerView != null && !mHasShowAd)
                {
                    // The flag is set before reporting, so any later visible event for the same
                    // load skips both the report and the show.
                    mHasShowAd = true;
                    ServiceEventUtils.reportAdShow(mService, mSourcePosId, mRequestId, "1");
                    mSplashAD.showAd(adContainerView);
                }
            }
        }
    };

    public GDTSplashAd(Context context, String slotId, String sourcePosId, String dstPosId, SplashAdParams splashAdParams, ISplashAdListener listener, IService service)
    {
        super(listener);
        // The application context is kept for the SDK and service calls, while the three views are
        // built with the context passed in.
        mContext = context.getApplicationContext();
        mService = service;
        mSourcePosId = sourcePosId;
        mDstPosId = dstPosId;
        contentView = new RelativeLayout(context);
        mEmptyView = new VisibilityStatusView(context);
        adContainerView = new FrameLayout(context);
        this.mSplashAdParams = splashAdParams;
        this.mListener = listener;
        // Warms up the wrapper off the caller's thread; doLoad calls initIfNeed too, so whichever
        // runs first creates it and the other finds it non-null.
        ThreadPoolTool.executeIOTask(new Runnable()
        {
            @Override
            public void run()
            {
                initIfNeed();
            }
        });
    }

    /**
     * Returns 27 dp on shaped or curved aspect ratios and 22 dp otherwise, including when mContext
     * is null.
     */
    private int getSkipTVMarginTopInDp()
    {
        if (mContext != null && (ViewUtils.isShapedScreenAspectRatio(mContext) || ViewUtils.isCurvedScreenAspectRatio(mContext)))
        {
            return SKIP_TV_MARGIN_TOP_FULL_SCREEN_2280X1080_IN_DP;
        }
        return SKIP_TV_MARGIN_TOP_IN_DP;
    }

    @Override
    public View getSplashView()
    {
        return contentView;
    }

    @Override
    public View getZoomOutView()
    {
        return null;
    }

    @Override
    public void showAd(Activity activity)
    {

    }

    /**
     * Replaces contentView's children with the given view, which fills it, plus the probe.
     * clearView first takes the container out of contentView and empties it, so addView does not
     * reject it for already having a parent.
     */
    private void showAd(View view)
    {

        if (mIsDestroy)
        {
            return;
        }

        if (contentView != null && view != null)
        {

            clearView();
            RelativeLayout.LayoutParams adLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            adLp.addRule(RelativeLayout.ABOVE, AD_BOTTOM_ID);
            contentView.addView(view, adLp);

            // The probe may be attached elsewhere, and addView throws for a view that already has
            // a parent.
            if (mEmptyView.getParent() != null)
            {
                ((ViewGroup)mEmptyView.getParent()).removeView(mEmptyView);
            }
            // Added with width and height 0, so it takes up no space in the layout.
            contentView.addView(mEmptyView, 0, 0);
        }

    }

    /**
     * The flag is set before anything else, then views are cleared and references dropped.
     * Afterwards getSplashView returns null and the probe no longer calls back.
     */
    @Override
    public void destroyAd()
    {
        LogTool.d(TAG, "destroyAd");
        super.destroyAd();
        mIsDestroy = true;
        clearView();
        mSplashAD = null;
        contentView = null;
        mListener = null;
        removeEmptyViewListener();
        mIViewStatusListener = null;
    }

    private void clearView()
    {

        if (contentView != null)
        {
            contentView.removeAllViews();
        }
        if (adContainerView != null)
        {
            adContainerView.removeAllViews();
        }
    }

    @Override
    public boolean doLoad(String ruqId)
    {
        // Returns true whether or not a fetch was started.
        mService.snapshot();
        CustomController.refreshAgreePrivacyInfoIfNeed(mService);
        mSspWinPrice = 0;
        initIfNeed();
        if (adContainerView != null && mSplashAD != null)
        {
            this.mRequestId = ruqId;
            // The listener stays detached until onADLoaded accepts the ad, so becoming visible
            // during the load cannot trigger a show.
            removeEmptyViewListener();
            showAd(adContainerView);
            mStartTime = SystemClock.elapsedRealtime();
            mSplashAD.fetchAdOnly();
            mService.getVipActionTask(mContext, mSourcePosId, 1);
            mHasShowAd = false;
        }
        return true;
    }

    private void initIfNeed()
    {
        if (null == mSplashAD)
        {
            // The check is repeated inside the lock, so the constructor's IO task and doLoad
            // cannot both create a wrapper.
            synchronized (this)
            {
                if (null == mSplashAD)
                {
                    mSplashAD = new SplashADWrapper(mContext, mDstPosId, new SplashADListener()
                    {
                        @Override
                        public void onADDismissed()
                        {
                            LogTool.d(TAG, "GDTSplashAd onADDismissed");
                            if (mIsDestroy)
                            {
                                return;
                            }
                            // Reports the close and notifies the base class, then detaches the
                            // probe so a later visibility change cannot show again.
                            mService.reportClose(mSourcePosId, mRequestId);
                            onAdClose();
                            removeEmptyViewListener();
                        }

                        @Override
                        public void onNoAD(AdError adError)
                        {
                            LogTool.d(TAG, "GDTSplashAd onNoAD msg=" + adError.getErrorMsg());
                            if (mIsDestroy)
                            {
                                return;
                            }
                            // A null request id is sent as "". Utils.getErrorMsg extracts a detail
                            // only for code 6000 and returns "" otherwise.
                            mService.reportReqFail(mSourcePosId, (mRequestId != null ? mRequestId : ""), adError.getErrorCode(), SystemClock.elapsedRealtime() - mStartTime,Utils.getErrorMsg(adError.getErrorCode(), adError.getErrorMsg()));
                            onAdFailed(ErrorCodeTranslater.translate(adError.getErrorCode()), "gdt,code:" + adError.getErrorCode() + " ,msg:" + adError.getErrorMsg());
                        }

                        @Override
                        public void onADPresent()
                        {
                            LogTool.d(TAG, "GDTSplashAd onADPresent");
                            if (mIsDestroy)
                            {
                                return;
                            }

                            // Each presentation resets the flag, so the next click reports as
                            // first.
                            mHasClicked = false;
                            mService.reportExpose(mSourcePosId, mRequestId, true, mSspWinPrice, Utils.getReportExtra(contentView));
                            onAdShow("");
                        }

                        @Override
                        public void onADClicked()
                        {
                            LogTool.d(TAG, "GDTSplashAd onADClicked");
                            if (mIsDestroy)
                            {
                                return;
                            }
                            // The fourth argument is true only for the first click since the last
                            // presentation.
                            mService.reportClick(mSourcePosId, mRequestId, "", !mHasClicked, ViewUtils.getViewVisible(adContainerView), Utils.getReportExtra(contentView));
                            mHasClicked = true;
                            onAdClick();
                        }

                        @Override
                        public void onADTick(long l)
                        {
                            LogTool.d(TAG, "GDTSplashAd onADTick:" + l);
                        }

                        @Override
                        public void onADExposure()
                        {
                            LogTool.d(TAG, "GDTSplashAd onADExposure:");
                        }

                        @Override
                        public void onADLoaded(long l)
                        {
                            LogTool.d(TAG, "GDTSplashAd onADLoaded:" + l);
                            if (mIsDestroy)
                            {
                                return;
                            }
                            // With the VIP switch on, the loaded ad is reported as a failed
                            // request with code -1 and the load fails.
                            if (mService.getVipActionStatus(1))
                            {
                                mService.reportReqFail(mSourcePosId, mRequestId, -1, SystemClock.elapsedRealtime() - mStartTime);
                                mService.reportEvent("event_vip_exercise", VipActionHelper.getExtras(mSourcePosId));
                                onAdFailed(-1, ErrorCode.getErrorMsg(-1));
                                LogTool.i(TAG, "vip is enable");
                                return;
                            }
                            // Example: with threshold 500 and price 300, success is reported with
                            // extra "N500" and the load then fails with -1. With threshold 0, or a
                            // price of 500 or more, the extra is "Y" plus the threshold and the
                            // load succeeds.
                            long threshold = mService.getECPMThreshold(mSourcePosId, mDstPosId);
                            Map reportExtra = new HashMap();
                            if (threshold > 0 && (threshold > GDTRankHelper.getPrice(getSplashAD()))){
                                reportExtra.put("isBiddingSucWithThreshold", Utils.KEY_NO+threshold);
                                mService.reportReqSucc(mSourcePosId, mRequestId, SystemClock.elapsedRealtime() - mStartTime, GDTRankHelper.getPrice(getSplashAD()),reportExtra);
                                onAdFailed(-1, ErrorCode.getErrorMsg(-1));
                                LogTool.dArray(TAG, "price", GDTRankHelper.getPrice(getSplashAD()),"is lower than threshold", threshold);
                                return;
                            }
                            reportExtra.put("isBiddingSucWithThreshold",Utils.KEY_YES+threshold);
                            mService.reportReqSucc(mSourcePosId, (mRequestId != null ? mRequestId : ""), SystemClock.elapsedRealtime() - mStartTime, GDTRankHelper.getPrice(getSplashAD()),reportExtra);
                            // The probe listener is attached only after the ad is accepted; it
                            // then triggers the actual show.
                            addEmptyViewListener();
                            onLoadSucc();
                        }
                    }, (int)mSplashAdParams.fetchTimeout, mService, ExceptionUtils.getExtraMap(mSourcePosId, mDstPosId));
                }
            }
        }
    }

    private void addEmptyViewListener()
    {
        if (mEmptyView != null && mIViewStatusListener != null)
        {
            mEmptyView.setIViewStatisCallback(mIViewStatusListener);
        }
    }

    private void removeEmptyViewListener()
    {
        if (mEmptyView != null)
        {
            mEmptyView.setIViewStatisCallback(null);
        }
    }

    /**
     * Returns null before the wrapper exists or after destroyAd.
     */
    private SplashAD getSplashAD()
    {
        return (null != mSplashAD)? mSplashAD.getSplashAD():null;
    }

    @Override
    public int dispatchMode()
    {
        return 0;
    }

    @Override
    public void setBidPrice(int price)
    {
        mSspWinPrice = price;
    }

    @Override
    public int getPrice()
    {
        // The price comes from GDTRankHelper, given this ad and the SDK object.
        return GDTRankHelper.getPrice(this,getSplashAD());
    }

    @Override
    public void notifyRankWin(int price)
    {
        // The price argument is not passed on; only the SDK object goes to the helper.
        GDTRankHelper.notifyRankWin(getSplashAD());
    }

    @Override
    public void notifyRankLoss(int winnerPrice, String mapKey, int winnerBidType)
    {
        // Only winnerPrice is passed on; mapKey and winnerBidType are not used.
        GDTRankHelper.notifyRankLoss(winnerPrice, getSplashAD());
    }

    @Override
    public boolean isSupportZoomOut()
    {
        return false;
    }

    @Override
    public void zoomOutAnimationStart()
    {
        return;
    }

    @Override
    public void zoomOutAnimationFinish()
    {
        return;
    }

}
