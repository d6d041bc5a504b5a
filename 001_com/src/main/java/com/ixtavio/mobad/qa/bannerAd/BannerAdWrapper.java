/*
 * Places a QGBannerAd banner at a chosen pixel position inside the activity's content FrameLayout
 * and forwards the ad's callbacks and bidding calls to a caller's Listener. The constructor
 * measures the screen, derives a default height from the ad slot's aspect ratio, and resolves
 * position and size into a Params instance held in mCurrentParams. It then creates a
 * RelativeLayout container in the root view. Later calls (load, show, setSize, hide, close,
 * destroy) change the container's children, visibility and layout from mCurrentParams and the
 * state flags. The ad's own listener also reads these flags to decide whether a ready ad is
 * displayed automatically.
 */
package com.ixtavio.mobad.qa.bannerAd;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.IBidding;
import com.heytap.msp.mobad.api.ad.QGBannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IDownloadClickListener;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.qa.ViewUtils2;

/**
 * banner自定义位置类
 *
 */
public class BannerAdWrapper implements IBidding {
    private static String TAG = "BannerAdWrapper";
    /**
     * Sentinel meaning "not specified" for top, left and width: getInitParams replaces it with a
     * default, and getResizeParams keeps the current value.
     */
    public static int sValueOfNull = Integer.MAX_VALUE;

    /**
     * banner广告实际使用的参数
     */
    public static class Params {
        /**
         * Immutable value holder; the constructor takes top first, but toString prints left first.
         */
        private final int top;
        private final int left;
        private final int width;
        private final int height;

        public Params(int top, int left, int width, int height) {
            this.top = top;
            this.left = left;
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return "left:" + left + ", top:" + top + ", width:" + width + ", height:" + height;
        }
    }

