/*
 * Loads and shows one bytedance open-ad SDK splash ad and exposes it to the host as a
 * RelativeLayout container. doLoad either loads at once or, if the SDK is not ready yet, waits on
 * an IO thread through loadSplashAdDelay; both paths end in loadSplashAd, which posts to the UI
 * thread and issues the SDK request. A successful render passes a VIP check and an eCPM threshold
 * check, then stores the ad, attaches the show/click/close listener and places the SDK view plus a
 * logo into mContentView. Every callback first checks currentState() against 5, the state the log
 * lines call destroyed, so callbacks arriving after destroyAd are ignored. Shared flags make the
 * show and click reports carry a first-time marker and make the close report fire once.
 */
package com.ixtavio.mobad.tt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ixtavio.cmn.an.io.assets.AssetsTool;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.ad.ErrorCode;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.ad.splash.IHotSplashAd;
import com.ixtavio.mobad.ad.splash.ISplashAdListener;
import com.ixtavio.mobad.ad.splash.SplashAdParams;
import com.ixtavio.mobad.common.utils.ViewUtils;
import com.ixtavio.mobad.statead.AbsSplashStateAd;
import com.ixtavio.mobad.tt.utils.TTDataUtils;
import com.ixtavio.mobad.tt.vip.VipActionHelper;
import com.ixtavio.mobad.tt.wrapper.ExceptionUtils;
import com.ixtavio.mobad.tt.wrapper.TTAdNativeWrapper;
import com.ixtavio.mobad.tt.wrapper.TTAdSdkWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description : 穿山甲开屏广告
 */
public class TTSplashAd extends AbsSplashStateAd implements IHotSplashAd {

    private static final String TAG = "TTSplashAd";
    protected static final int LOGO_TEXT_PADDING_IN_DP = 2;
    private static final String LOGO_BG_IMG_NAME = "opos-splash-ad-logo.png";
    protected static final int LOGO_IMG_WIDTH_IN_DP = 26;
    protected static final int LOGO_IMG_HEIGHT_IN_DP = 12;
    //点击后0.5秒关闭
    private static final int DISMISS_AFTER_CLICK_IN_MIL = 500;

    /**
     * Total time budget, in milliseconds, that loadSplashAdDelay spends waiting for the SDK to
     * become ready before trying to load anyway.
     */
    private static final int DELAY_TIME_MS = 600;

    /**
     * Maximum number of readiness polls inside the DELAY_TIME_MS budget.
     */
    private static final int RETRY_TIME = 10;

    /**
     * 穿山甲广告位id
     */
    final String mCodeId;
    /**
     * Source position id passed with every report to mService so each event can be tied to this
     * slot.
     */
    String mSourcePosId;
    Context mContext;


    /**
     * The next three flags are reset on every successful render. mHasShowed and mHasClicked feed
     * the "first time" argument of the expose and click reports. mHasClosed keeps the close report
     * and onAdClose to a single call.
     */
    boolean mHasShowed = false;
    boolean mHasClicked = false;
    boolean mHasClosed = false;
    /**
     * Holds fetchTimeout, which loadSplashAd reads. It is set to null by destroyAd.
     */
    SplashAdParams mSplashAdParams;
    private ISplashAdListener mListener;
    TTAdNativeWrapper mTTAdNative;
    IService mService;
    /**
     * Built once in the constructor and reused for every load request.
     */
    AdSlot mAdSlot;

    private Handler mMainHandler;

    /**
     * 竞价胜出价格
     */
    private int mSspWinPrice;

    /**
     * Container that getSplashView hands to the host. It is created in the constructor, refilled
     * by showAd on each render and set to null by destroyAd, so the render path checks it for
     * null.
     */
    private volatile RelativeLayout mContentView;

    /**
     * Last ad that passed all render checks. loadSplashAd sets it to null, so getPrice and the
     * win/loss notifications see no ad until the next render succeeds.
     */
    volatile CSJSplashAd mTTSplashAd;

