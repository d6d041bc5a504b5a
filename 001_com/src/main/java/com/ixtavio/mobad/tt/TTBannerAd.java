/*
 * Wraps a TT SDK banner so it can run inside the mediation layer's banner state machine, choosing
 * between a large card banner and a small banner from the requested aspect ratio. doLoad waits
 * until the SDK reports ready, then asks the chosen banner to load. The banner reports back
 * through the inner TTBannerAdListener, which applies the VIP and eCPM-threshold checks, mounts
 * the banner view into a shared RelativeLayout, and forwards exposure, click, close and failure
 * events to the reporting service and the base class. State value 5 is the value judgeDestroyState
 * checks, and every teardown path bails out on it.
 */
package com.ixtavio.mobad.tt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.ErrorCode;
import com.ixtavio.mobad.ad.banner.BannerParams;
import com.ixtavio.mobad.ad.banner.IBannerAdListener;
import com.ixtavio.mobad.ad.privacy.IPrivacyShowFactory;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.download.IFileLoader;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.service.RetryConditionTool;
import com.ixtavio.mobad.common.utils.ViewUtils;
import com.ixtavio.mobad.statead.AbsBannerStateAd;
import com.ixtavio.mobad.tt.vip.VipActionHelper;
import com.ixtavio.mobad.tt.wrapper.ExceptionUtils;
import com.ixtavio.mobad.tt.wrapper.TTAdNativeWrapper;
import com.ixtavio.mobad.tt.wrapper.TTAdSdkWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Banner广告类
 */
public class TTBannerAd extends AbsBannerStateAd {

    private static final String TAG = "TTBannerAd";

    /**
     * Reset to false on each successful load so the first exposure after a load is reported as the
     * first one; mHasClicked works the same way for clicks.
     */
    private boolean mHasShowed = false;
    private int mSspWinPrice;
    private String mRequestId;
    private Context mContext;
    private boolean mHasClicked = false;
    private Handler mMainHandler;
    private RelativeLayout mRootView;
    private IBannerAdListener mListener;
    private TTIBanner mBanner;
    private IService mService;
    private String mSourcePosId;
    private String mCodeId;
    //是否为新样式
    private boolean mNewType;
    private CardType mCardType;

    private final BannerParams mBannerParams;
    protected static final int BANNER_WIDTH_IN_DP = 360;
    //新样式宽度
    protected static final int BANNER_NEW_WIDTH_IN_DP = 328;
    private static final int BANNER_NEW_HEIGHT_IN_DP = 112;
    /**
     * Starts at 360 but is replaced in the constructor by the screen width in dp, and later by any
     * positive width passed to setBannerWidthAndHeight.
     */
    private int mWidth = BANNER_WIDTH_IN_DP;
    private String mResTag = "mob_tt_rootview_tag";

    private long mStartTime;

    //广告宽高尺寸比例
    private float mNewBannerProportion = (float) BANNER_NEW_WIDTH_IN_DP / BANNER_NEW_HEIGHT_IN_DP;

    /**
     * The type value of the card chosen in the constructor: 0 for the small banner and 1 for the
     * large card style.
     */
    public enum CardType {
        DEFAULT_CARD(0),
        STYLE_CARD(1);

        public int type;

        CardType(int i) {
            this.type = i;
        }
    }

    /**
     * Callbacks that the TTIBanner implementation uses to report back to this ad;
     * TTBannerAdListener is the only implementation shown.
     */
    public interface onBannerListener {
        void onLoadSuccess(String sspPosId, String adPosId,long costTime);

        void onAdExposed(String sspPosId, String mRequestId);

        void onAdClicked(String sspPosId, String mRequestId, String clickTime);

        void onTTAdClose(String sspPosId, String mRequestId);

        void onFailAndRep(String sspPosId, String reqId, int sspErrCode, int pxyErrCode, long costTime, String errCodeAndMsg);

        boolean judgeDestroyState();
    }


