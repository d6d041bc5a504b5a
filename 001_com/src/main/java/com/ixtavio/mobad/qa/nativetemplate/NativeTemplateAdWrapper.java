/*
 * Wraps a native template ad so an Activity can load it, place it in a container over its content
 * view, show, hide and destroy it, and pass ad events on to an AdCallback. The constructor works
 * out a SizeInfo, attaches an invisible RelativeLayout container and creates the NativeTempletAd
 * with the adListener field. load() requests an ad, and onAdSuccess stores the returned views;
 * show() then renders the first one, or, if load() was never called, show() requests the ad and
 * onAdSuccess renders it. The container becomes visible only in onRenderSuccess, and only when it
 * is fully on screen. The flags loadCalled, adLoaded, adReady, hidden and destroyed are shared
 * between the public calls and the listener callbacks, and decide what each step may do.
 */
package com.ixtavio.mobad.qa.nativetemplate;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.IBidding;
import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.ixtavio.mobad.ad.nativead.NativeAdSize;
import com.ixtavio.mobad.ad.nativead.NativeAdError;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;

import java.util.List;

public class NativeTemplateAdWrapper {
    private static String TAG = "NativeTemplateAdWrapper";
    private Activity activity;
    private int containerHeight;
    private int containerWidth;
    private AdCallback callback;

    /**
     * Marks top, left or width as not given. attachContainer maps an unset left to horizontal
     * centering and an unset top to bottom gravity, and createSizeInfo replaces an unset width
     * with 80% of the screen width.
     */
    public static int UNSET_VALUE = Integer.MAX_VALUE;
    private NativeTempletAd nativeTempletAd;
    /**
     * Set by load(). While true, onAdSuccess does not render on its own, and show() needs adLoaded
     * and adReady instead of requesting a new ad.
     */
    private boolean loadCalled;
    /**
     * Set true by load() and false by renderAd, so a second show() after one render reports an
     * error until load() runs again.
     */
    private boolean adReady;
    private int screenWidth;

    private SizeInfo size;
    /**
     * True once onAdSuccess has stored a non-empty list; load() resets it.
     */
    private boolean adLoaded;
    private FrameLayout rootLayout;
    private ViewGroup adContainer;
    private String posId;
    private float ratio = 0.6f;
    private boolean destroyed = false;
    private boolean hidden = false;
    private View adView;
    private Handler handler;
    private INativeTempletAdView nativeAdView;
    /**
     * The list from the last onAdSuccess. Only its first element is rendered, read for ECPM and
     * told of bidding results.
     */
    private List<INativeTempletAdView> adViews;

