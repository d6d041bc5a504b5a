/*
 * Loads one banner express ad through TTAdNativeWrapper, renders it and shows the rendered view
 * inside a FrameLayout that callers get from getView. loadAD stores the request id and starts an
 * ActionDriver whose action runs loadAction. Each outcome is reported both to the driver's
 * callback and to the TTBannerAdListener, with the source position id, request id and elapsed
 * milliseconds. Only the most recently rendered ad is kept in mTTBannerAd, which backs price
 * lookup, win and loss notices and destroy. The listener's judgeDestroyState is checked at several
 * stages, so results that arrive after the owner is torn down are reported as failures or
 * released.
 */
package com.ixtavio.mobad.tt;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.banner.BannerParams;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.cmn.utils.ActionDriver;
import com.ixtavio.mobad.tt.utils.TTDataUtils;
import com.ixtavio.mobad.tt.wrapper.ExceptionUtils;
import com.ixtavio.mobad.tt.wrapper.TTAdNativeWrapper;
import com.ixtavio.mobad.tt.wrapper.TTAdSdkWrapper;

import java.util.List;

public class TTSmallBanner implements TTIBanner {
    private static final int BANNER_HEIGHT_IN_DP = 60;
    protected static final int BANNER_WIDTH_IN_DP = 360;
    /**
     * Slide interval in milliseconds, applied to a loaded ad only when isRefresh was set in the
     * constructor.
     */
    private static final int SLIDE_INTERVAL_TIME = 30000;
    private static final String TAG = "TTSmallBanner";
    private Activity mActivity;
    private TTBannerAd.TTBannerAdListener mBannerAdListener;
    private String mCodeId;
    private Context mContext;
    /**
     * Created once in the constructor and returned by getView, so callers can attach it before any
     * ad exists; each rendered ad view replaces its contents.
     */
    private FrameLayout mFrameLayout;
    private boolean isRefresh;
    private ActionDriver mLoadAction;
    private IService mService;
    private String mSourcePosId;
    /**
     * The ad whose view is currently shown. It stays null until the first render success and is
     * set back to null by destroy.
     */
    private TTNativeExpressAd mTTBannerAd;
    private TTAdNativeWrapper mTTAdNative;
    private int mWidth;
    /**
     * Read by the ActionDriver action when it runs, so loadAD must assign it before calling start.
     */
    private String mRequestId = "";

    public TTSmallBanner(Activity activity, String sourceId, int width, final BannerParams params, String codeId, TTAdNativeWrapper adNative, boolean refresh, TTBannerAd.TTBannerAdListener listener, IService service) {
        this.mActivity = activity;
        // The application context outlives the Activity; it is used for the FrameLayout, while the
        // Activity itself is kept only for the dislike dialog.
        this.mContext = activity.getApplicationContext();
        this.mBannerAdListener = listener;
        this.mSourcePosId = sourceId;
        this.mWidth = width;
        this.mCodeId = codeId;
        this.mTTAdNative = adNative;
        this.isRefresh = refresh;
        this.mFrameLayout = new FrameLayout(this.mContext);
        // The action reads mRequestId at execution time rather than capturing it here, so every
        // start uses the id from the latest loadAD call.
        this.mLoadAction = new ActionDriver(new ActionDriver.IAction() {
            @Override
            public void execute(ActionDriver.Callback callback) {
                TTSmallBanner.this.loadAction(callback, params, TTSmallBanner.this.mRequestId);
            }
        });
        this.mService = service;
    }

    private AdSlot initAdSlot(int expressViewWidth, int expressViewHeight) {
        AdSlot.Builder adBuilder = new AdSlot.Builder();
        // Requests a single ad whose express size comes from the caller, so each load yields at
        // most one ad.
        adBuilder.setCodeId(this.mCodeId).setSupportDeepLink(true).setExpressViewAcceptedSize(expressViewWidth, expressViewHeight).setAdCount(1).setImageAcceptedSize(600, 100);
        IService iService = this.mService;
        // User data is attached only when a service is present and reports isQuickEngine; a null
        // service skips it.
        if (iService != null && iService.isQuickEngine()) {
            adBuilder.setUserData(TTDataUtils.getInstance().getUserData());
        }
        return adBuilder.build();
    }

