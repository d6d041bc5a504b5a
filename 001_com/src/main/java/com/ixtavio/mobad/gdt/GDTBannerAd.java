/*
 * Banner ad adapter that picks a large or a small SDK banner from the requested size, loads it,
 * and hosts its view in mRootView. doLoad snapshots the service, refreshes privacy settings,
 * records the start time and starts the inner GDTIBanner load. The inner banner reports back
 * through GDTBannerAdListener, which reports to mService and drives the AbsBannerStateAd
 * callbacks. On a successful load, the VIP status and the service's price threshold are checked
 * before the banner view is attached. Price and ranking calls pass straight to the inner banner,
 * and destroyAd tears it down on the UI thread.
 */
package com.ixtavio.mobad.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.ad.ErrorCode;
import com.ixtavio.mobad.ad.banner.BannerParams;
import com.ixtavio.mobad.ad.banner.IBannerAdListener;
import com.ixtavio.mobad.ad.privacy.IPrivacyShowFactory;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.download.IFileLoader;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.common.utils.ViewUtils;
import com.ixtavio.mobad.gdt.vip.VipActionHelper;
import com.ixtavio.mobad.statead.AbsBannerStateAd;

import java.util.HashMap;

public class GDTBannerAd extends AbsBannerStateAd {

    private static final String TAG = "GDTBannerAd";
    /**
     * The 328:112 dp shape marks the large banner: a request whose width/height ratio equals it
     * exactly as a float, for example 328x112 or 656x224, uses GDTBigBanner.
     */
    protected static final int BANNER_NEW_WIDTH_IN_DP = 328;
    private static final int BANNER_NEW_HEIGHT_IN_DP = 112;

    private RelativeLayout mRootView;
    /**
     * Price set through setBidPrice and sent with expose reports; doLoad resets it to 0.
     */
    private int mSspWinPrice;
    private GDTIBanner mBanner;
    private CardType mCardType;
    private float mNewBannerProportion = BANNER_NEW_WIDTH_IN_DP /
            (float) BANNER_NEW_HEIGHT_IN_DP;


    /**
     * Sent negated to reportExpose and reportClick so that only the first event after a load
     * counts as first; onLoadSuccess resets both flags.
     */
    private volatile boolean mHasShowed = false;
    private volatile boolean mHasClicked = false;
    private long mStartTime;
    private boolean mNewType;

    /**
     * Screen width in dp, passed to GDTSmallBanner.
     */
    private final int mWidth;
    private Context mContext;
    private IService mService;
    private String mRequestId;
    private String mSourcePosId;
    private String mPosId;

    public interface onBannerListener {
        boolean judgeDestroyState();

        void onAdClicked(String tbid, String reqId);

        void onAdExposed(String tbid, String reqId);

        void onFail(int code, String msg);

        void onFailAndRep(String tbid, String reqId, int code, long time, String msg);

        void onGDTAdClose(String tbid, String reqID);

        void onLoadSuccess(String tbid, String reqID, long costTime);
    }

    public GDTBannerAd(Activity context, String sourcePosId, String posId, boolean isClose, BannerParams bannerViewWidthAndHeight, IPrivacyShowFactory privacyAdapter, IBannerAdListener listener, IFileLoader fileLoader, IBitmapCache bitmapCache, IService service) {
        super(listener);
        // The application context backs the root view and the large banner, while the small banner
        // receives the Activity itself.
        mContext = context.getApplicationContext();
        mService = service;
        this.mSourcePosId = sourcePosId;
        this.mPosId = posId;
        mWidth = WinMgrTool.px2dip(mContext, WinMgrTool.getScreenWidth(mContext));
        mRootView = new RelativeLayout(mContext);
        // Missing params, or a zero width or height, fall back to the default card and the small
        // banner; the zero check also keeps isNewType from dividing by zero.
        if (bannerViewWidthAndHeight != null && bannerViewWidthAndHeight.heightInDp != 0 && bannerViewWidthAndHeight.widthInDp != 0) {
            this.mNewType = isNewType(bannerViewWidthAndHeight);
            if (mNewType) {
                mCardType = CardType.STYLE_CARD;
            } else {
                mCardType = CardType.DEFAULT_CARD;
            }
        } else {
            mCardType = CardType.DEFAULT_CARD;
        }
        if (mNewType) {
            mBanner = new GDTBigBanner(mContext, posId, privacyAdapter, sourcePosId, fileLoader, bitmapCache, new GDTBannerAdListener(), mService);
        } else {
            mBanner = new GDTSmallBanner(context, posId, isClose, sourcePosId, bannerViewWidthAndHeight, mWidth, new GDTBannerAdListener(), mService);
        }

    }