    public TTBannerAd(Activity context, String sourcePosId, String codeId, TTAdNativeWrapper ttAdNativeWrapper, boolean isSwipeBtnAdded,
                      BannerParams bannerParams, IBannerAdListener iBannerAdListener,
                      IPrivacyShowFactory privacyShowFactory, IFileLoader fileLoader,IBitmapCache cache,IService service) {
        super(iBannerAdListener);

        // The application context is kept for the view, handler and big banner, while the small
        // banner receives the Activity itself.
        this.mContext = context.getApplicationContext();
        this.mService = service;
        this.mSourcePosId = sourcePosId;
        this.mCodeId = codeId;
        this.mListener = iBannerAdListener;
        this.mBannerParams = bannerParams;

        TTWinMgrTool.refresh(mContext);
        // Converts the screen width from pixels to dp; refresh is called first so the size it uses
        // is current.
        mWidth = TTWinMgrTool.px2dip(mContext, TTWinMgrTool.getScreenWidth(mContext));

        mMainHandler = new Handler(mContext.getMainLooper());
        this.mRootView = new RelativeLayout(mContext);
        mRootView.setTag(mResTag);

        // A missing or zero dimension skips the ratio check, so mNewType stays false and the small
        // banner is built.
        if (bannerParams == null || bannerParams.heightInDp == 0 || bannerParams.widthInDp == 0) {
            mCardType = CardType.DEFAULT_CARD;
        } else {
            LogTool.dArray(TAG, "TTBannerAd() bannerParams.widthInDp=", bannerParams.widthInDp,
                    "bannerParams.heightInDp=", bannerParams.heightInDp);
            mNewType = isNewType(bannerParams);
            if (mNewType) {
                mCardType = CardType.STYLE_CARD;
            } else {
                mCardType = CardType.DEFAULT_CARD;
            }
        }
        // Each banner gets its own new TTBannerAdListener, so all SDK events flow back into this
        // instance.
        if (mNewType) {
            mBanner = new TTBigBanner(mContext, sourcePosId, codeId, ttAdNativeWrapper, fileLoader,cache,privacyShowFactory, new TTBannerAdListener(),mService);
        } else {
            mBanner = new TTSmallBanner(context, sourcePosId, mWidth, bannerParams, codeId, ttAdNativeWrapper,
                    isSwipeBtnAdded, new TTBannerAdListener(), mService);
        }
    }

   /**
    * Compares float ratios exactly. For example, 328x112 or 656x224 both give about 2.9286 and
    * select the card, while 360x100 gives 3.6 and selects the small banner.
    */
   private boolean isNewType(BannerParams bannerParams) {
        float v = (float) bannerParams.widthInDp / bannerParams.heightInDp;
        LogTool.dArray(TAG, "isNewType() proportion=", v, "mNewBannerProportion=", mNewBannerProportion);
        return v == mNewBannerProportion;
    }