    /**
     * Adapter from the ad's callbacks to mListener; each forward checks mListener for null.
     */
    private IBannerAdListener iBannerAdListener = new IBannerAdListener() {
        @Override
        public void onAdFailed(int i, String s) {
            if (mListener != null) {
                mListener.onError(i, s);
            }
        }

        @Override
        @Deprecated
        public void onAdFailed(String s) {
        }

        @Override
        public void onAdClick() {
            if (mListener != null) {
                mListener.onClick();
            }
        }

        @Override
        public void onAdClose() {
            // The flag is cleared before the UI work because close() only hides views and never
            // touches mIsShowing, which setSize reads to decide whether to reload.
            mIsShowing = false;
            if (mActivity != null) {
                // close() changes views, so it is posted to the activity's UI thread; after
                // destroy() mActivity is null and only a log line is written.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        close();
                    }
                });
            } else {
                LogTool.d(TAG, "onAdClose but mActivity is null");
            }
        }

        @Override
        public void onAdReady() {
            LogTool.d(TAG, "Banner Ad onAdReady");
            // Read later by show(), which shows the ad only when this is true and load() has been
            // called.
            mIsAdReady = true;
            if (mRootView != null) {
                // The ad is displayed here only when show() started the request (mHasUseLoad
                // false); after an explicit load(), displaying waits for a show() call.
                if (!mHasUseLoad && !mHasDestroyed && !mHasHided
                        && mActivity != null && mBannerAd != null && mContainView != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The conditions are checked again inside the runnable because
                            // destroy() or hide() may run between posting and execution.
                            if (!mHasUseLoad && !mHasDestroyed && !mHasHided && mActivity != null && mBannerAd != null && mContainView != null) {
                                // 显示广告
                                showAdView();
                            }
                        }
                    });
                }

                // onLoad fires whenever the root view exists, even if the automatic display was
                // skipped.
                if (mListener != null) {
                    mListener.onLoad();
                }
            } else {
                LogTool.d(TAG, "root view is null");
                if (mListener != null) {
                    mListener.onError(-1, "null content view");
                }
            }
        }

        @Override
        public void onAdShow() {
            // setSize reads this flag to decide whether a new size must be applied to the live ad
            // and reloaded.
            mIsShowing = true;
            if (mListener != null) {
                mListener.onShow();
            }
        }
    };


    /**
     * Callbacks reported to the owner of the wrapper; onResize reports sizes in pixels.
     */
    public interface Listener {
        //点击事件
        void onClick();

        /**
         * 请求失败
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onError(int code, String msg);

        /**
         * 载入回调
         */
        void onLoad();

        /**
         * 广告位大小变化
         *
         * @param width  实际使用的宽度，单位px
         * @param height 实际使用的高度，单位px
         */
        void onResize(int width, int height);

        /**
         * 广告显示回调
         */
        void onShow();

        /**
         * 广告关闭回调
         */
        void onClose();

        /**
         * 广告隐藏回调
         */
        void onHide();
    }

    /**
     * 广告位依赖地所在Activity
     */
    private Activity mActivity;
    /**
     * 监听者
     */
    private Listener mListener;
    /**
     * 广告实例
     */
    private QGBannerAd mBannerAd;
    /**
     * 广告宽度与屏幕短边之比的下限
     */
    private float mLimitScale = 0.6f;

    /**
     * activity对应的窗口根view
     */
    private FrameLayout mRootView;

    /**
     * 广告容器view
     */
    private ViewGroup mContainView;

    /**
     * 当前方向下用于检测异形屏区域的x坐标
     */
    private float mShapedXWithOri;
    /**
     * 当前方向下用于检测异形屏区域的y坐标
     */
    private float mShapedYWithOri;
    /**
     * Probe coordinates used for shaped-screen checks, remapped per rotation in the constructor;
     * SHAPED_Y is also the thickness of the strip built in getShapedScreenArea.
     */
    private final float SHAPED_X = 540;
    private final float SHAPED_Y = 80;
    /**
     * 是否纵向
     */
    private boolean isPortrait;
    /**
     * 广告当前使用的参数
     */
    private Params mCurrentParams;
    /**
     * 屏幕的实际宽度
     */
    private int mRealScreenWidth;
    /**
     * 屏幕的实际高度
     */
    private int mRealScreenHeight;
    /**
     * 默认高度
     */
    private int mDefaultHeight;
    /**
     * 屏幕最短长度，默认为ScreenWidth
     */
    private int mScreenShort;
    /**
     * Last area returned by getShapedScreenArea, stored by resizeIfNeed.
     */
    private RectF rectF;
    /**
     * Set by load(); while true, onAdReady does not display the ad by itself.
     */
    private boolean mHasUseLoad;
    /**
     * 广告是否加载完成
     */
    private boolean mIsAdReady;
    /**
     * 是否正在显示
     */
    private boolean mIsShowing = false;
    /**
     * 是否已经销毁
     */
    private boolean mHasDestroyed = false;
    /**
     * 是否已经隐藏
     */
    private boolean mHasHided = false;
    /**
     * Also set only by load(); show() requires it together with mIsAdReady.
     */
    private boolean mHasLoad;

    /**
     * 构造方法，需要指定上左和宽度，高度自适应，窗口不会超出父布局
     *
     * @param context 广告依赖的Activity
     * @param posId   广告位Id
     * @param top     指定top，屏幕左上角为原点
     * @param left    指定left，屏幕左上角为原点
     * @param width   指定宽度
     * @param height  指定高度（仅用于日志）
     * @param ratio   广告宽度与屏幕短边之比的下限
     */
    public BannerAdWrapper(Activity context, String posId, int top, int left, int width, int height, float ratio, Listener listener) {
        // mListener must be set before initSize because initSize reports the first size through
        // onResize, and mScreenShort and mDefaultHeight must be known before initSize reads them.
        LogTool.d(TAG, "new BannerAdWrapper top:" + top + ",left:" + left + ",width:" +
                width + ",height:" + height);
        mLimitScale = ratio;
        mActivity = context;
        mListener = listener;
        // May be null; later code checks for null and initContainViewIfNeed looks it up again.
        mRootView = (FrameLayout) context.findViewById(android.R.id.content);
        isPortrait = WinMgrTool.isPortrait(mActivity);

        // Each rotation moves the probe point into matching coordinates: 90 swaps x and y, 180 and
        // 270 measure from the far edge with getScreenHeight. Any other value leaves both at 0.
        int rotation = WinMgrTool.getOriByAnticlockWise(mActivity);
        switch (rotation) {
            case 0:
                mShapedXWithOri = SHAPED_X;
                mShapedYWithOri = SHAPED_Y;
                break;
            case 90:
                mShapedXWithOri = SHAPED_Y;
                mShapedYWithOri = SHAPED_X;
                break;
            case 180:
                mShapedXWithOri = SHAPED_X;
                mShapedYWithOri = WinMgrTool.getScreenHeight(mActivity) - SHAPED_Y;
                break;
            case 270:
                mShapedXWithOri = WinMgrTool.getScreenHeight(mActivity) - SHAPED_Y;
                mShapedYWithOri = SHAPED_X;
                break;
            default:
        }

        //获取屏幕实际宽高
        if (null != mRootView) {
            // Before the first layout pass these sizes are 0, which the next check treats as
            // unknown.
            mRealScreenWidth = mRootView.getWidth();
            mRealScreenHeight = mRootView.getHeight();
        }

        // Fallback from WinMgrTool; width and height are swapped when not portrait.
        if (0 == mRealScreenHeight || 0 == mRealScreenWidth) {
            mRealScreenWidth = isPortrait ? WinMgrTool.getScreenWidth(mActivity) : WinMgrTool.getScreenHeight(mActivity);
            mRealScreenHeight = isPortrait ? WinMgrTool.getScreenHeight(mActivity) : WinMgrTool.getScreenWidth(mActivity);
        }

        //屏幕短边长度
        mScreenShort = WinMgrTool.getScreenWidth(context);

        //按广告位尺寸比例计算默认高度
        Point size = MobAdManager.getInstance().getQGHelper().getPosSize(posId);
        // Example: mScreenShort 1080 and a slot size of 640x100 give 1080 * 100 / 640 = 168 px
        // (integer division). Without a valid size the height is 60 dp.
        if (null != size && 0 < size.x && 0 < size.y) {
            LogTool.d(TAG, "strategy size: " + size.toString());
            //用屏幕短边计算
            mDefaultHeight = mScreenShort * size.y / size.x;
        } else {
            LogTool.d(TAG, "default size");
            mDefaultHeight = WinMgrTool.dip2px(context, 60);
        }

        //初始化宽高
        initSize(top, left, width);
        //初始化容器view
        initContainViewIfNeed();



        // The ad is created after the container exists, so its listener can never see a null
        // mContainView for lack of setup.
        mBannerAd = new QGBannerAd(context, posId);
        mBannerAd.setAdListener(iBannerAdListener);

        // Resetting both flags lets onAdReady and setSize act on this instance.
        mHasDestroyed = false;
        mHasHided = false;

    }

    /**
     * 检查参数是否合理
     */
    private boolean checkAndSetParams(Params params) {
        LogTool.d(TAG, "resize check top:" + params);
        // Only checks bounds and sets nothing: width must lie in [mLimitScale * mScreenShort,
        // mScreenShort], left in [0, screen width - width], top in [0, screen height - height];
        // the first failing check stops the rest.
        boolean result = true;
        // 检查宽度合法
        if (params.width > mScreenShort || params.width < mLimitScale * mScreenShort) {
            result = false;
        } else {
            LogTool.d(TAG, "width is legal");
            // 检查左边距合法
            if (params.left < 0 || params.left > (mRealScreenWidth - params.width)) {
                result = false;
            } else {
                LogTool.d(TAG, "left is legal," + "heigh :" + params.height + ", mRealScreenHeight - height:" + (mRealScreenHeight - params.height));
                // 检查上边距合法
                if (params.top < 0 || params.top > (mRealScreenHeight - params.height)) {
                    result = false;
                } else {
                    LogTool.d(TAG, "top is legal");
                }
            }
        }
        return result;
    }

    /**
     * 得到合法的初始化坐标
     */
    private Params getInitParams(int top, int left, int width) {
        // Example with mScreenShort 1080 and mLimitScale 0.6: width 500 is raised to 648, and
        // height becomes 648 * 168 / 1080 = 100.
        int realWidth = width;
        int realHeight;
        int realTop = top;
        int realLeft = left;
        //检查输入参数
        if (width == sValueOfNull) {
            // Full short side when unspecified.
            realWidth = mScreenShort;
        } else if (width < mScreenShort * mLimitScale) {
            realWidth = (int) (mScreenShort * mLimitScale);
        }

        // Height scales with width by the same ratio as the default, so a full-width banner gets
        // exactly mDefaultHeight.
        realHeight = realWidth * mDefaultHeight / mScreenShort;
        // An unspecified top puts the banner at the bottom edge, e.g. 2340 - 100 = 2240.
        if (sValueOfNull == top) {
            //检查是否为刘海屏,如果是特殊处理竖直位置
            if (ViewUtils2.isViewShapedScreen(mActivity, mRootView)
                    && WinMgrTool.getOriByAnticlockWise(mActivity) == 180) {
                // At rotation 180 on a shaped screen the bottom strip is reserved, so the banner
                // is lifted by SHAPED_Y.
                realTop = mRealScreenHeight - realHeight - (int) SHAPED_Y;
            } else {
                realTop = mRealScreenHeight - realHeight;
            }
        }

        if (sValueOfNull == left) {
            // Example for landscape: screen width 2340 and banner width 1080 give left (2340 -
            // 1080) / 2 = 630.
            if (isPortrait) {
                // 竖屏默认靠左
                realLeft = 0;
            } else {
                // 横屏默认水平居中
                int excessWidth = mRealScreenWidth - realWidth;
                realLeft = excessWidth / 2;
            }
        }
        return new Params(realTop, realLeft, realWidth, realHeight);
    }

    /**
     * 得到改变大小的合法的参数
     */
    private Params getResizeParams(int top, int left, int width) {
        // Unspecified values keep those in mCurrentParams; height is always derived from the
        // width, so the caller's height is never used.
        int realWidth = width;
        int realHeight;
        int realTop;
        int realLeft;
        //检查输入参数
        if (width == sValueOfNull) {
            // Keeps the current width.
            realWidth = mCurrentParams.width;
        } else if (width < mScreenShort * mLimitScale) {
            realWidth = (int) (mScreenShort * mLimitScale);
        }

        // Same ratio as in getInitParams; the result is still checked by resizeIfNeed afterwards.
        realHeight = realWidth * mDefaultHeight / mScreenShort;
        if (left == sValueOfNull) {
            realLeft = mCurrentParams.left;
        } else {
            realLeft = left;
        }
        if (top == sValueOfNull) {
            realTop = mCurrentParams.top;
        } else {
            realTop = top;
        }

        return new Params(realTop, realLeft, realWidth, realHeight);
    }

    /**
     * 获取shaped区域
     */
    private RectF getShapedScreenArea() {
        // Returns an empty rectangle without an activity, which overlaps nothing.
        RectF rectF;
        if (null == mActivity) {
            LogTool.d(TAG, "getShapedScreenArea but mActivity is null");
            return new RectF(0, 0, 0, 0);
        }

        // The reserved area is a strip SHAPED_Y pixels thick along one edge, chosen by rotation.
        int rotation = WinMgrTool.getOriByAnticlockWise(mActivity);
        switch (rotation) {
            // Strip along the left edge.
            case 90:
                rectF = new RectF(0, 0, SHAPED_Y,
                        WinMgrTool.getScreenWidth(mActivity));
                break;
            // Strip along the bottom edge.
            case 180:
                rectF = new RectF(0, WinMgrTool.getScreenHeight(mActivity) - SHAPED_Y,
                        WinMgrTool.getScreenWidth(mActivity),
                        WinMgrTool.getScreenHeight(mActivity));
                break;
            // Strip along the right edge.
            case 270:
                rectF = new RectF(WinMgrTool.getScreenHeight(mActivity) - SHAPED_Y, 0,
                        WinMgrTool.getScreenHeight(mActivity),
                        WinMgrTool.getScreenWidth(mActivity));
                break;
            // Rotation 0 and any other value: strip along the top edge.
            default:
                rectF = new RectF(0, 0, WinMgrTool.getScreenWidth(mActivity),
                        SHAPED_Y);

        }
        return rectF;
    }

    /**
     * 初始化宽高
     */
    private void initSize(int top, int left, int width) {
        // Caller values are tried first; if they fail the bounds or the shaped-screen test,
        // everything falls back to defaults.
        Params initParam = getInitParams(top, left, width);
        if (!resizeIfNeed(initParam)) {
            // The default params are used without being checked again.
            Params defaultparams = getInitParams(sValueOfNull, sValueOfNull, sValueOfNull);
            initParam = defaultparams;
        }
        mCurrentParams = initParam;
        // The first size is always reported, even if it equals the requested one.
        if (null != mListener) {
            mListener.onResize(mCurrentParams.width, mCurrentParams.height);
        }
    }

    /**
     * 检查参数，且不与异形屏区域重叠时返回true
     */
    private boolean resizeIfNeed(Params params) {
        // Result is true only when the bounds check passes, an activity exists and, on a shaped
        // screen whose probe point lies in the root view, the banner rectangle does not overlap
        // the reserved strip.
        boolean result = false;
        LogTool.d(TAG, "setDefaultSize :" + params);
        if (checkAndSetParams(params)) {
            result = true;
            if (null != mActivity) {
                // The overlap test only runs when both shaped-screen checks hold; otherwise the
                // bounds check alone decides.
                if (ViewUtils2.isViewShapedScreen(mActivity, mRootView)
                        && ViewUtils2.isCoordinateInView(mRootView, mShapedXWithOri, mShapedYWithOri)) {
                    LogTool.d(TAG, "is in shaped screen:" + params);
                    result = false;
                    rectF = getShapedScreenArea();
                    RectF viewRect = new RectF(params.left, params.top,
                            params.left + params.width,
                            params.top + params.height);

                    // On overlap the result stays false, so the caller keeps its previous or
                    // default params.
                    if (ViewUtils2.isRectOverlap(rectF, viewRect)) {
                        LogTool.d(TAG, "is in shaped screen and use lastTime params");
                    } else {
                        result = true;
                    }
                }
            } else {
                LogTool.d(TAG, "resizeIfNeed but mActivity is null");
                // Without an activity no size is accepted.
                result = false;
            }
        } else {
            LogTool.d(TAG, "check false");
        }
        return result;
    }

    /**
     * Removes the ad view and hides the container but, unlike hide(), leaves mHasHided false, so
     * setSize still works and show() can display again.
     */
    public void close() {
        if (mBannerAd != null) {
            // 关闭广告
            if (mHasDestroyed) {
                // 已销毁
                return;
            }

            if (mContainView != null) {
                mContainView.setVisibility(View.GONE);
                // 移除广告view
                mContainView.removeAllViews();
                if (null != mListener) {
                    mListener.onClose();
                }
            }
        } else {
            LogTool.d(TAG, "please init Banner before close");
        }
    }

    /**
     * Safe to call more than once; after it, every ad call sees a null mBannerAd and returns early
     * or logs.
     */
    public void destroy() {
        if (mHasDestroyed) {
            return;
        }
        if (null != mContainView) {
            mContainView.removeAllViews();
        }
        if (null != mRootView) {
            mRootView.removeView(mContainView);
        }
        if (null != mBannerAd) {
            mBannerAd.destroyAd();
        }

        // Dropping the activity and views lets the listener's null checks skip any late callbacks.
        mRootView = null;
        mContainView = null;
        mBannerAd = null;
        mActivity = null;
        mHasDestroyed = true;
    }

    @Override
    public int getECPM() {
        // Reports 0 when there is no ad.
        int ecpm = 0;
        if (null != mBannerAd) {
            ecpm = mBannerAd.getECPM();
        } else {
            LogTool.d(TAG, "getECPM but nullAd has not created or had destroy. ");
        }
        return ecpm;
    }

    /**
     * Does nothing if already hidden or destroyed; the flag set here blocks setSize and automatic
     * display until show() clears it.
     */
    public void hide() {
        if (mBannerAd != null) {
            // 隐藏广告
            if (mHasDestroyed || mHasHided) {
                // 已销毁或已隐藏
                return;
            }

            if (mContainView != null) {
                mContainView.setVisibility(View.GONE);
                // 移除广告view
                mContainView.removeAllViews();
                // Set only when a container existed to hide.
                mHasHided = true;
                if (null != mListener) {
                    mListener.onHide();
                }
            }
        } else {
            LogTool.d(TAG, "please init Banner before hide");
        }
    }

    /**
     * Resets readiness so a show() before the new onAdReady reports error 10004 instead of showing
     * an old ad.
     */
    public void load() {
        LogTool.d(TAG, "load :" + mCurrentParams);
        if (mBannerAd == null) {
            LogTool.d(TAG, "please init Banner before load");
        } else {
            mHasUseLoad = true;
            mHasLoad = true;
            mIsAdReady = false;
            mBannerAd.loadAd();
            LogTool.d(TAG, "loadAd");
        }
    }

    /**
     * The three bidding calls forward to the ad and are ignored with a log once it is gone.
     */
    @Override
    public void notifyRankLoss(int ecpm, String reason, int lossReason) {
        if (null == mBannerAd) {
            LogTool.d(TAG, "notifyRankLoss but null");
            return;
        }
        mBannerAd.notifyRankLoss(ecpm, reason, lossReason);
    }

    @Override
    public void notifyRankWin(int ecpm) {
        if (null == mBannerAd) {
            LogTool.d(TAG, "notifyRankWin but null");
            return;
        }
        mBannerAd.notifyRankWin(ecpm);
    }

    @Override
    public void setBidECPM(int ecpm) {
        if (null == mBannerAd) {
            LogTool.d(TAG, "setBidECPM but null");
            return;
        }
        mBannerAd.setBidECPM(ecpm);
    }

    public void setDownloadClickListener(IDownloadClickListener iDownloadClickListener){
        // Ignored when no ad exists.
        if(mBannerAd != null){
            mBannerAd.setDownloadClickListener(iDownloadClickListener);
        }
    }

    /**
     * The height argument is not used; height follows from the width.
     */
    public void setSize(int top, int left, int width, int height) {
        if (mHasDestroyed || mHasHided) {
            return;
        }

        // Rejected params leave mCurrentParams and the layout unchanged, with no callback.
        Params params = getResizeParams(top, left, width);
        LogTool.d(TAG, "set Size:" + params);
        if(resizeIfNeed(params)){
            boolean isSizeChanged = false;
            if(null != mCurrentParams){
                // Only width or height count as a change; moving the banner alone fires no
                // onResize.
                isSizeChanged = mCurrentParams.width != params.width
                                    || mCurrentParams.height != params.height;
            }

            mCurrentParams = params;
            // While visible, the new size is passed to the ad, the container is moved, and the ad
            // is requested again.
            if(mIsShowing){
                mBannerAd.setBannerWidthAndHeight(params.width, mCurrentParams.height);
                showAdView();
                mBannerAd.loadAd();
            }
            LogTool.d(TAG, "is width or height change:" + isSizeChanged);
            // Fires only for an accepted size that differs from the previous one.
            if(null != mListener && isSizeChanged){
                mListener.onResize(mCurrentParams.width,mCurrentParams.height);
            }
        }

    }

    /**
     * The container is set up again here because close() or destroy() may have removed it.
     */
    public void show() {
        LogTool.d(TAG, "show :" + mCurrentParams);
        if (mBannerAd == null) {
            LogTool.d(TAG, "please init Banner before show");
        } else {
            // Recreates and re-adds the container if it is no longer in the root view.
            initContainViewIfNeed();
            mHasHided = false;
            // After load(), show() never starts a request; it shows an ad that is ready or reports
            // failure through the same path as an ad error.
            if (mHasUseLoad) {
                if (mIsAdReady && mHasLoad) {
                    LogTool.d(TAG, "ad ready, show banner");
                    // 显示广告
                    showAdView();
                } else {
                    // 回调加载失败
                    iBannerAdListener.onAdFailed(10004, "banner ad ad has not used load or is not ready.");
                }
            } else {
                // Without a prior load(), the request starts here and onAdReady displays the ad
                // when it arrives.
                mBannerAd.loadAd();
                LogTool.d(TAG, "loadAd and show");
            }
        }
    }

    /**
     * 将广告view添加到容器中
     */
    private void addAdViewIfNeed(View adView) {
        // Skips an ad view already in the container, so repeated calls don't rebuild it; any other
        // children are removed first.
        if (adView != null && mContainView.indexOfChild(adView) < 0) {
            mContainView.removeAllViews();
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mContainView.addView(adView, adParams);
            mContainView.setVisibility(View.VISIBLE);
            adView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when the container is already in the root view; otherwise creates it if needed
     * and adds it at mCurrentParams, so mCurrentParams must already be set.
     */
    private void initContainViewIfNeed() {
        // 容器view不在根view中时重新创建并添加
        if (null == mRootView || null == mContainView
                || mRootView.indexOfChild(mContainView) < 0) {
            if (null == mActivity) {
                LogTool.d(TAG, "initContainViewIfNeed but mActivity is null");
                return;
            }

            // 容器View（RelativeLayout）
            if(null == mContainView){
                // Starts invisible so it takes no visible space before an ad is shown.
                mContainView = new RelativeLayout(mActivity);
                // 初始的时候不可见
                mContainView.setVisibility(View.INVISIBLE);
            }

            //植入目标布局
            if(null == mRootView){
                // Retried because the content view can be missing at construction time.
                mRootView = (FrameLayout) mActivity.findViewById(android.R.id.content);
            }
            if (mRootView != null) {
                // Position goes through setX and setY and size through the layout params, both in
                // root-view pixels.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mCurrentParams.width, mCurrentParams.height);
                mContainView.setX(mCurrentParams.left);
                mContainView.setY(mCurrentParams.top);
                // A view can't be added while it still has another parent, so it is detached
                // first.
                if(null != mContainView.getParent() ){
                    ((ViewGroup)mContainView.getParent()).removeView(mContainView);
                }
                mRootView.addView(mContainView,params);
            }
        }
    }
    /**
     * 展现广告View.
     */
    private void showAdView() {
        // Needs a live container and activity, so it does nothing after destroy().
        if (mContainView != null && mActivity != null) {
            View bannerAdView = mBannerAd.getAdView();
           addAdViewIfNeed(bannerAdView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mCurrentParams.width, mCurrentParams.height);
            mContainView.setX(mCurrentParams.left);
            mContainView.setY(mCurrentParams.top);
            if(null != mRootView ){
                // Updates the layout if the container is still attached, otherwise adds it again,
                // then makes it visible.
                if(mRootView.indexOfChild(mContainView)>=0){
                    mRootView.updateViewLayout(mContainView,params);
                }else {
                    mRootView.addView(mContainView,params);
                }
                mContainView.setVisibility(View.VISIBLE);
            }
        } else {
            LogTool.d(TAG, "mContainView or mActivity is null");
        }
    }
}