    /**
     * A negative width makes top, left and width all unset (see initSize). Non-negative values are
     * used as given for positioning.
     */
    public NativeTemplateAdWrapper(Activity activity, String posId, int top, int left, int width, final AdCallback callback) {
        LogTool.d(TAG, "new NativeTemplateAdWrapper top:" + top + ",left:" + left + ",width:" + width);
        this.activity = activity;
        this.callback = callback;
        // Bound to the main looper so the work in onRenderSuccess touches views on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.rootLayout = activity.findViewById(android.R.id.content);
        this.posId = posId;
        if (this.rootLayout != null) {
            this.containerWidth = rootLayout.getWidth();
            this.containerHeight = rootLayout.getHeight();
        }
        boolean isPortrait = WinMgrTool.isPortrait(activity);
        // A content view that has not been laid out yet reports 0, so screen values are used
        // instead; in landscape the getScreenHeight and getScreenWidth results are swapped into
        // width and height.
        if (this.containerHeight == 0 || this.containerWidth == 0) {
            this.containerWidth = isPortrait ? WinMgrTool.getScreenWidth(activity) : WinMgrTool.getScreenHeight(activity);
            this.containerHeight = isPortrait ? WinMgrTool.getScreenHeight(activity) : WinMgrTool.getScreenWidth(activity);

        }
        screenWidth = WinMgrTool.getScreenWidth(activity);
        // initSize must run before attachContainer, which reads size to position the container.
        initSize(top, left, width);
        attachContainer();
        // Instance field initializers run before the constructor body, so adListener is already
        // assigned here.
        nativeTempletAd = new NativeTempletAd(activity, posId, new NativeAdSize.Builder().build(), adListener);
        destroyed = false;
        hidden = false;
    }
    /**
     * Returns early if the container is already a child of the content view, and creates the
     * container only once, so show() can call this repeatedly. Example: top UNSET_VALUE and left
     * 100 give setX(100) plus BOTTOM gravity. An existing parent is removed first, because addView
     * throws for a view that already has a parent.
     */
    private void attachContainer() {
        if (rootLayout != null && adContainer != null && rootLayout.indexOfChild(adContainer) >= 0) {
            return;
        }
        if (adContainer == null) {
            adContainer = new RelativeLayout(activity);
            adContainer.setVisibility(View.INVISIBLE);
        }
        if (rootLayout == null) {
            rootLayout = activity.findViewById(android.R.id.content);
        }

        if (rootLayout != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int gravity = 0;
            if (SizeInfo.getLeft(size) == UNSET_VALUE) {
                gravity |= Gravity.CENTER_HORIZONTAL;
            } else {
                adContainer.setX(SizeInfo.getLeft(size));
            }
            if (SizeInfo.getTop(size) == UNSET_VALUE) {
                gravity |= Gravity.BOTTOM;
            } else {
                adContainer.setY(SizeInfo.getTop(size));
            }
            if (gravity != 0) {
                params.gravity = gravity;
            }
            if (adContainer.getParent() != null) {
                ((ViewGroup) (adContainer.getParent())).removeView(adContainer);
            }
            rootLayout.addView(adContainer, params);
        }
    }
    /**
     * Each event is forwarded to callback only when callback is non-null.
     */
    private INativeTempletAdListener adListener = new INativeTempletAdListener() {

        @Override
        public void onAdShow(INativeTempletAdView adView) {
            LogTool.d(TAG, "onAdShow " + adView);
            if (callback != null) {
                callback.onShow();
            }
        }

        @Override
        public void onAdFailed(NativeAdError nativeAdError) {
            if (callback != null) {
                if (nativeAdError != null) {
                    callback.onError(nativeAdError.code, nativeAdError.msg);
                } else {
                    callback.onError(-1, "onAdFailed");
                }
            }
        }

        @Override
        public void onAdSuccess(List<INativeTempletAdView> adList) {
            LogTool.d(TAG, "NativeTemplet Ad onAdReady");
            // An empty list or a null first element is reported as an error and leaves the stored
            // state unchanged.
            if (adList == null || adList.size() <= 0 || adList.get(0) == null) {
                LogTool.d(TAG, "ad list is null");
                if (callback != null) {
                    callback.onError(-1, "native template ad list is null");
                }
                return;
            }
            adViews = adList;
            adLoaded = true;
            LogTool.d(TAG, "mHasLoad:" + loadCalled);
            if (rootLayout == null) {
                LogTool.d(TAG, "root view is null");
                if (callback != null) {
                    callback.onError(-1, "null content view");
                }
                return;
            }
            // This renders only when show() requested the ad without load(). The flags are checked
            // again on the UI thread because hide or destroy may run before the runnable does.
            // onLoaded is reported whether or not a render was started.
            if (!loadCalled && !destroyed && !hidden && adContainer != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!loadCalled && !destroyed && !hidden && adContainer != null) {
                            renderAd();
                        }
                    }
                });
            }
            if (callback != null) {
                callback.onLoaded();
            }
        }

        @Override
        public void onAdClick(INativeTempletAdView adView) {
            if (callback != null) {
                callback.onClick();
            }
        }

        @Override
        public void onAdClose(INativeTempletAdView adView) {
            if (callback != null) {
                callback.onClose();
            }
            // hide gets fromClose true, so onHide is not reported after onClose.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hide(true);
                }
            });
        }

        @Override
        public void onRenderSuccess(final INativeTempletAdView adView) {
            // If the container is not fully visible, the rendered view is destroyed and an error
            // is reported instead of showing it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        LogTool.d(TAG, "onRenderSuccess but has destroy");
                        return;
                    }
                    if (hidden) {
                        LogTool.d(TAG, "onRenderSuccess but hidden");
                        return;
                    }
                    if (!isVisibleOnScreen()) {
                        LogTool.d(TAG, "is not in screen");
                        if (nativeAdView != null) {
                            nativeAdView.destroy();
                        }
                        if (callback != null) {
                            callback.onError(20013, "render failed, ad view need in screen");
                        }
                        return;
                    }
                    adContainer.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onRenderFailed(NativeAdError nativeAdError, final INativeTempletAdView adView) {
            if (callback != null) {
                if (nativeAdError != null) {
                    callback.onError(nativeAdError.code, nativeAdError.msg);
                } else {
                    callback.onError(-1, "onRenderFailed");
                }
            }
        }

        // True only when the whole container is visible on screen.
        private boolean isVisibleOnScreen() {
            Rect r = new Rect();
            boolean visible = adContainer.getGlobalVisibleRect(r);
            LogTool.d(TAG, "rect =" + r + ",w =" + adContainer.getWidth() + ",h =" + adContainer.getHeight());
            // Example: a 600x300 container with 100 px cut off at the bottom gives a rect height
            // of 200, not 300, so this returns false.
            return visible && adContainer.getWidth() == r.width() && adContainer.getHeight() == r.height();
        }
    };

    /**
     * The destroyed flag makes repeat calls no-ops. After it is set, onRenderSuccess returns early
     * and hide does nothing.
     */
    public void destroy() {
        if (destroyed) {
            return;
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        if (rootLayout != null) {
            rootLayout.removeView(adContainer);
        }
        if(nativeTempletAd != null) {
            nativeTempletAd.destroyAd();
        }
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
        destroyed = true;
    }

    /**
     * Returns the first loaded view's ECPM. With no ad, it returns -103 if bidding-out is enabled
     * for posId, otherwise -102.
     */
    public int getECPM2() {
        if (adViews != null && adViews.size() > 0 && adViews.get(0) != null) {
            return adViews.get(0).getECPM();
        }
        LogTool.d(TAG, "getECPM but mINativeTemplateAdView is null");
        return MobAdManager.getInstance().getQGHelper().isBiddingOutEnable(posId) ? -103 : -102;
    }

    /**
     * Example: with screenWidth 1080 and width UNSET_VALUE, width becomes 864; top and left pass
     * through unchanged.
     */
    private SizeInfo createSizeInfo(int top, int left, int width) {
        if (width == UNSET_VALUE) {
            width = (int) (screenWidth * 0.8f);
        }
        return new SizeInfo(top, left, width);
    }

    /**
     * Destroys any previously rendered view, clears adReady, puts the first view's View into the
     * container and starts rendering. The container stays invisible until onRenderSuccess.
     */
    private void renderAd() {
        if (adViews != null && adViews.size() >= 1 && adViews.get(0) != null) {
            if (nativeAdView != null) {
                nativeAdView.destroy();
            }
            this.adReady = false;
            nativeAdView = adViews.get(0);
            if (nativeAdView == null) {
                return;
            }
            adView = nativeAdView.getAdView();
            attachAdView(adView);
            nativeAdView.render();
        }
    }

    /**
     * loadCalled keeps onAdSuccess from rendering by itself; adLoaded stays false until
     * onAdSuccess stores a list.
     */
    public void load() {
        LogTool.d(TAG, "load :" + size);
        if (nativeTempletAd == null) {
            LogTool.d(TAG, "please init Native template before load");
            return;
        }
        nativeTempletAd.loadAd();
        loadCalled = true;
        adLoaded = false;
        adReady = true;
        LogTool.d(TAG, "loadAd");
    }

    /**
     * Passes the winning price to the first loaded view through IBidding; does nothing if no list
     * has been stored.
     */
    public void notifyRankWin(int exposurePrice) {
        if (adViews == null || adViews.size() < 1 || adViews.get(0) == null) {
            LogTool.d(TAG, "notifyRankWin but nullAd has not created or had destroy. ");
            return;
        }
        IBidding bd = adViews.get(0);
        if (bd != null) {
            bd.notifyRankWin(exposurePrice);
        }
    }

    /**
     * Re-attaches the container in case it was removed and clears hidden. After load(), it renders
     * only if the ad has arrived and has not been rendered since; otherwise it reports an error.
     * Without load(), it requests the ad, and onAdSuccess renders it.
     */
    public void show() {
        LogTool.d(TAG, "show :" + size);
        if (nativeTempletAd == null) {
            LogTool.d(TAG, "please init Native template before show");
            return;
        }
        attachContainer();
        hidden = false;
        if (loadCalled) {
            if (adLoaded && adReady) {
                LogTool.d(TAG, "only show");
                renderAd();
            } else {
                if (callback != null) {
                    callback.onError(10004, "native template ad has not used load or is not ready.");
                }
            }
        } else {
            nativeTempletAd.loadAd();
            LogTool.d(TAG, "loadAd and show");
        }
    }

    /**
     * A negative width discards top and left as well. Example: width -1 gives all three unset, and
     * the width then becomes 80% of the screen. A non-negative width keeps top and left as passed,
     * which may themselves be UNSET_VALUE.
     */
    private void initSize(int top, int left, int width) {
        if (width < 0) {
            int unsetValue = UNSET_VALUE;
            size = createSizeInfo(unsetValue, unsetValue, unsetValue);
        } else {
            size = createSizeInfo(top, left, width);
        }
        LogTool.d(TAG, "initSize:" + size);
    }

    /**
     * Passes the loss details to the first loaded view; does nothing if no list has been stored.
     */
    public void notifyRankLoss(int exposurePrice, String reason, int winnerPrice) {
        if (adViews == null || adViews.size() < 1 || adViews.get(0) == null) {
            LogTool.d(TAG, "notifyRankLoss but nullAd has not created or had destroy. ");
            return;
        }
        IBidding bd = adViews.get(0);
        if (bd != null) {
            bd.notifyRankLoss(exposurePrice, reason, winnerPrice);
        }
    }

    /**
     * Skips a view that is already in the container; otherwise clears the container so it holds
     * one ad view, sized to the SizeInfo width with wrapped height.
     */
    private void attachAdView(View adContentView) {
        if (adContentView == null) {
            return;
        }
        if (adContainer.indexOfChild(adContentView) >= 0) {
            return;
        }
        adContainer.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeInfo.getWidth(size),ViewGroup.LayoutParams.WRAP_CONTENT);
        adContainer.addView(adContentView, params);
        adContentView.setVisibility(View.VISIBLE);
    }

    /**
     * Only makes the container invisible, without removing it, so show() can bring it back. Until
     * show() clears hidden, repeat calls do nothing.
     */
    public void hide(boolean fromClose) {
        if (nativeTempletAd == null) {
            LogTool.d(TAG, "please init native template before hide");
            return;
        }
        if (!destroyed && !hidden && adContainer != null) {
            adContainer.setVisibility(View.INVISIBLE);
            hidden = true;
            if (callback != null && !fromClose) {
                callback.onHide();
            }
        }
    }

    /**
     * Immutable top, left and width, read through static getters that take the instance; any field
     * may be UNSET_VALUE.
     */
    public static class SizeInfo {
        private final int left;
        private final int top;
        private final int width;

        public SizeInfo(int top, int left, int width) {
            this.top = top;
            this.left = left;
            this.width = width;
        }

        public static int getLeft(SizeInfo sizeInfo) {
            return sizeInfo.left;
        }

        public static int getTop(SizeInfo sizeInfo) {
            return sizeInfo.top;
        }

        public static int getWidth(SizeInfo sizeInfo) {
            return sizeInfo.width;
        }

        public String toString() {
            return "left:" + this.left + ", top:" + this.top + ", width:" + this.width;
        }
    }

    /**
     * onError gets the SDK's code and message, -1 when the failure is found here without an SDK
     * error, or the fixed codes used in onRenderSuccess and show.
     */
    public interface AdCallback {
        void onLoaded();

        void onError(int i, String msg);

        void onShow();

        void onHide();

        void onClick();

        void onClose();
    }

}
