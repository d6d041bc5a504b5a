/*
 * Adds a pop view to a container and starts an 8-second countdown; when the countdown finishes,
 * the pop is shown, provided an outer listener is set. Video detail events pause and resume the
 * countdown, as in AdVideoUserInfoContainer. Scroll callbacks from the parent fade the pop in, but
 * only after onScrollEnd has seen it visible. Scrolling out of range hides it and reports a
 * non-manual close. release unregisters from the bus, hides the pop and cancels the countdown.
 */
package com.baidu.swan.game.ad.maxview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.searchbox.bdeventbus.BdEventBus;
import com.baidu.swan.game.ad.entity.AdPortraitVideoInfo;
import com.baidu.swan.game.ad.interfaces.ICriusPopListener;
import com.baidu.swan.game.ad.utils.CountDownTimer;

/**
 * Webview弹窗 Controller
 */
public class AdWebviewPopoverController {
    public static interface OuterListener {
        public void onFinishScroll();

        public void onShow(int screenHeight);

        public void handleClose(boolean isClosed, boolean isManuelClose);

        public void handleClick(boolean isTouch);


    }

    /**
     * Fraction of webHeight at which the fade-in begins.
     */
    private static final float ALPHA_CHANGE_THRESHOLD = 0.75f;
    private AdCriusPopView mCriusPopView;

    /**
     * Measured once at creation, then passed to onShow and used as the offset where the alpha
     * reaches 1.
     */
    private int mPopviewHeight;
    /**
     * Set only by onScrollEnd while the pop is visible; onScroll does nothing until then.
     */
    private boolean mHasShow;   // Popview是否已显示
    private OuterListener mOuterListener;
    private CountDownTimer mTimeoutTimer;
    private Object mActivityEventObject = new Object();
    private boolean mIsVideoVisible = true;
    /**
     * Passed to handleClose; hidePopoverView sets it to false before hiding, so closes from that
     * path report a non-manual close.
     */
    private boolean mIsmanualClose = true;


    /**
     * The view and timer exist before registration, so the event handler's null check on the timer
     * passes from the start.
     */
    public AdWebviewPopoverController(@NonNull ViewGroup container, @NonNull AdPortraitVideoInfo data) {
        initPopoverView(container, data);
        registerVideoDetailEventBus();
    }


    /**
     * Only a visible pop is hidden, so the non-manual flag is not set needlessly.
     */
    private void hidePopoverView() {
        if (mCriusPopView == null) {
            return;
        }
        if (mCriusPopView.getVisibility() == View.VISIBLE) {
            mIsmanualClose = false;
            mCriusPopView.hide(false);
        }
    }