    @Override
    public void destroyAd() {
        // The check is repeated inside the runnable because the state can become 5 between posting
        // and running.
        if (5 == currentState()) {
            return;
        }
        MainHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (5 == currentState()) {
                    return;
                }
                // Base-class teardown runs before the view is cleared and the banner is destroyed,
                // all on the UI thread.
                TTBannerAd.super.destroyAd();
                if (mRootView != null) {
                    mRootView.removeAllViews();
                }
                if (mBanner != null) {
                    mBanner.destroy();
                }
            }
        });
    }

    /**
     * Returns true at once; the real result arrives later through TTBannerAdListener.
     */
    @Override
    public boolean doLoad(String reqId) {
        this.mRequestId = reqId;
        mService.snapshot();
        // Clears any bid price from an earlier round so a stale price is not reported with this
        // load's exposure.
        this.mSspWinPrice = 0;
        mStartTime = SystemClock.elapsedRealtime();

        // Retries until the SDK reports ready, using the limits 600 and 10, and gives up early if
        // the ad reaches state 5 meanwhile.
        RetryConditionTool.tryToRunDelayLimitTime(600, 10, new RetryConditionTool.ICondition() {
            @Override
            public boolean isInterrupt() {
                return currentState()==5;
            }

            @Override
            public boolean isSuccess() {
                return TTAdSdkWrapper.isSdkReady(mService, ExceptionUtils.getExtraMap(mSourcePosId, mCodeId));
            }
        }, new Runnable() {
            @Override
            public void run() {
                // mStartTime is passed in so the banner can report cost times measured from this
                // doLoad call.
                mBanner.loadAD(mRequestId, mStartTime);
                mService.getVipActionTask(mContext, mSourcePosId, 2);
            }
        }, true);

        return true;
    }


    /**
     * Only the width is applied; height is logged and ignored, and a width of zero or less leaves
     * the current width unchanged.
     */
    @Override
    public void setBannerWidthAndHeight(int width, int height) {
        if (width > 0) {
            this.mWidth = width;
            mBanner.setWidth(width);
        }
        LogTool.d("", "setScale Params width :" + width + ", height:" + height);
    }

    @Override
    public int dispatchMode() {
        return 0;
    }

    @Override
    public View getAdView() {
        return mRootView;
    }

    /**
     * The price comes from the banner's eCPM, which the threshold check in onLoadSuccess compares
     * against.
     */
    @Override
    public int getPrice() {
        return mBanner.getECPM();
    }

    @Override
    public void notifyRankLoss(int winPrice, String role, int lossReason) {
        mBanner.notifyRankLoss(winPrice, role, lossReason);
    }

    @Override
    public void notifyRankWin(int secondPirce) {
        mBanner.notifyRankWin(secondPirce);
    }

    /**
     * Stored only to be sent with exposure reports in onAdExposed.
     */
    @Override
    public void setBidPrice(int bidPrice) {
        this.mSspWinPrice = bidPrice;
    }

    public class TTBannerAdListener implements onBannerListener {
        @Override
        public void onLoadSuccess(String sspPosId, String adPosId,long costTime) {
            // When VIP status 2 is active, a loaded ad is reported as a failed request with code
            // -1 and treated as a failure.
            if (mService.getVipActionStatus(2)) {
                mService.reportReqFail(mSourcePosId, adPosId, -1, SystemClock.elapsedRealtime() - mStartTime);
                mService.reportEvent("event_vip_exercise", VipActionHelper.getExtras(mSourcePosId));
                onAdFailed(-1, ErrorCode.getErrorMsg(-1));
                LogTool.i(TAG, "vip is enable");
                return;
            }
            long ecpmThreshold = mService.getECPMThreshold(sspPosId,mCodeId);
            Map extra = new HashMap<>();
            // A positive threshold above the price rejects the ad. For example, threshold 50 and
            // price 30 reports success tagged "N50" and then fails with -1; threshold 0 always
            // passes and is tagged "Y0".
            if (ecpmThreshold > 0 && ecpmThreshold > getPrice()) {
                extra.put("isBiddingSucWithThreshold","N"+ecpmThreshold);
                mService.reportReqSucc(mSourcePosId, adPosId,costTime, getPrice(),extra);
                onAdFailed(-1, ErrorCode.getErrorMsg(-1));
                LogTool.dArray(TAG,"price",getPrice(), "is lower than threshold",ecpmThreshold);
                return;
            }
            // Clears a view left by an earlier load so the root holds only one banner.
            if (mRootView.getChildCount() > 0) {
                mRootView.removeAllViews();
            }

            mRootView.addView(mBanner.getView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            mHasShowed = false;
            mHasClicked = false;
            extra.put("isBiddingSucWithThreshold","Y"+ecpmThreshold);
            mService.reportReqSucc(sspPosId, adPosId,costTime, getPrice(),extra);
            // Success is signalled only after the view is mounted and the report is sent, so the
            // host receives a populated getAdView.
            TTBannerAd.this.onLoadSucc();
        }

        @Override
        public void onAdExposed(String sspPosId, String mRequestId) {
            // The first-exposure flag is read before mHasShowed is set, so only the first callback
            // after a load counts as first.
            mService.reportExpose(sspPosId, mRequestId, !mHasShowed, mSspWinPrice, TTAdHelper.getReportExtra(mRootView));
            mHasShowed = true;
            TTBannerAd.this.onAdShow();
        }

        @Override
        public void onAdClicked(String sspPosId, String mRequestId, String clickTime) {
            mService.reportClick(sspPosId, mRequestId, clickTime, !mHasClicked,
                    ViewUtils.getViewVisible(mRootView), TTAdHelper.getReportExtra(mRootView));
            mHasClicked = true;

            // The click is still reported when mListener is null; only the base-class notification
            // on the main thread is skipped.
            if (mListener != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TTBannerAd.this.onAdClick();
                    }
                });
            }
        }

        @Override
        public void onTTAdClose(String sspPosId, String mRequestId) {
            mService.reportClose(sspPosId, mRequestId);
            // Teardown is posted to the UI thread, while onAdClose below runs straight away,
            // possibly before the views are removed.
            MainHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (5 == currentState()) {
                        return;
                    }
                    if (mRootView != null) {
                        mRootView.removeAllViews();
                    }
                    if (mBanner != null) {
                        mBanner.destroy();
                    }
                }
            });
            TTBannerAd.this.onAdClose();
        }

        /**
         * The SDK error code goes to the report and the mediation error code goes to the base
         * class.
         */
        @Override
        public void onFailAndRep(String sspPosId, String reqId, int tTErrCode, int pxyErrCode, long costTime, String errCodeAndMsg) {
            mService.reportReqFail(sspPosId, reqId,tTErrCode,costTime);
            onAdFailed(pxyErrCode, errCodeAndMsg);
            LogTool.i(TAG, errCodeAndMsg);
        }

        /**
         * Lets the banner check whether this ad has reached state 5 before doing more work.
         */
        @Override
        public boolean judgeDestroyState() {
            return currentState() == 5;
        }

    }
}
