/*
 * Places a horizontal or vertical GameBannerAd inside a RelativeLayout container floating over the
 * activity's content view at a pixel position. The constructor measures the screen, sizes the
 * banner from fixed dp values and picks a position, falling back to the default one if the
 * requested one does not fit. It then attaches the container and registers an SDK listener that
 * forwards events to the caller's Listener. show loads the ad, and once the SDK reports ready the
 * ad's view is put into the container on the UI thread. hide, setBounds and destroy change
 * visibility, position and lifetime, guarded by the destroyed and hidden flags.
 */
package com.ixtavio.mobad.qa.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.ad.GameBannerAd;
import com.heytap.msp.mobad.api.ad.GameBannerAd.BannerOrientation;
import com.heytap.msp.mobad.api.listener.IGameBannerAdListener;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.qa.ViewUtils2;

public class BannerAdWrapper {
    private static String TAG = "BannerAdWrapper";

    /**
     * Integer forms of the SDK enum, compared against the orientation field to choose sizes and
     * default positions.
     */
    public static final int ORIENTATION_HORIZONTAL = BannerOrientation.HORIZONTAL.getValue();
    public static final int ORIENTATION_VERTICAL = BannerOrientation.VERTICAL.getValue();
    // Passed as top or left to request the default position for that coordinate.
    public static int AUTO_POSITION = Integer.MAX_VALUE;

    /**
     * Decides, when the content view has no size yet, whether the helper's screen width and height
     * are used as they are or swapped.
     */
    private boolean portrait;
    private Activity activity;
    private Listener listener;
    private IGameBannerAdListener adListener;
    /**
     * SDK ad object; null once destroy has run, which makes show and hide return early.
     */
    private GameBannerAd adView;
    /**
     * Container bounds in pixels; set by setPosition in the constructor before anything reads it,
     * since resolveBounds, attachContainer and refreshView dereference it without a null check.
     */
    private Bounds currentSize;
    /**
     * The activity's android.R.id.content view that holds the container; cleared by destroy and
     * looked up again by attachContainer when null.
     */
    private FrameLayout contentView;
    private ViewGroup adContainer;

    /**
     * Limits used by isLegal and the base for default positions in computeBounds.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Horizontal banners are 328 by 95 dp and vertical ones 76 by 360 dp, converted to pixels in
     * the constructor.
     */
    private int bannerWidth;
    private int bannerHeight;

    private int orientation;
    private float rotatedWidth;
    private float rotatedHeight;
    private final float designWidth = 540;
    private final float designHeight = 80;

    /**
     * destroyed is final once set; hidden is set by hide and cleared by show.
     */
    private boolean destroyed = false;
    private boolean hidden = false;