    private void initPopoverView(@NonNull ViewGroup container, @NonNull AdPortraitVideoInfo data) {
        // A second call returns at once, keeping one view and one timer.
        if (mCriusPopView != null) {
            return;
        }

        mCriusPopView = new AdCriusPopView(container.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        mCriusPopView.setContainer(container, layoutParams);

        mCriusPopView.setData(data);
        mCriusPopView.setCriusPopListener(new ICriusPopListener() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void close(boolean visibility, long elapsedTime) {
                if (mOuterListener != null) {
                    mOuterListener.handleClose(visibility, mIsmanualClose);
                }
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onClick() {
                // Taps are ignored while the pop is not visible.
                if (mCriusPopView != null && mCriusPopView.getVisibility() == View.VISIBLE) {

                    if (mOuterListener != null) {
                        mOuterListener.handleClick(true);
                    }
                }
            }
        });

        // An 8-second countdown with a 1-second interval; onFinish shows the pop.
        mTimeoutTimer = new CountDownTimer(8 * 1000, 1000L);
        mTimeoutTimer.setStatusListener(new CountDownTimer.StatusListener() {
            @Override
            public void onFinish() {
                showPopView();

                // The field is not cleared here, so later video events still reach this timer.
                if (mTimeoutTimer != null) {
                    mTimeoutTimer.cancel();
                }

            }
        });

        mTimeoutTimer.start();

        mCriusPopView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height is cached right after measuring, before the pop is first shown.
        mPopviewHeight = mCriusPopView.getMeasuredHeight();
    }

    private void registerVideoDetailEventBus() {
        BdEventBus.Companion.getDefault().lazyRegister(this.mActivityEventObject, AdVideoDetailEvent.class, 1, new Action<AdVideoDetailEvent>() {
            @Override
            public void call(AdVideoDetailEvent adVideoDetailEvent) {
                if (mTimeoutTimer == null) {
                    return;
                }

                int event = adVideoDetailEvent.eventType;

                // Event mapping: 1 marks the video visible and resumes the countdown. 2 marks it
                // hidden and falls through to pause. 3 and 5 pause. 4 resumes only if the video is
                // visible.
                switch (event) {
                    case 1:
                        mIsVideoVisible = true;
                        mTimeoutTimer.resume();
                        break;

                    case 2:
                        mIsVideoVisible = false;
                        // 继续暂停倒计时
                    case 3:
                    case 5:
                        mTimeoutTimer.pause();
                        break;

                    case 4:
                        if (mIsVideoVisible) {
                            mTimeoutTimer.resume();
                        }
                        break;
                }

            }
        });
    }

    private void showPopView() {
        if (mCriusPopView == null) {
            return;
        }

        // Without an outer listener the pop stays hidden, so setOuterListener must be called
        // before the countdown ends for the pop to appear.
        if (mOuterListener == null) {
            if (mCriusPopView != null) {
                mCriusPopView.setVisibility(View.GONE);
            }
            return;
        } else {
            mCriusPopView.setVisibility(View.VISIBLE);
        }

        // The listener receives the measured pop height.
        mOuterListener.onShow(mPopviewHeight);
    }

    /**
     * Popover是否可见
     */
    public boolean isPopVisible() {
        if (mCriusPopView == null) {
            return false;
        }

        return mCriusPopView.getVisibility() == View.VISIBLE ? true : false;
    }


    /**
     * 父容器滑动的回调，根据滑动位置调整Popover的透明度
     */
    public void onScroll(int curAppStartDistance, int webHeight, int topScaleY) {
        if (mCriusPopView == null) {
            return;
        }

        if (!mHasShow) {
            return;
        }

        if (mCriusPopView.getVisibility() != View.VISIBLE) {
            return;
        }

        // Example: webHeight 1000 and pop height 100 put the fade start at 750. At 900 or above,
        // alpha is 1. At 825, alpha is 1 − (1000 − 100 − 825) / (1000 − 100 − 750) = 1 − 75/150 =
        // 0.5. At 750 or below, it is clamped to 0. Outside the range (topScaleY, webHeight), the
        // pop is hidden.
        if (curAppStartDistance < webHeight && curAppStartDistance > topScaleY) {
            float deltaAlpha = 0.0f;
            // 从webview高度的ALPHA_CHANGE_THRESHOLD处开始改变alpha通道，慢慢展示出来
            float alphaChangePos = webHeight * ALPHA_CHANGE_THRESHOLD;

            if (curAppStartDistance >= (webHeight - mPopviewHeight)) {
                mCriusPopView.setAlpha(1.0f);

            } else {
                // The denominator is a float, so the int numerator is divided in floating point.
                deltaAlpha = 1.0f - (webHeight - mPopviewHeight - curAppStartDistance)/(webHeight - mPopviewHeight - alphaChangePos);
                deltaAlpha = Math.max(0.0f, deltaAlpha);
                mCriusPopView.setAlpha(deltaAlpha);
            }
        } else {
            hidePopoverView();
        }
    }

    /**
     * Fading is enabled only if the pop is visible when scrolling stops, and only then is the
     * listener notified.
     */
    public void onScrollEnd() {
        if (mCriusPopView == null) {
            return;
        }

        if (mCriusPopView.getVisibility() == View.VISIBLE) {
            mHasShow = true;

            if (mOuterListener != null) {
                mOuterListener.onFinishScroll();
            }
        }
    }

    /**
     * Unregistering first stops video events from resuming the timer during teardown; the hide is
     * reported as a non-manual close.
     */
    public void release() {
        BdEventBus.Companion.getDefault().unregister(mActivityEventObject);

        hidePopoverView();
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
            mTimeoutTimer = null;

        }
    }

    public int getPopoverHeight() {
        return mPopviewHeight;
    }

    public void setOuterListener(OuterListener listener) {
        mOuterListener = listener;
    }
}