    @Override
    public void destroyAd() {
        // state 5: destroyed
        if (5 == currentState()) {
            return;
        }
        // Teardown touches views, so it runs on the UI thread; the state is checked again inside
        // because it can change before the runnable runs.
        MainHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (5 == currentState()) {
                    return;
                }
                GDTBannerAd.super.destroyAd();
                if (null != mRootView) {
                    mRootView.removeAllViews();
                }
                if(mBanner != null){
                    mBanner.destroy();
                }
            }
        });
    }

    @Override
    public boolean doLoad(String requestId) {
        LogTool.d(TAG, "GDTBannerAd loadAd");
        mRequestId = requestId;
        mService.snapshot();
        // The privacy refresh runs before loadAD, so GlobalSetting already holds the latest
        // choices when the request starts.
        CustomController.refreshAgreePrivacyInfoIfNeed(mService);
        mStartTime = SystemClock.elapsedRealtime();
        // Clears any bid price left over from an earlier load.
        mSspWinPrice = 0;

        this.mBanner.loadAD(mRequestId, mStartTime);

        // Passes 2 here, the same argument that onLoadSuccess later gives to getVipActionStatus.
        mService.getVipActionTask(mContext, mSourcePosId, 2);

        // Always reports that the load started; the results arrive later through
        // GDTBannerAdListener.
        return true;
    }

    @Override
    public int getPrice() {
        return mBanner.getECPM();
    }

    @Override
    public void notifyRankLoss(int price, String adnName, int adSPType) {
        mBanner.notifyRankLoss(price, adnName, adSPType);
    }

    @Override
    public void notifyRankWin(int price) {
        mBanner.notifyRankWin(price);
    }

    @Override
    public int dispatchMode() {
        return 0;
    }

    @Override
    public View getAdView() {
        return mRootView;
    }

    @Override
    public void setBannerWidthAndHeight(int width, int height) {
    }

    @Override
    public void setBidPrice(int price) {
        mSspWinPrice = price;
    }

    private boolean isNewType(BannerParams bannerViewWidthAndHeight) {
        // Uses exact float equality, so 330x112 (about 2.946) is not the new type while 328x112
        // (about 2.929) is.
        return bannerViewWidthAndHeight.widthInDp / (float) bannerViewWidthAndHeight.heightInDp == mNewBannerProportion;
    }

    public enum CardType {
        DEFAULT_CARD(0), STYLE_CARD(1);
        public int type;

        CardType(int type) {
            this.type = type;
        }
    }


    public class GDTBannerAdListener implements onBannerListener {

        @Override
        public boolean judgeDestroyState() {
            boolean state = false;
            if (currentState() == 5) {
                state = true;
            }
            return state;
        }

        @Override
        public void onAdClicked(String tbid, String reqId) {
            // Reports the click before setting mHasClicked, so only the first click after a load
            // is flagged as first.
            mService.reportClick(tbid, reqId, "", !mHasClicked, ViewUtils.getViewVisible(mRootView), Utils.getReportExtra(mRootView));
            mHasClicked = true;
            onAdClick();
        }

        @Override
        public void onAdExposed(String tbid, String reqId) {
            mService.reportExpose(tbid, reqId, !mHasShowed,mSspWinPrice,Utils.getReportExtra(mRootView));
            mHasShowed = true;
            onAdShow();
        }

        @Override
        public void onFail(int code, String msg) {
            onAdFailed(code,msg);
            String errMsg = Utils.getErrorMsg(code, msg);
            LogTool.d(TAG, "GDTBannerAd onFail gdt,code: " + code + " msg " + msg + " code: " + errMsg);
        }

        @Override
        public void onFailAndRep(String tbid, String reqId, int gdtErrorCode, long costTime, String msg) {
            // The report uses the translated code, but onFail and the failure callback get the raw
            // one; for example, 5013 is reported as 11003 and passed on as 5013.
            int errorCode = ErrorCodeTranslater.translate(gdtErrorCode);
            String errMsg = Utils.getErrorMsg(gdtErrorCode, msg);
            mService.reportReqFail(tbid, reqId, errorCode, costTime, errMsg);
            onFail(gdtErrorCode, msg);
        }

        @Override
        public void onGDTAdClose(String tbid, String reqId) {
            // Clears the hosted view before onAdClose, so the closed banner no longer shows.
            mService.reportClose(tbid, reqId);
            if (null != mRootView) {
                mRootView.removeAllViews();
            }
            onAdClose();

        }

        @Override
        public void onLoadSuccess(String tbid, String reqId, long costTime) {
            //vip策略评估是否曝光
            if(mService.getVipActionStatus(2)){
                // With the VIP status on, the load is reported as failed with -1 and the elapsed
                // time, and the banner is never attached.
                mService.reportReqFail(mSourcePosId, reqId, -1, SystemClock.elapsedRealtime() - mStartTime);
                mService.reportEvent("event_vip_exercise",VipActionHelper.getExtras(mSourcePosId));
                onAdFailed(-1, ErrorCode.getErrorMsg(-1));
                LogTool.i(TAG,"vip is enable");
                return;
            }
            long threshold = mService.getECPMThreshold(mSourcePosId,mPosId);
            HashMap<String, String> extraReportMap = new HashMap<>();
            // A positive threshold above the price rejects the ad: success is still reported with
            // N plus the threshold, for example N500 for threshold 500 and price 300, and then the
            // load fails with -1. A threshold of 0 or less skips this check.
            if (threshold > 0 && threshold > getPrice()) {
                extraReportMap.put("isBiddingSucWithThreshold", "N" + threshold);
                mService.reportReqSucc(mSourcePosId, reqId, costTime, getPrice(),extraReportMap);
                onAdFailed(-1, ErrorCode.getErrorMsg(-1));
                LogTool.dArray(TAG, "price", getPrice(), "is lower than threshold",
                        threshold);
                return;
            }
            // Old views are removed so that only the newest banner view is shown.
            if (mRootView.getChildCount() > 0) {
                mRootView.removeAllViews();
            }
            mRootView.addView(mBanner.getView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // Reset here so that the first expose and click of this load are reported as first.
            mHasShowed = false;
            mHasClicked = false;
            // Accepted loads report Y plus the threshold, for example Y0 when no threshold is set,
            // and report under tbid rather than mSourcePosId.
            extraReportMap.put("isBiddingSucWithThreshold", "Y" + threshold);
            mService.reportReqSucc(tbid, reqId, costTime, getPrice(), extraReportMap);
            onLoadSucc();
        }
    }
}