    public BannerAdWrapper(Activity activity, String posId, int top, int left,
                           Listener listener, BannerOrientation orientation) {
        LogTool.d(TAG, "new BannerAdWrapper top:" + top + ",left:" + left);
        this.activity = activity;
        this.listener = listener;
        // May be null; later code checks contentView before using it.
        this.contentView = activity.findViewById(android.R.id.content);
        portrait = WinMgrTool.isPortrait(this.activity);

        switch (WinMgrTool.getOriByAnticlockWise(this.activity)) {
            case 0:
                rotatedHeight = designHeight;
                rotatedWidth = designWidth;
                break;
            case 90:
                rotatedWidth = designHeight;
                rotatedHeight = designWidth;
                break;
            case 180:
                rotatedHeight = WinMgrTool.getScreenHeight(this.activity) - designHeight;
                rotatedWidth = designWidth;
                break;
            case 270:
                rotatedWidth = WinMgrTool.getScreenHeight(this.activity) - designHeight;
                rotatedHeight = designWidth;
                break;
        }

        // A view that has not been laid out yet reports 0 for width and height, which triggers the
        // fallback below.
        if (contentView != null) {
            screenWidth = contentView.getWidth();
            screenHeight = contentView.getHeight();
        }
        if (screenHeight == 0 || screenWidth == 0) {
            // When not portrait, the helper's height becomes the width and its width becomes the
            // height.
            screenWidth = portrait ? WinMgrTool.getScreenWidth(this.activity) : WinMgrTool.getScreenHeight(this.activity);
            screenHeight = portrait ? WinMgrTool.getScreenHeight(this.activity) : WinMgrTool.getScreenWidth(this.activity);
        }


        this.orientation = orientation.getValue();
        bannerHeight = this.orientation == ORIENTATION_HORIZONTAL ? WinMgrTool.dip2px(this.activity, 95) : WinMgrTool.dip2px(this.activity, 360);
        bannerWidth = this.orientation == ORIENTATION_HORIZONTAL ? WinMgrTool.dip2px(this.activity, 328) : WinMgrTool.dip2px(this.activity, 76);
        // Order matters: computeBounds and isLegal read the screen and banner sizes set above, and
        // attachContainer reads the currentSize set here. Because listener is already assigned,
        // onPositionChanged fires from inside the constructor.
        setPosition(top, left);
        attachContainer();
        adView = new GameBannerAd(activity, posId, orientation);

        // onAdReady puts the ad view into the container before telling the Listener; onAdClose
        // tells the Listener and then hides on the UI thread.
        adListener = new IGameBannerAdListener() {
            @Override
            public void onAdReady() {
                attachAdView();
                if (getListener() != null) {
                    getListener().onReady();
                }
            }

            @Override
            @Deprecated
            public void onAdFailed(String msg) {

            }

            @Override
            public void onAdFailed(int code, String msg) {
                if (getListener() != null) {
                    getListener().onFailed(code, msg);
                }
            }

            @Override
            public void onAdClose() {
                if (getListener() != null) {
                    getListener().onClose();
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Local hide, so Listener.onHide is not called on top of onClose.
                            hide(true);
                        }
                    });
                }
            }

            @Override
            public void onAdShow() {
                if (getListener() != null) {
                    getListener().onShow();
                }
            }

            @Override
            public void onAdClick() {
                if (getListener() != null) {
                    getListener().onClick();
                }
            }
        };

        adView.setAdListener(adListener);
        destroyed = false;
        hidden = false;
    }


    /**
     * Re-adds the container if it was detached, clears hidden and starts a load; the container
     * only becomes visible again when onAdReady runs attachAdView. After destroy, adView is null
     * and only the log line runs.
     */
    public void show() {
        LogTool.d(TAG, "show :" + currentSize);
        if (adView == null) {
            LogTool.d(TAG, "please init Banner before show");
            return;
        }
        attachContainer();
        if (adView != null) {
            hidden = false;
            LogTool.d(TAG, "loadAd and show");
            adView.loadAd();
        }
    }

    /**
     * Does nothing when already hidden, destroyed or without a container, so hidden stays false in
     * the last case. isLocal true suppresses Listener.onHide, as used by the close callback.
     */
    public void hide(boolean isLocal) {
        if (adView == null) {
            LogTool.d(TAG, "please init Banner before hide");
            return;
        }
        if (destroyed || hidden) {
            return;
        }

        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
            hidden = true;
            if (listener != null && !isLocal) {
                listener.onHide();
            }
        }

    }


    /**
     * Safe to call more than once, because the second call returns at once. It empties and
     * detaches the container, destroys the SDK ad and drops the references, but keeps activity.
     * After this, show and hide return on the null adView, and setBounds returns on the flag.
     */
    public void destroy() {
        if (destroyed == true) {
            return;
        }

        if (adContainer != null) {
            adContainer.removeAllViews();
        }

        if (contentView != null) {
            contentView.removeView(adContainer);
        }

        if (adView != null) {
            adView.destroyAd();
        }
        adContainer = null;
        contentView = null;
        adView = null;
        destroyed = true;
        listener = null;
    }


    /**
     * Moves the container while keeping its size, and AUTO_POSITION keeps the current value of
     * that coordinate. Unlike setPosition, bounds that do not fit are dropped and the old position
     * is kept. For example, with current top 500 and left 100, setBounds(AUTO_POSITION, 120) gives
     * (500, 120), and because left changed, onPositionChanged(500, 120) fires.
     */
    public void setBounds(int top, int left) {
        if (destroyed) {
            return;
        }

        if (hidden) {
            return;
        }
        Bounds toSet = resolveBounds(top, left);
        LogTool.d(TAG, "set Size:" + toSet);
        if (isValidBounds(toSet)) {
            boolean isPositionChange = false;
            if (currentSize != null && (Bounds.getTop(currentSize) != Bounds.getTop(toSet) || Bounds.getLeft(currentSize) != Bounds.getLeft(toSet))) {
                isPositionChange = true;
            }

            currentSize = toSet;
            refreshView();
            LogTool.d(TAG, "is top or left change:" + isPositionChange);
            if (listener != null && isPositionChange) {
                listener.onPositionChanged(Bounds.getTop(currentSize), Bounds.getLeft(currentSize));
            }
        }
    }


    /**
     * Width and height always come from currentSize, so only top and left can change here.
     */
    private Bounds resolveBounds(int top, int left) {
        top = top == AUTO_POSITION ? Bounds.getTop(currentSize) : top;
        left = left == AUTO_POSITION ? Bounds.getLeft(currentSize) : left;

        return new Bounds(top, left, Bounds.getWidth(currentSize), Bounds.getHeight(currentSize));
    }

    private boolean isValidBounds(Bounds toSet) {
        LogTool.d(TAG, "setDefaultSize :" + toSet);
        if (!isLegal(toSet)) {
            LogTool.d(TAG, "check false");
            return false;
        }

        return true;
    }


    /**
     * Both coordinates must keep the whole banner on screen, with edges inclusive. For example,
     * screenWidth 1080 and width 656 allow left from 0 to 424, and left 425 fails.
     */
    private boolean isLegal(Bounds result) {
        LogTool.d(TAG, "resize check top:" + result);

        if (Bounds.getLeft(result) < 0 || Bounds.getLeft(result) > (screenWidth - Bounds.getWidth(result))) {
            return false;
        }
        LogTool.d(TAG, "left is legal,heigh :" + Bounds.getHeight(result) + ", mRealScreenHeight - height:" + (screenHeight - Bounds.getHeight(result)));
        if (Bounds.getTop(result) < 0 || Bounds.getTop(result) > (screenHeight - Bounds.getHeight(result))) {
            return false;
        }

        LogTool.d(TAG, "top is legal");
        return true;
    }

    /**
     * Returns early when the container is already a child of the content view. Otherwise it
     * creates the container on first use and positions it with setX/setY from currentSize. It also
     * removes the container from any other parent, because a view with a parent cannot be added
     * again. If no content view is found, the container stays detached.
     */
    private void attachContainer() {
        if (contentView != null && adContainer != null && contentView.indexOfChild(adContainer) >= 0) {
            return;
        }
        if (adContainer == null) {
            adContainer = new RelativeLayout(activity);
        }

        if (contentView == null) {
            contentView = activity.findViewById(android.R.id.content);
        }

        if (contentView != null) {
            FrameLayout.LayoutParams lpK = new FrameLayout.LayoutParams(Bounds.getWidth(currentSize),
                    Bounds.getHeight(currentSize));
            adContainer.setX(Bounds.getLeft(currentSize));
            adContainer.setY(Bounds.getTop(currentSize));
            if (adContainer.getParent() != null) {
                ((ViewGroup) adContainer.getParent()).removeView(adContainer);
            }
            contentView.addView(adContainer, lpK);
        }

    }

    /**
     * The flags are checked both before posting and inside the runnable, because hide or destroy
     * can run in between. The ad's view is added only if it is not already there, and doing so
     * replaces any other children.
     */
    private void attachAdView() {
        if (destroyed || hidden) {
            return;
        }

        if (activity == null || adView == null || adContainer == null) {
            return;
        }

        LogTool.d(TAG, "GameBanner Ad onAdReady");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed() || isHidden()) {
                    return;
                }
                if (getAdView() == null || getContainer() == null) {
                    return;
                }

                View gameBannerAdView = getAdView().getAdView();
                if (gameBannerAdView != null && getContainer().indexOfChild(gameBannerAdView) < 0) {
                    getContainer().removeAllViews();
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    getContainer().addView(gameBannerAdView, lp);
                    gameBannerAdView.setVisibility(View.VISIBLE);
                }
                getContainer().setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Applies currentSize on the UI thread, updating the layout in place when the container is
     * attached and re-adding it otherwise; it also makes the container visible.
     */
    private void refreshView() {
        if (destroyed || hidden) {
            LogTool.d(TAG, "fresh but hasDestroy or hasHide");
            return;
        }
        if (activity == null) {
            LogTool.d(TAG, "fresh but hasDestroy or hasHide");
            return;
        }

        if (adView != null && adContainer != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed() || isHidden()) {
                        return;
                    }
                    if (getAdView() == null || getContainer() == null) {
                        return;
                    }

                    LogTool.d(getTag(), "refreshView:" + getSize());

                    ViewGroup.LayoutParams lpK = new FrameLayout.LayoutParams(Bounds.getWidth(getSize()),
                            Bounds.getHeight(getSize()));
                    getContainer().setX(Bounds.getLeft(getSize()));
                    getContainer().setY(Bounds.getTop(getSize()));
                    if (getContentView() != null) {
                        if (getContentView().indexOfChild(getContainer()) >= 0) {
                            getContentView().updateViewLayout(getContainer(), lpK);
                        } else {
                            // If the container is not in the content view, it is removed from any
                            // old parent before it is added back.
                            if (getContainer().getParent() != null) {
                                ((ViewGroup) getContainer().getParent()).removeView(getContainer());
                            }
                            getContentView().addView(getContainer(), lpK);
                        }
                        getContainer().setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    private boolean isHidden() {
        return hidden;
    }

    private ViewGroup getContainer() {
        return adContainer;
    }

    public FrameLayout getContentView() {
        return contentView;
    }

    private boolean isDestroyed() {
        return destroyed;
    }

    private GameBannerAd getAdView() {
        return adView;
    }

    public static String getTag() {
        return TAG;
    }

    private Bounds getSize() {
        return currentSize;
    }

    private Listener getListener() {
        return listener;
    }

    /**
     * If the requested position does not fit, both coordinates reset to the default, even when
     * only one was out of range, and the listener is then told the final position.
     */
    private void setPosition(int top, int left) {
        Bounds toSet = computeBounds(top, left);

        if (!isValidBounds(toSet)) {
            toSet = computeBounds(AUTO_POSITION, AUTO_POSITION);
        }

        currentSize = toSet;
        if (listener != null) {
            listener.onPositionChanged(Bounds.getTop(currentSize), Bounds.getLeft(currentSize));
        }
    }

    private Activity getActivity() {
        return activity;
    }

    /**
     * Fills in only the coordinates passed as AUTO_POSITION. Horizontal banners are centred across
     * and sit 45 px above the bottom, or 80 px on a shaped screen rotated 180. Vertical banners
     * sit at the left edge, centred top to bottom. For example, a screen of 1080 by 2340 with a
     * 656 by 190 banner gives left (1080-656)/2 = 212 and top 2340-190-45 = 2105.
     */
    private Bounds computeBounds(int top, int left) {
        int height = bannerHeight;
        int width = bannerWidth;
        if (top == AUTO_POSITION) {
            if (orientation == ORIENTATION_HORIZONTAL) {
                if (ViewUtils2.isViewShapedScreen(activity, contentView) && WinMgrTool.getOriByAnticlockWise(activity) == 180) {
                    top = screenHeight - height - 80;
                } else {
                    top = screenHeight - height - 45;
                }
            } else {
                top = (screenHeight - height) / 2;
            }
        }

        if (left == AUTO_POSITION) {
            if (orientation == ORIENTATION_HORIZONTAL) {
                left = (screenWidth - width) / 2;
            } else {
                left = 0;
            }
        }
        return new Bounds(top, left, width, height);
    }

    /**
     * onPositionChanged is raised by setPosition, including during construction, and by setBounds.
     * onHide is raised only by a hide that is not local, and the other callbacks mirror the SDK
     * listener.
     */
    public interface Listener {
        void onReady();

        void onPositionChanged(int top, int left);

        void onFailed(int code, String msg);

        void onShow();

        void onHide();

        void onClick();

        void onClose();
    }

    /**
     * Immutable. The constructor takes top before left, while toString prints left first. The
     * static getters dereference their argument, so a null Bounds throws.
     */
    public static class Bounds {
        private final int left;
        private final int top;
        private final int width;
        private final int height;

        public Bounds(int top, int left, int width, int height) {
            this.top = top;
            this.left = left;
            this.width = width;
            this.height = height;
        }

        public static int getTop(Bounds bound) {
            return bound.top;
        }

        public static int getLeft(Bounds bound) {
            return bound.left;
        }

        public static int getWidth(Bounds bound) {
            return bound.width;
        }

        public static int getHeight(Bounds bound) {
            return bound.height;
        }

        @Override
        public String toString() {
            return "left:" + left + ", top:" + top + ", width:" + width + ", height:" + height;
        }
    }
}