    private void loadAction(final ActionDriver.Callback callback, BannerParams params, String requestId) {
        boolean sdkReady = TTAdSdkWrapper.isSdkReady(this.mService, ExceptionUtils.getExtraMap(this.mSourcePosId, this.mCodeId));
        // Copied into a final local so every callback below reports the id of the request that
        // started it, even if loadAD runs again meanwhile.
        final String reqId = requestId;
        // When the SDK is not ready, the failure goes to the listener with zero elapsed time and
        // the method returns without calling the driver callback.
        if (!sdkReady) {
            TTBannerAd.TTBannerAdListener tTBannerAdListener = this.mBannerAdListener;
            String sourcePosId = this.mSourcePosId;
            tTBannerAdListener.onFailAndRep(sourcePosId, reqId, -20001, -1, 0L, "tt error not init");
            return;
        }
        // Height is the width divided by the aspect factor and then rounded. For example, a width
        // of 720 with params of 360x60 dp gives a factor of 6.0 and a height of 120; null params
        // also give 6.0.
        AdSlot slot = initAdSlot(this.mWidth, Math.round(((float) this.mWidth) / getFactor(params)));
        // Start point for the elapsed times reported by every callback below; elapsedRealtime is
        // used because it does not jump when the wall clock changes.
        final long startTime = SystemClock.elapsedRealtime();
        this.mTTAdNative.loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogTool.d(TTSmallBanner.TAG, "TTBannerAd onError msg=" + message);
                callback.onFail();
                long endTime = SystemClock.elapsedRealtime();
                TTBannerAd.TTBannerAdListener tTBannerAdListener = TTSmallBanner.this.mBannerAdListener;
                String sourcePosId = TTSmallBanner.this.mSourcePosId;
                tTBannerAdListener.onFailAndRep(sourcePosId, reqId, code, ErrorCodeTranslater.translate(code), endTime - startTime, "tt, error:" + code + ",msg:" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                LogTool.d(TTSmallBanner.TAG, "TTBannerAd onNativeExpressAdLoad");
                // If the owner was destroyed while the request was in flight, the result is
                // reported as a failure and nothing is rendered.
                if (TTSmallBanner.this.mBannerAdListener.judgeDestroyState()) {
                    TTBannerAd.TTBannerAdListener tTBannerAdListener = TTSmallBanner.this.mBannerAdListener;
                    String sourcePosId = TTSmallBanner.this.mSourcePosId;
                    tTBannerAdListener.onFailAndRep(sourcePosId, reqId, -20000, -20000, SystemClock.elapsedRealtime() - startTime, "tt banner has destroy");
                    callback.onFail();
                } else if (list == null || list.size() <= 0) {
                    callback.onFail();
                    TTBannerAd.TTBannerAdListener tTBannerAdListener2 = TTSmallBanner.this.mBannerAdListener;
                    String sourcePosId = TTSmallBanner.this.mSourcePosId;
                    tTBannerAdListener2.onFailAndRep(sourcePosId, reqId, -20000, -1, SystemClock.elapsedRealtime() - startTime, "tt banner load null");
                } else {
                    // Only the first ad is used, which matches the count of one requested in
                    // initAdSlot.
                    final TTNativeExpressAd newTTBannerAd = list.get(0);
                    if (newTTBannerAd == null) {
                        callback.onFail();
                        TTBannerAd.TTBannerAdListener tTBannerAdListener3 = TTSmallBanner.this.mBannerAdListener;
                        String sourcePosId = TTSmallBanner.this.mSourcePosId;
                        tTBannerAdListener3.onFailAndRep(sourcePosId, reqId, -20000, -1, SystemClock.elapsedRealtime() - startTime, "tt banner load null");
                        return;
                    }
                    if (TTSmallBanner.this.isRefresh) {
                        newTTBannerAd.setSlideIntervalTime(TTSmallBanner.SLIDE_INTERVAL_TIME);
                    }
                    // The click, show and render events below all report under the reqId captured
                    // when this load began.
                    newTTBannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int actionType) {
                            LogTool.d(TTSmallBanner.TAG, "TTBannerAd onAdClicked");
                            TTBannerAd.TTBannerAdListener tTBannerAdListener = TTSmallBanner.this.mBannerAdListener;
                            String sourcePosId = TTSmallBanner.this.mSourcePosId;
                            tTBannerAdListener.onAdClicked(sourcePosId, reqId, ActionTranslater.translateActionType(actionType));
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            LogTool.d(TTSmallBanner.TAG, "TTBannerAd onAdShow");
                            TTBannerAd.TTBannerAdListener tTBannerAdListener = TTSmallBanner.this.mBannerAdListener;
                            String sourcePosId = TTSmallBanner.this.mSourcePosId;
                            tTBannerAdListener.onAdExposed(sourcePosId, reqId);
                        }

                        @Override
                        public void onRenderFail(View view, String message, int code) {
                            LogTool.d(TTSmallBanner.TAG, "TTBannerAd onRenderFail");
                            callback.onFail();
                            long endTime = SystemClock.elapsedRealtime();
                            TTBannerAd.TTBannerAdListener tTBannerAdListener = TTSmallBanner.this.mBannerAdListener;
                            String sourcePosId = TTSmallBanner.this.mSourcePosId;
                            tTBannerAdListener.onFailAndRep(sourcePosId, reqId, code, ErrorCodeTranslater.translate(code), endTime - startTime, "tt, render error:" + code + ",msg:" + message);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            LogTool.d(TTSmallBanner.TAG, "TTBannerAd onRenderSuccess");
                            // Success is reported to the driver and the listener before the
                            // destroy check, so a load counts as successful even if the view is
                            // then dropped.
                            callback.onSuccess();
                            long endTime = SystemClock.elapsedRealtime();
                            TTBannerAd.TTBannerAdListener tTBannerAdListener = TTSmallBanner.this.mBannerAdListener;
                            String sourcePosId = TTSmallBanner.this.mSourcePosId;
                            tTBannerAdListener.onLoadSuccess(sourcePosId, reqId, endTime - startTime);
                            // A destroyed owner means the new ad is released at once and never
                            // stored, so destroy cannot miss it.
                            if (TTSmallBanner.this.mBannerAdListener.judgeDestroyState()) {
                                newTTBannerAd.destroy();
                                return;
                            }
                            // Releases the previously shown ad and makes this one current before
                            // its view is attached.
                            TTSmallBanner.this.resetTTBannerAd(newTTBannerAd);
                            // The listener is checked again here because the owner can be
                            // destroyed between the load callback and render success. A new ad
                            // that renders after destroy is released at once instead of kept.
                            if (!TTSmallBanner.this.mBannerAdListener.judgeDestroyState()) {
                                // Removes the old ad's view first, so the container holds only the
                                // current ad's view.
                                if (TTSmallBanner.this.mFrameLayout.getChildCount() > 0) {
                                    TTSmallBanner.this.mFrameLayout.removeAllViews();
                                }
                                TTSmallBanner.this.mFrameLayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                            }
                        }
                    });
                    // Needs an Activity for the dislike dialog; mActivity is non-null here unless
                    // destroy has already run.
                    newTTBannerAd.setDislikeCallback(TTSmallBanner.this.mActivity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            LogTool.d(TTSmallBanner.TAG, "TTBannerAd onSelected");
                            // A dislike choice is forwarded as a close only while the owner is
                            // still alive.
                            if (!TTSmallBanner.this.mBannerAdListener.judgeDestroyState()) {
                                TTBannerAd.TTBannerAdListener tTBannerAdListener = TTSmallBanner.this.mBannerAdListener;
                                String sourcePosId = TTSmallBanner.this.mSourcePosId;
                                tTBannerAdListener.onTTAdClose(sourcePosId, reqId);
                            }
                        }

                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onCancel() {
                            LogTool.d(TTSmallBanner.TAG, "TTBannerAd onCancel");
                        }
                    });
                    // Rendering is asynchronous; the view reaches the FrameLayout only through
                    // onRenderSuccess above.
                    newTTBannerAd.render();
                }
            }
        });
    }

    /**
     * Destroys the old ad before replacing it, so at most one rendered ad is held at a time.
     */
    private void resetTTBannerAd(TTNativeExpressAd tTNativeExpressAd) {
        TTNativeExpressAd oldAd = this.mTTBannerAd;
        if (oldAd != null) {
            oldAd.destroy();
        }
        this.mTTBannerAd = tTNativeExpressAd;
    }

    @Override
    public void destroy() {
        TTNativeExpressAd tTNativeExpressAd = this.mTTBannerAd;
        if (tTNativeExpressAd != null) {
            tTNativeExpressAd.destroy();
        }
        this.mTTBannerAd = null;
        this.mActivity = null;
    }

    @Override
    public void loadAD(String requestId, long timeOut) {
        this.mRequestId = requestId;
        this.mLoadAction.start();
    }

    /**
     * Returns width divided by height from params. It falls back to 6.0 when params are null or
     * either side is zero or negative, which also rules out division by zero.
     */
    private float getFactor(BannerParams params) {
        if (params == null) {
            return 6.0f;
        }
        int bannerHeightInDp = params.heightInDp;
        int bannerWidthInDp = params.widthInDp;
        if (bannerHeightInDp <= 0 || bannerWidthInDp <= 0) {
            return 6.0f;
        }
        return ((float) bannerWidthInDp) / ((float) bannerHeightInDp);
    }

    @Override
    public int getECPM() {
        return TTAdHelper.getPrice(this.mTTBannerAd);
    }

    @Override
    public View getView() {
        return this.mFrameLayout;
    }

    @Override
    public void notifyRankLoss(int loseEcpm, String label, int lossReason) {
        // Only the current ad and loseEcpm are passed on; label and lossReason are not used.
        TTAdHelper.notifyLoss(this.mTTBannerAd, loseEcpm);
    }

    @Override
    public void notifyRankWin(int winEcpm) {
        TTAdHelper.notifyWin(this.mTTBannerAd);
    }

    @Override
    public void setWidth(int width) {
        this.mWidth = width;
    }
}