    /**
     * Uses the application context so the ad does not hold an Activity. It measures the screen,
     * then builds the AdSlot from that size before storing the params.
     */
    public TTSplashAd(Context context, String sourcePosId, String codeId, boolean portrait, SplashAdParams splashAdParams,
                      TTAdNativeWrapper ttAdNative, ISplashAdListener listener, IService service) {
        super(listener);
        mContext = context.getApplicationContext();
        mService = service;
        this.mSourcePosId = sourcePosId;
        mContentView = new RelativeLayout(mContext);
        mTTAdNative = ttAdNative;

        mListener = listener;
        mCodeId = codeId;
        mMainHandler = new Handler(mContext.getMainLooper());

        TTWinMgrTool.refresh(mContext);
        // Falls back to 1080x1920 when the measured screen size is zero or negative.
        int width = TTWinMgrTool.getScreenWidth(mContext, portrait) > 0 ? TTWinMgrTool.getScreenWidth(mContext, portrait) : 1080;
        int height = TTWinMgrTool.getScreenHeight(mContext, portrait) > 0 ? TTWinMgrTool.getScreenHeight(mContext, portrait) : 1920;

        // In portrait with a bottom area, the ad height is cut by 0.3778 of the width, rounded.
        // For example, width 1080 gives 1080*0.3778 = 408.02, plus 0.5 truncates to 408, so a
        // height of 1920 becomes 1512.
        if (portrait && splashAdParams != null && splashAdParams.bottomArea != null) {
            //有底部区域时，预留底部高度
            height -= (int) (width * 0.3778f + 0.5f);
        }
        initAdSlot(portrait, width, height);
        mSplashAdParams = splashAdParams;
    }

    /**
     * 清空原有View
     */
    private void clearView() {
        if (mContentView != null) {
            mContentView.removeAllViews();
        }
    }

    /**
     * 获取广告标识view
     */
    private View getLogoView() {
        Context context = mContext;
        TextView textView = new TextView(context);
        textView.setPadding(TTWinMgrTool.dip2px(context, LOGO_TEXT_PADDING_IN_DP), TTWinMgrTool.dip2px(context, LOGO_TEXT_PADDING_IN_DP),
                TTWinMgrTool.dip2px(context, LOGO_TEXT_PADDING_IN_DP), TTWinMgrTool.dip2px(context, LOGO_TEXT_PADDING_IN_DP));
        ViewUtils.setBackgroundDrawable(textView, AssetsTool.getDrawable(context, LOGO_BG_IMG_NAME));
        return textView;
    }

    /**
     * The image size is passed in pixels and the express view size in dp through px2dip.
     * Orientation is encoded as 1 or 2. User data is attached only when a service exists and it
     * reports isQuickEngine.
     */
    private void initAdSlot(boolean portrait, int width, int height) {
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setExpressViewAcceptedSize(TTWinMgrTool.px2dip(mContext, width), TTWinMgrTool.px2dip(mContext, height))
                //1竖屏，2横屏
                .setOrientation(portrait ? 1 : 2);
        IService service = mService;
        if (service != null && service.isQuickEngine()) {
            String userData = TTDataUtils.getInstance().getUserData();
            builder.setUserData(userData);
        }
        mAdSlot = builder.build();
    }

    /**
     * Clears the previous ad first. The actual request runs on the UI thread because the SDK view
     * is later added to mContentView from the render callback.
     */
    private void loadSplashAd(final String requestId) {

        mTTSplashAd = null;

        MainHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogTool.d(TAG, "loadSplashAd start");

                // Readiness is checked again because loadSplashAdDelay calls this even when its
                // wait ended without the SDK becoming ready. In that case -20001 is reported to
                // the service, and the listener receives -1.
                boolean ttInitiated = TTAdSdkWrapper.isSdkReady(mService, ExceptionUtils.getExtraMap(mSourcePosId, mCodeId));
                if (!ttInitiated) {
                    mService.reportReqFail(mSourcePosId, requestId, -20001, 0);
                    onAdFailed(-1, "tt error not init");
                    return;
                }

                // Skips the request after destroy, or once destroyAd has set mTTAdNative to null.
                if (currentState() != 5 && mTTAdNative != null) {
                    LogTool.d(TAG, "do load splash");
                    // fetchTimeout is truncated to int and passed to the SDK as the load timeout.
                    // startLoadTimestamp is the base for every duration reported by the callbacks
                    // below.
                    final int splashTimeout = (int) mSplashAdParams.fetchTimeout;
                    final long startLoadTimestamp = SystemClock.elapsedRealtime();
                    mTTAdNative.loadSplashAd(mAdSlot, new TTAdNative.CSJSplashAdListener() {
                        @Override
                        public void onSplashLoadSuccess(CSJSplashAd splashAd) {
                            LogTool.d(TAG, "TTSplashAd onSplashLoadSuccess");
                            if (currentState() == 5) {
                                LogTool.d(TAG, "TTSplashAd onSplashLoadFail is destroy");
                                return;
                            }
                            if (splashAd == null) {
                                mService.reportReqFail(mSourcePosId, requestId, 10004, SystemClock.elapsedRealtime() - startLoadTimestamp);
                                onAdFailed(10004, "tt Splash ad load null");
                                LogTool.i(TAG, "TTSplashAd csjSplashAd load null");

                            }
                        }

                        @Override
                        public void onSplashLoadFail(CSJAdError csjAdError) {
                            splashFail(csjAdError, requestId, startLoadTimestamp);
                        }

                        @Override
                        public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                            LogTool.d(TAG, "TTSplashAd onSplashRenderSuccess");
                            if (currentState() == 5) {
                                LogTool.d(TAG, "TTSplashAd onSplashLoadFail is destroy");
                                return;
                            }
                            if (splashAd == null) {
                                mService.reportReqFail(mSourcePosId, requestId, 10004, SystemClock.elapsedRealtime() - startLoadTimestamp);
                                onAdFailed(10004, "tt Splash ad load null");
                                LogTool.i(TAG, "TTSplashAd csjSplashAd load null");
                                return;
                            }

                            final View splashView = splashAd.getSplashView();
                            if (splashView == null) {
                                mService.reportReqFail(mSourcePosId, requestId, 10004, SystemClock.elapsedRealtime() - startLoadTimestamp);
                                onAdFailed(10004, "TTSplashAd splashView is empty");
                                LogTool.i(TAG, "TTSplashAd splashView load null");
                                return;
                            }
                            // When the VIP action status for type 1 is active, the ad is not
                            // shown. The request is reported as failed with -1 and a VIP event is
                            // sent.
                            if (mService.getVipActionStatus(1)) {
                                mService.reportReqFail(mSourcePosId, requestId, -1, SystemClock.elapsedRealtime() - startLoadTimestamp);
                                mService.reportEvent("event_vip_exercise", VipActionHelper.getExtras(mSourcePosId));
                                onAdFailed(-1, ErrorCode.getErrorMsg(-1));
                                LogTool.i(TAG, "vip is enable");
                                return;
                            }

                            final long threshold = mService.getECPMThreshold(mSourcePosId, mCodeId);

                            Map<String, String> extras = new HashMap<String, String>();
                            //价格低于阈值时按失败上报
                            if (threshold > 0 && threshold > TTAdHelper.getPrice(splashAd)) {
                                extras.put("isBiddingSucWithThreshold", "N" + threshold);
                                mService.reportReqFail(mSourcePosId, requestId, -1, SystemClock.elapsedRealtime() - startLoadTimestamp, extras);
                                onAdFailed(-1, ErrorCode.getErrorMsg(-1));
                                LogTool.dArray(TAG, "price", TTAdHelper.getPrice(splashAd), "is lower than threshold", threshold);
                                return;
                            }

                            // The load success is signalled before the ad is stored and the flags
                            // are reset. Any logic in onLoadSucc therefore still sees the old ad
                            // and flags.
                            onLoadSucc();
                            mTTSplashAd = splashAd;
                            mHasClicked = false;
                            mHasShowed = false;
                            mHasClosed = false;

                            extras.put("isBiddingSucWithThreshold", "Y" + threshold);
                            mService.reportReqSucc(mSourcePosId, requestId, SystemClock.elapsedRealtime() - startLoadTimestamp, TTAdHelper.getPrice(splashAd), extras);

                            // The event listener is attached before the SDK view is placed into
                            // the container.
                            setSplashAdListener(splashAd, requestId);
                            showAd(splashView);
                        }

                        /**
                         * 广告渲染失败回调
                         */
                        @Override
                        public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError csjAdError) {
                            splashFail(csjAdError, requestId, startLoadTimestamp);
                        }
                    }
                            , splashTimeout);
                    // Runs right after the request is issued, whatever the later load result.
                    mService.getVipActionTask(mContext, mSourcePosId, 1);
                } else {
                    LogTool.d(TAG, "TTSplashAd has destroyed = " + mTTAdNative);
                }
            }
        });
    }


    /**
     * SDK未就绪时分次等待，超时或就绪后再加载
     */
    private void loadSplashAdDelay(long timeoutMs, String requestId) {
        // Nothing happens when timeoutMs is zero or negative. Each pass sleeps the remaining
        // budget divided by the remaining retries. With 600 ms and nothing elapsed, the first
        // sleep is 600/10 = 60 ms. The loop ends on readiness, on a budget that is used up, or
        // after RETRY_TIME passes. loadSplashAd then runs and fails cleanly if the SDK is still
        // not ready. Destroy during the wait returns without loading.
        final long startTimeMs = SystemClock.elapsedRealtime();
        if (timeoutMs > 0) {
            int i = 0;
            for (; i < RETRY_TIME; i++) {
                boolean ttInitiated = TTAdSdkWrapper.isSdkReady(mService, ExceptionUtils.getExtraMap(mSourcePosId, mCodeId));
                if (ttInitiated) {
                    LogTool.d(TAG, "TTSplashAd loadSplashAd success " + i);
                    break;
                }
                if (currentState() == 5) {
                    LogTool.d(TAG, "TTSplashAd has destroyed");
                    return;
                }
                long diffTime = timeoutMs - (SystemClock.elapsedRealtime() - startTimeMs);
                // The cast applies to diffTime before the division, so the result is integer
                // milliseconds.
                int sleepedMs = (int) diffTime / (RETRY_TIME - i);
                if (sleepedMs <= 0) {
                    break;
                }
                try {
                    // The thread blocks here, which is why doLoad runs this method through
                    // ThreadPoolTool instead of on the UI thread.
                    Thread.sleep(sleepedMs);
                } catch (Exception e) {
                    LogTool.d(TAG, "sleep timeout", e);
                }
            }
            LogTool.d(TAG, "TTSplashAd retry count = " + i);
            loadSplashAd(requestId);
        }
    }

    /**
     * Builds the listener fresh for each ad so the callbacks capture that load's requestId.
     */
    final void setSplashAdListener(CSJSplashAd csjSplashAd, final String requestId) {
        if (csjSplashAd == null) {
            LogTool.d(TAG, "TTSplashAd csjSplashAd is null");
            return;
        }
        csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                if (currentState() == 5) {
                    LogTool.d(TAG, "TTSplashAd onAdShow is destroy");
                    return;
                }
                LogTool.d(TAG, "TTSplashAd onAdShow");
                // The report receives the price set through setBidPrice, and !mHasShowed marks
                // only the first exposure as first.
                mService.reportExpose(mSourcePosId, requestId, !mHasShowed, mSspWinPrice, TTAdHelper.getReportExtra(mContentView));
                mHasShowed = true;
                onAdShow("");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                if (currentState() == 5) {
                    LogTool.d(TAG, "TTSplashAd onSplashAdClose is destroy");
                    return;
                }
                // onSplashAdClose and the delayed runnable in the click handler both lead to this
                // report. The flag lets only the first of them report and call onAdClose.
                if (mHasClosed) {
                    return;
                }
                mHasClosed = true;
                mService.reportClose(mSourcePosId, requestId);
                onAdClose();
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                if (currentState() == 5) {
                    LogTool.d(TAG, "TTSplashAd onAdClicked is destroy");
                    return;
                }
                if (csjSplashAd == null) {
                    LogTool.d(TAG, "TTSplashAd onAdClicked csjSplashAd is null");
                    return;
                }
                LogTool.d(TAG, "TTSplashAd onAdClicked");
                // The click report includes the action type translated from the SDK interaction
                // type, a first-click flag and whether mContentView is currently visible.
                mService.reportClick(mSourcePosId, requestId, ActionTranslater.translateActionType(csjSplashAd.getInteractionType()), !mHasClicked, ViewUtils.getViewVisible(mContentView), TTAdHelper.getReportExtra(mContentView));
                mHasClicked = true;
                onAdClick();
                // After a click, the close is reported after DISMISS_AFTER_CLICK_IN_MIL, even when
                // the SDK never calls onSplashAdClose. If it does call it, the close is still
                // reported only once.
                MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (currentState() == 5) {
                            LogTool.d(TAG, "TTSplashAd to onAdClose is destroy");
                            return;
                        }
                        if (mHasClosed) {
                            return;
                        }
                        mHasClosed = true;
                        mService.reportClose(mSourcePosId, requestId);
                        onAdClose();
                    }
                }, DISMISS_AFTER_CLICK_IN_MIL);
            }

        });
    }

    @Override
    public void showAd(Activity activity) {

    }

    /**
     * Replaces everything in the container with the SDK view filling the parent. It then overlays
     * the logo view in the top-left corner.
     */
    private void showAd(View splashView) {

        if (mContentView == null) {
            return;
        }
        RelativeLayout contentView = mContentView;
        clearView();
        // Alpha 0x00 makes the background fully transparent, so only the SDK view and the logo
        // draw.
        contentView.setBackgroundColor(0x00FFFFFF);
        contentView.addView(splashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View logoView = getLogoView();
        // The logo size is converted from dp (26x12). The margins below are raw pixels, so the
        // logo's offset differs between screen densities.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(TTWinMgrTool.dip2px(mContext, LOGO_IMG_WIDTH_IN_DP),
                TTWinMgrTool.dip2px(mContext, LOGO_IMG_HEIGHT_IN_DP));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.topMargin = 40;
        layoutParams.leftMargin = 40;
        contentView.addView(logoView, layoutParams);

    }

    /**
     * Shared by the load-failure and render-failure callbacks. A null error is reported as -20002
     * with -1 to the listener. Otherwise the SDK code goes to the service unchanged, and the
     * listener gets the translated code.
     */
    final void splashFail(CSJAdError csjAdError, String requestId, long startTimeMs) {
        if (currentState() == 5) {
            LogTool.d(TAG, "TTSplashAd onSplashLoadFail is destroy");
            return;
        }
        if (csjAdError == null) {
            LogTool.d(TAG, "TTSplashAd csjAdError is null");
            mService.reportReqFail(mSourcePosId, requestId, -20002, SystemClock.elapsedRealtime() - startTimeMs);
            onAdFailed(-1, "tt, error:-20002,msg: csjAdError is null");
            return;
        }
        LogTool.d(TAG, "TTSplashAd LoadFail msg=" + csjAdError.getMsg());
        mService.reportReqFail(mSourcePosId, requestId, csjAdError.getCode(), SystemClock.elapsedRealtime() - startTimeMs);
        onAdFailed(ErrorCodeTranslater.translate(csjAdError.getCode()),
                "tt, error:" + csjAdError.getCode() + ",msg:" + csjAdError.getMsg());
    }

    @Override
    public int getPrice() {
        // Reads the stored ad, which is null from the start of a load until a render passes all
        // checks.
        return TTAdHelper.getPrice(mTTSplashAd);
    }

    @Override
    public View getSplashView() {
        return mContentView;
    }

    @Override
    public void destroyAd() {
        // The base class runs first. Afterwards the native loader, view, listener and params are
        // released, so late SDK callbacks hit the state check or the null checks and do nothing.
        super.destroyAd();
        mTTAdNative = null;
        clearView();
        mContentView = null;
        mListener = null;
        mSplashAdParams = null;
    }

    @Override
    public boolean doLoad(final String requestId) {

        // mSspWinPrice is cleared so a bid price from an earlier round does not leak into this
        // load's exposure report. The method always returns true, and the outcome arrives later
        // through the listener.
        mService.snapshot();

        mSspWinPrice = 0;

        if (!TTAdSdkWrapper.isSdkReady(mService, ExceptionUtils.getExtraMap(mSourcePosId, mCodeId))) {
            LogTool.d(TAG, "TTSplashAd splash but not init delay");
            ThreadPoolTool.executeIOTask(new Runnable() {
                @Override
                public void run() {
                    loadSplashAdDelay(DELAY_TIME_MS, requestId);
                }
            });
        } else {
            loadSplashAd(requestId);
        }
        return true;
    }

    @Override
    public int dispatchMode() {
        return 0;
    }

    /**
     * Zoom-out is not supported, so getZoomOutView returns null and the two animation hooks do
     * nothing.
     */
    @Override
    public boolean isSupportZoomOut() {
        return false;
    }

    @Override
    public View getZoomOutView() {
        return null;
    }

    @Override
    public void zoomOutAnimationStart() {
    }

    @Override
    public void zoomOutAnimationFinish() {
    }

    @Override
    public void setBidPrice(int i) {
        // Stored until the next doLoad and sent with each exposure report.
        mSspWinPrice = i;
    }

    @Override
    public void notifyRankWin(int i) {
        // Forwards the ranking result for the ad currently stored. The loss notification passes
        // only the first argument on to the helper.
        TTAdHelper.notifyWin(mTTSplashAd);
    }

    @Override
    public void notifyRankLoss(int i, String s, int i1) {
        TTAdHelper.notifyLoss(mTTSplashAd, i);
    }

}
