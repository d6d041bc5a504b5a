/*
 * Runs a bottom-sheet container that hosts an embedded mini-app page inside an activity. The
 * sheet's position is its FrameLayout topMargin: mTopHalfMargin is the half-screen stop, 0 is full
 * screen, and mScreenHeight means fully pushed off. The expected call order is initView, then
 * setRuntimeConfig, then playEnterAnim, because each later step reads views or the config stored
 * by the one before. Every frame of a position change updates the mask, menu, line view,
 * action-bar margin and outline together. syncStatus turns a settled position into a status and
 * reports it to the host, the frame container and JS, while animAndFinish slides the sheet down
 * and finishes the activity.
 */
package com.baidu.swan.apps.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.api.callbacks.SwanLifecycleCallback;
import com.baidu.swan.api.models.SwanAppLifecycleEvent;
import com.baidu.swan.apps.R;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.core.turbo.SwanAppCoreRuntime;
import com.baidu.swan.apps.display.SwanDisplayChangeEvent;
import com.baidu.swan.apps.embed.model.SwanAppRuntimeConfig;
import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.embed.view.SwanAppEmbedView;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.framework.SwanFrameConfig;
import com.baidu.swan.apps.framework.apps.INightModeChanged;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.process.messaging.SwanAppMessenger;
import com.baidu.swan.apps.process.messaging.SwanMsgCooker;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.skin.SwanAppSkinDecorator;
import com.baidu.swan.apps.system.vibrate.utils.SwanAppVibrateManager;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.view.Immersion.SwanAppImmersionHelper;
import com.baidu.swan.menu.MenuCubicBezierInterpolator;
import com.baidu.swan.utils.SwanAppFoldScreenAdaptUtils;

/**
 * 半屏容器View,用来控制半屏容器View和手势操作，以及半屏半屏容器动画
 */
public class SwanAppHalfScreenView extends SwanAppEmbedWrapperView implements INightModeChanged {

    /**
     * Values held in mStatus; "open" is only the starting value, so the first switch to half
     * screen is never skipped as a duplicate.
     */
    private static final String STATUS_OPEN = "open";
    private static final String STATUS_HALF_SCREEN = "half";
    private static final String STATUS_FULL_SCREEN = "full";
    private static final String STATUS_CLOSE = "close";

    /**
     * Compared with runtimeConfig.runtimeMode: "1" keeps the sheet at half height, and "2" also
     * lets it reach full screen.
     */
    private static final String MODE_FIX_HALF = "1";
    private static final String MODE_HALF_TO_FULL= "2";

    private static final String TAG = "SwanAppHalfScreenView";
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    private static final boolean DISABLE_GESTURE = true;

    /**
     * 半屏和全屏top的差
     */
    private static final int TOP_FULL_MARGIN = 0;
    /**
     * 以16：9为基准，定义半屏的比例
     */
    private static final float RATIO = 0.5625f;
    /**
     * Durations in milliseconds for the snap, enter and exit animations.
     */
    private static final int ANIM_RESET_DURATION = 160;
    private static final int ANIM_ENTER_DURATION = 320;
    private static final int ANIM_EXIT_DURATION = 240;
    private static final String ALPHA = "alpha";

    private static final float ALPHA_HALF_SCREEN = 0.5f;
    private static final float ALPHA_NORMAL = 0.5f;

    // 半屏时 action bar 顶部的距离
    public static final int ACTION_BAR_TOP_MARGIN = SwanAppUIUtils.dp2px(7);

    private static final int TOUCH_SLOP = 8;

    /**
     * Read once when the class loads and reused by every height and action-bar margin formula.
     */
    private static final int STATUS_BAR_HEIGHT = SwanAppUIUtils.getStatusBarHeight();

    public static final int HALF_HEIGHT_LOWER = SwanAppUIUtils.dp2px(261);

    /**
     * Starts from the app context's display width and is refreshed by initContainerMetrics before
     * the enter animation.
     */
    private int mScreenWidth = SwanAppUIUtils.getDisplayWidth(AppRuntime.getAppContext());

    private int mScreenHeight;

    /**
     * Used in place of mScreenWidth in the half-margin formula whenever isMateX() returns true.
     */
    private int mMateXScreenWidth;

    private static final float RADIUS = SwanAppUIUtils.dp2pxf(18);

    /**
     * Pixels per second, matched to the units of computeCurrentVelocity(1000) in animToPosition.
     */
    private static final float VELOCITY_SLOP = SwanAppUIUtils.dp2px(3500);

    /**
     * 顶部的位置
     */
    private int mTopHalfMargin;

    /**
     * 半屏展示容器的高度
     */
    private int mContainerHeight;

    private float mLastMotionX;
    private float mLastMotionY;
    private boolean mHandledTouchEvent;
    private Activity mActivity;
    private float mLastY = -1;
    private VelocityTracker mVelocityTracker;

    /**
     * Defaults to fixed-half mode until setRuntimeConfig supplies runtimeMode.
     */
    private String mMode = MODE_FIX_HALF;

    private String mStatus = STATUS_OPEN;

    /**
     * Fallback height used to pin lp.height while the sheet moves below the half stop; replaced by
     * the measured height after the first layout.
     */
    private int mHalfHeight;

    /**
     * Starts false, so the constructor's setRoundRectOutline(true) call always installs the
     * rounded provider.
     */
    private boolean mRoundRectOutline;

    private View mMaskView;

    private ShadowRoundRectView mLineView;

    /**
     * Equals ACTION_BAR_TOP_MARGIN in half-to-full mode and 0 otherwise; it is the smallest
     * action-bar top margin that setActionBarTopMargin applies.
     */
    private int mHalfScreenActionBarTopMargin;

    /**
     * Last display-change event sent to JS; it is null until the first sendJsEvent call.
     */
    private SwanDisplayChangeEvent mDisplayChangeEvent;

    private SwanAppSkinDecorator mSkinDecorator = null;

    /**
     * Looked up lazily by setMenuBtnAlpha and then reused; mTopActionAlpha keeps the bar's own
     * alpha so menu fades scale it instead of overwriting it.
     */
    private SwanAppActionBar mTopActionBar;
    private float mTopActionAlpha = 1f;

    public SwanAppHalfScreenView(Context context) {
        this(context, null);
    }

    public SwanAppHalfScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Computes default geometry from the controller's screen size. For example, with width 1080,
     * status bar 72 and height 2340: top = 72 + (int)(1080 × 0.5625) = 679, container = 1661, and
     * mHalfHeight = 1661 + dp2px(30).
     */
    public SwanAppHalfScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScreenHeight = SwanAppController.getInstance().getCurScreenSize().second;
        mMateXScreenWidth = SwanAppFoldScreenAdaptUtils.getFitWidth(mScreenWidth, mScreenHeight);
        mTopHalfMargin = STATUS_BAR_HEIGHT + (int) ((SwanAppFoldScreenAdaptUtils.isMateX() ? mMateXScreenWidth : mScreenWidth) * RATIO);
        mContainerHeight = mScreenHeight - mTopHalfMargin;
        mHalfHeight = mContainerHeight + SwanAppUIUtils.dp2px(30);
        setRoundRectOutline(true);
        setClipToOutline(true);
    }

    /**
     * Clamps a candidate top margin to [0, mScreenHeight], then applies mode limits. In fixed-half
     * mode it cannot rise above the half stop (500 becomes 679). In half-to-full mode while full
     * screen, it cannot drop below the half stop.
     */
    private float normalizeMargin(final float topMargin) {
        float adjustedMargin = topMargin;
        if (adjustedMargin < 0) {
            adjustedMargin = 0;
        }
        if (adjustedMargin > mScreenHeight) {
            adjustedMargin = mScreenHeight;
        }
        if (TextUtils.equals(mMode, MODE_FIX_HALF)) {
            if (adjustedMargin < mTopHalfMargin) {
                adjustedMargin = mTopHalfMargin;
            }
        }
        if (TextUtils.equals(mMode, MODE_HALF_TO_FULL)) {
            if (TextUtils.equals(mStatus, STATUS_FULL_SCREEN)) {
                if (adjustedMargin > mTopHalfMargin) {
                    adjustedMargin = mTopHalfMargin;
                }
            }
        }
        return adjustedMargin;
    }

    private Interpolator getBezierInterpolator() {
        return new MenuCubicBezierInterpolator(0.41f, 0.05f, 0.1f, 1.0f);
    }

    /**
     * Snaps the sheet from its current margin to the stop chosen by calculateDestPosition. A fast
     * downward fling from below the half stop while in half status dismisses the sheet. A
     * destination of mScreenHeight also dismisses it. An unchanged position only syncs status; any
     * other change animates for ANIM_RESET_DURATION.
     */
    private void animToPosition() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        int start = lp.topMargin;
        final int end = calculateDestPosition(start);

        // The velocity check needs a live tracker, which exists only between attach and detach.
        if (mVelocityTracker != null && start > mTopHalfMargin && TextUtils.equals(mStatus, STATUS_HALF_SCREEN)) {
            mVelocityTracker.computeCurrentVelocity(1000);
            float velocity = mVelocityTracker.getYVelocity();
            //从半屏向下滑动(大于某个速度)
            if (velocity > VELOCITY_SLOP) {
                animAndFinish(mActivity);
                return;
            }
        }

        // mScreenHeight is the "off screen" stop, so reaching it means closing instead of
        // animating.
        if (end == mScreenHeight) {
            animAndFinish(mActivity);
            return;
        }
        if (start == end) {
            syncStatusByPosition(end);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        Interpolator interpolator = getBezierInterpolator();
        animator.setInterpolator(interpolator);
        // Each frame repeats move's layout and decoration updates, so dragging and snapping look
        // the same.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.topMargin = (int) animation.getAnimatedValue();
                // Below the half stop the height is pinned to a fixed value, so the sheet slides
                // down instead of shrinking. In a FrameLayout, MATCH_PARENT with a larger
                // topMargin would cut the height. At or above the stop, MATCH_PARENT fills to the
                // bottom again.
                if (lp.topMargin > mTopHalfMargin) {
                    if (lp.height <= 0) {
                        lp.height = (getHeight() > 0) ? getHeight() : mHalfHeight;
                        if (DEBUG) {
                            Log.d(TAG, "getHeight=" + getHeight());
                        }
                    }
                } else {
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                setLayoutParams(lp);
                setMaskAlpha(lp.topMargin);
                setMenuBtnAlpha(lp.topMargin);
                setLineViewAlpha(lp.topMargin);
                setActionBarTopMargin(lp.topMargin);
                setViewOutline(lp.topMargin);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                syncStatusByPosition(end);
            }

            // A cancelled snap still records the destination's status, so mStatus does not stay on
            // the old stop.
            @Override
            public void onAnimationCancel(Animator animation) {
                syncStatusByPosition(end);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(ANIM_RESET_DURATION);
        animator.start();
    }

    /**
     * Picks the stop for a margin. With top 679 and container 1661, fixed-half mode returns 679 up
     * to 1094.25 and mScreenHeight beyond. Half-to-full mode returns 0 up to 169.75, returns 0 or
     * 679 up to 509.25 depending on whether the status is half, returns 679 up to 1094.25, and
     * dismisses beyond that. Unknown modes always return the half stop.
     */
    private int calculateDestPosition(final int topMargin) {

        int currentPos = topMargin;
        int destPos;

        if (TextUtils.equals(mMode, MODE_FIX_HALF)) {
            if (currentPos <= mContainerHeight / 4f + mTopHalfMargin) {
                destPos = mTopHalfMargin;
            } else {
                destPos = mScreenHeight;
            }
        } else if (TextUtils.equals(mMode, MODE_HALF_TO_FULL)) {
            // The middle band is directional: from half screen it goes full, and from full screen
            // it returns to half.
            if (currentPos <= mTopHalfMargin / 4f) {
                destPos = 0;
            } else if (currentPos <= mTopHalfMargin * 3 / 4f) {
                if (TextUtils.equals(mStatus, STATUS_HALF_SCREEN)) {
                    destPos = 0;
                } else {
                    destPos = mTopHalfMargin;
                }
            } else if (currentPos <= mTopHalfMargin + mContainerHeight / 4f) {
                destPos = mTopHalfMargin;
            } else {
                destPos = mScreenHeight;
            }
        } else {
            destPos = mTopHalfMargin;
        }
        return destPos;
    }

    /**
     * Returns null when there is no page manager or top fragment, so callers must null-check the
     * result.
     */
    private SwanAppActionBar getActionBar() {
        ISwanPageManager iSwanPageManager = SwanAppController.getInstance().getSwanPageManager();
        if (iSwanPageManager == null) {
            return null;
        }

        final SwanAppBaseFragment currentFragment = iSwanPageManager.getTopFragment();
        if (currentFragment == null) {
            return null;
        }
        return currentFragment.getSwanAppActionBar();
    }

    /**
     * For a down event it returns true only outside fixed-half mode and when not already full
     * screen. For later events it always takes touches over the status bar and action bar area.
     * Elsewhere it takes them only when the top fragment does not consume the vertical scroll. A
     * missing page manager or fragment yields false.
     */
    private boolean canIntercept(final MotionEvent ev, final boolean isDown) {
        if (TextUtils.equals(mMode, MODE_FIX_HALF)) {
            if (isDown) {
                return false;
            }
        }
        if (TextUtils.equals(mStatus, STATUS_FULL_SCREEN)) {
            if (isDown) {
                return false;
            }
        }

        if (isDown) {
            return true;
        }

        int actionBarHeight = SwanAppUIUtils.getCustomStatusBarHeight() + SwanAppRuntime.getAppContext().getResources().getDimensionPixelSize(R.dimen.aiapps_normal_base_action_bar_height);

        if (ev.getY() < actionBarHeight) {
            return true;
        }
        ISwanPageManager swanPageManager = SwanAppController.getInstance().getSwanPageManager();
        if (swanPageManager == null) {
            return false;
        }

        SwanAppBaseFragment fragment = swanPageManager.getTopFragment();
        if (fragment == null) {
            return false;
        }

        return !fragment.isHandleScrollYEvent(ev, isDown);
    }

    /**
     * Only the exact half and full stops change status; other positions, such as mScreenHeight
     * during dismissal, leave mStatus as it is.
     */
    private void syncStatusByPosition(int currentPos) {
        if (currentPos == mTopHalfMargin) {
            // scroll to top half
            syncStatus(STATUS_HALF_SCREEN, true);
        } else if (currentPos == 0) {
            // scroll to top
            syncStatus(STATUS_FULL_SCREEN, true);
        }
    }

    /**
     * Moves the sheet by a drag delta after clamping. It returns early when clamping leaves the
     * margin unchanged, so nothing is re-laid out at a limit.
     */
    private void move(final float step) {

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();

        int toPosition = (int) normalizeMargin(lp.topMargin + step);
        if (toPosition == lp.topMargin) {
            return;
        }
        lp.topMargin = toPosition;
        if (lp.topMargin > mTopHalfMargin) {
            if (lp.height <= 0) {
                lp.height = (getHeight() > 0) ? getHeight() : mHalfHeight;
                if (DEBUG) {
                    Log.d(TAG, "getHeight=" + getHeight());
                }
            }
        } else {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(lp);
        setMaskAlpha(lp.topMargin);
        setMenuBtnAlpha(lp.topMargin);
        setLineViewAlpha(lp.topMargin);
        setActionBarTopMargin(lp.topMargin);
        setViewOutline(lp.topMargin);
    }

    /**
     * Keeps the page's action bar clear of the status bar as the sheet rises. The margin is
     * max(STATUS_BAR_HEIGHT − topMargin, half-screen margin). With status bar 72 and half margin
     * 21: topMargin 0 gives 72, and topMargin 60 gives 21. It writes config only after the
     * immersion helper is found, so config never holds a value that was not applied.
     */
    private void setActionBarTopMargin(final int topMargin) {
        ISwanFrameContainer frame = Swan.get().getSwanFrameContainer();
        if (frame == null) {
            return;
        }
        SwanFrameConfig config = frame.getFrameConfig();
        if (config == null) {
            return;
        }
        int diffValue = STATUS_BAR_HEIGHT - topMargin;
        int destVal = (diffValue >= mHalfScreenActionBarTopMargin) ? diffValue : mHalfScreenActionBarTopMargin;
        // Skips the fragment lookup and re-apply when the value has not changed, because this runs
        // on every frame.
        if (config.actionBarTopMargin == destVal) {
            return;
        }
        ISwanPageManager swanPageManager = frame.getSwanPageManager();
        if (swanPageManager == null) {
            return;
        }
        final SwanAppBaseFragment currentFragment = swanPageManager.getTopFragment();
        if (currentFragment == null) {
            return;
        }
        SwanAppImmersionHelper immersionHelper = currentFragment.getImmersionHelper();
        if (immersionHelper == null) {
            return;
        }
        config.actionBarTopMargin = destVal;
        immersionHelper.setActionBarTopMargin(currentFragment, destVal);
    }

    /**
     * Square corners appear only at topMargin 0 (full screen). Leaving full screen restores the
     * rounded corners with one short vibration, because setRoundRectOutline reports a change only
     * on the transition.
     */
    private void setViewOutline(int topMargin) {
        if (topMargin <= 0) {
            setRoundRectOutline(false);
        } else {
            final boolean change = setRoundRectOutline(true);
            if (change) {
                SwanAppVibrateManager.getInstance().vibrateShort();
            }
        }
    }

    /**
     * Returns true only when the rounding actually flips. The provider reads the view's size each
     * time, so the outline follows later resizes.
     */
    private boolean setRoundRectOutline(final boolean round) {
        if (mRoundRectOutline == round) {
            return false;
        }
        mRoundRectOutline = round;
        if (round) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), RADIUS);
                }
            });
        } else {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 0f);
                }
            });
        }

        return true;
    }

    /**
     * Ignores null and repeated statuses. It updates mStatus first and then notifies the host. For
     * half and full it also resets the frame's action-bar margin to that state's value and sets
     * the frame screen status. The JS display event is sent only when isAnim is true, so the enter
     * animation's switch to half does not send it.
     */
    private void syncStatus(String status, boolean isAnim) {
        if (status == null) {
            return;
        }
        if (TextUtils.equals(mStatus, status)) {
            return;
        }
        ISwanFrameContainer frame = Swan.get().getSwanFrameContainer();
        mStatus = status;
        switch (status) {
            case STATUS_HALF_SCREEN:
                sendEventToHost("onHalfScreen");
                if (frame != null) {
                    SwanFrameConfig config = frame.getFrameConfig();
                    if (config != null) {
                        config.actionBarTopMargin = mHalfScreenActionBarTopMargin;
                    }
                    frame.setScreenStatus("halfScreen");
                }
                if (isAnim) {
                    sendJsEvent();
                }
                break;
            case STATUS_FULL_SCREEN:
                sendEventToHost("onFullScreen");
                if (frame != null) {
                    SwanFrameConfig config = frame.getFrameConfig();
                    if (config != null) {
                        config.actionBarTopMargin = STATUS_BAR_HEIGHT;
                    }
                    frame.setScreenStatus("fullScreen");
                }
                if (isAnim) {
                    sendJsEvent();
                }
                break;
            // Closing only notifies the host; frame config and JS are left untouched.
            case STATUS_CLOSE:
                sendEventToHost("onScreenClosed");
                break;
        }
    }

    /**
     * Does nothing without an activity; after onDestroy mActivity is null, so calls that pass it
     * stop here. The sheet slides down by its own height and fillAfter keeps it off screen. The
     * mask fades from its current alpha to 0. finish is posted after the same 240 ms, so the
     * activity closes once the slide ends.
     */
    public void animAndFinish(Activity activity) {
        if (activity == null) {
            return;
        }
        Animation animation =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        1f
                );

        animation.setFillAfter(true);
        animation.setInterpolator(getBezierInterpolator());
        animation.setDuration(ANIM_EXIT_DURATION);
        startAnimation(animation);

        if (mMaskView != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mMaskView, ALPHA, mMaskView.getAlpha(), 0f);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(ANIM_EXIT_DURATION);
            animator.start();
        }

        SwanAppUtils.postOnUi(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, ANIM_EXIT_DURATION);
    }

    /**
     * mActivity must be set first because each init step finds its view in the activity's layout.
     */
    public void initView(@NonNull Activity activity) {
        mActivity = activity;
        initMaskView();
        initLineView();
        initEmbedView();
    }

    /**
     * Recomputes metrics from the activity's current screen size, then reapplies the stored
     * runtime config, which also places the sheet at the half stop. The sheet then slides up from
     * one full height below over 320 ms while the mask fades in to 0.5. Half status is recorded
     * only when the slide ends.
     */
    public void playEnterAnim() {
        initContainerMetrics();
        setContainerHeight(mAppRuntimeConfig);
        Animation animation =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        1f,
                        Animation.RELATIVE_TO_SELF,
                        0f
                );
        animation.setInterpolator(getBezierInterpolator());
        animation.setDuration(ANIM_ENTER_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                syncStatus(STATUS_HALF_SCREEN, false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);

        if (mMaskView != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mMaskView, ALPHA, 0f, ALPHA_NORMAL);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(ANIM_ENTER_DURATION);
            animator.start();
        }
    }

    /**
     * On the first call the previous event passed along is null.
     */
    public void sendJsEvent() {
        // Both events are passed on as read here. The current event is kept in
        // mDisplayChangeEvent so the next message reports it as the previous event.
        SwanDisplayChangeEvent displayChangeEventBefore = mDisplayChangeEvent;
        SwanDisplayChangeEvent displayChangeEvent = SwanDisplayChangeEvent.buildDisplayChangeEvent();
        mDisplayChangeEvent = displayChangeEvent;
        SwanAppCoreRuntime.getInstance().sendJSMessage(SwanDisplayChangeEvent
                .createDisplayChangeMessage(displayChangeEventBefore, displayChangeEvent));
    }

    /**
     * A customizedScale strictly between 0 and 1 wins. For example, height 2340 with scale 0.6
     * gives container 1404 and top 936. An unparsable or out-of-range value leaves scale at 0 and
     * falls through to halfModeStyle. In every branch top + container equals mScreenHeight.
     */
    private void setContainerHeight(SwanAppRuntimeConfig runtimeConfig) {
        if (runtimeConfig == null) {
            return;
        }
        float scale = 0.f;
        if (!TextUtils.isEmpty(runtimeConfig.customizedScale)) {
            try {
                scale = Float.parseFloat(runtimeConfig.customizedScale);
            } catch (NumberFormatException e) {
                if (DEBUG) {
                    Log.d(TAG, "setRuntimeConfig: illegal value passed to \"customizedScale\"");
                }
            }
        }

        if (scale > 0.f && scale < 1.f) {
            mContainerHeight = (int) (mScreenHeight * scale);
            mTopHalfMargin = mScreenHeight - mContainerHeight;
            mHalfHeight = mContainerHeight + SwanAppUIUtils.dp2px(30);
            setDefaultLayoutParams();
            return;
        }

        switch (runtimeConfig.halfModeStyle) {
            case "0":
                mTopHalfMargin = STATUS_BAR_HEIGHT + (int) ((SwanAppFoldScreenAdaptUtils.isMateX() ? mMateXScreenWidth : mScreenWidth) * RATIO);
                mContainerHeight = mScreenHeight - mTopHalfMargin;
                break;
            // Style "1" fixes the sheet at HALF_HEIGHT_LOWER pixels tall, whatever the screen
            // width.
            case "1":
                mTopHalfMargin = mScreenHeight - HALF_HEIGHT_LOWER;
                mContainerHeight = mScreenHeight - mTopHalfMargin;
                break;
            default:
                mTopHalfMargin = STATUS_BAR_HEIGHT + (int) ((SwanAppFoldScreenAdaptUtils.isMateX() ? mMateXScreenWidth : mScreenWidth) * RATIO);
                mContainerHeight = mScreenHeight - mTopHalfMargin;
                break;
        }
        mHalfHeight = mContainerHeight + SwanAppUIUtils.dp2px(30);
        setDefaultLayoutParams();
    }

    /**
     * The cast requires this view to sit in a FrameLayout. The one-shot layout listener replaces
     * the estimated mHalfHeight with the measured height and removes itself, so only the first
     * layout after placement counts.
     */
    private void setDefaultLayoutParams() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.topMargin = mTopHalfMargin;
        setLayoutParams(layoutParams);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int h = getHeight();
                if (h > 0) {
                    mHalfHeight = h;
                }
                if (DEBUG) {
                    Log.d(TAG, "mHalfHeight=" + mHalfHeight + ";CONTAINER_HEIGHT=" + mContainerHeight);
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Tapping the mask outside the sheet dismisses it; a layout without the mask view skips all
     * mask handling.
     */
    private void initMaskView() {
        mMaskView = mActivity.findViewById(R.id.swan_app_half_activity_mask);
        if (mMaskView == null) {
            return;
        }
        mMaskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animAndFinish(mActivity);
            }
        });
    }

    private void initLineView() {
        mLineView = mActivity.findViewById(R.id.swan_app_half_screen_line_view);
    }

    /**
     * Below the half stop, alpha = (1 − (top − half) / container) × 0.5. It is 0.5 at the stop,
     * 0.25 halfway down, and 0 at the bottom. Above the stop the base and target are both 0.5, so
     * the mask stays at 0.5 between full and half screen.
     */
    private void setMaskAlpha(int topMargin) {
        if (mMaskView == null) {
            return;
        }
        float progress;
        float baseAlpha;

        if (topMargin >= mTopHalfMargin) {
            progress = (float) (topMargin - mTopHalfMargin) / mContainerHeight;
            baseAlpha = 0f;
        } else {
            progress = (float) topMargin / mTopHalfMargin;
            baseAlpha = ALPHA_HALF_SCREEN;
        }
        if (progress < 0) {
            progress = 0f;
        }
        if (progress > 1f) {
            progress = 1f;
        }
        mMaskView.setAlpha((1f - progress) * (ALPHA_NORMAL - baseAlpha) + baseAlpha);
    }

    /**
     * The right menu fades over the top half of the half-stop margin. With q = 169.75: top 0 gives
     * alpha 1 with switchRightZone(true); alpha reaches 0 at q; it rises again to 0.5 at 254 with
     * switchRightZone(false); beyond 2q it is the bar's own alpha. Every alpha is scaled by
     * mTopActionAlpha.
     */
    private void setMenuBtnAlpha(int topMargin) {
        if (mTopActionBar == null) {
            mTopActionBar = getActionBar();
            if (mTopActionBar != null) {
                mTopActionAlpha = mTopActionBar.getAlpha();
            }
        }
        if (mTopActionBar == null) {
            return;
        }
        float menuAlpha = 1f;
        float halfDimen = mTopHalfMargin / 4f;
        if (topMargin <= halfDimen) {
            menuAlpha = (halfDimen - (float) topMargin) / (halfDimen);
            mTopActionBar.switchRightZone(true);
            mTopActionBar.setRightMenuAlpha(menuAlpha * mTopActionAlpha);
        } else if (topMargin <= 2 * halfDimen) {
            menuAlpha = ((float) topMargin - halfDimen) / halfDimen;
            mTopActionBar.switchRightZone(false);
            mTopActionBar.setRightMenuAlpha(menuAlpha * mTopActionAlpha);
        } else {
            mTopActionBar.setRightMenuAlpha(mTopActionAlpha);
        }
    }

    /**
     * The drag line is hidden up to a quarter of the half-stop margin and fades in linearly until
     * half of it. For example, top 254 with a 679 stop gives (254 − 169.75) / 169.75 ≈ 0.5, and
     * anything lower on screen is fully opaque.
     */
    private void setLineViewAlpha(int topMargin) {
        if (mLineView == null) {
            return;
        }

        float quarterHeight = mTopHalfMargin / 4f;
        float alpha = 0f;

        if (topMargin <= quarterHeight) {
            alpha = 0f;
            mLineView.setAlpha(alpha);
        } else if (topMargin <= 2 * quarterHeight) {
            alpha = ((float) topMargin - quarterHeight) / quarterHeight;
            mLineView.setAlpha(alpha);
        } else {
            alpha = 1f;
            mLineView.setAlpha(alpha);
        }

    }

    /**
     * A white action bar gets the stroke shadow and white line colours; otherwise the shadow is
     * cleared to 0 and the dark line colour is used.
     */
    private void setLineViewBg(boolean isWhite) {
        if (DEBUG) {
            Log.d(TAG, "setLineViewBg:" + isWhite);
        }
        if (mLineView == null) {
            return;
        }
        if (isWhite) {
            mLineView.setShadowColor(AppRuntime.getAppContext().getResources().getColor(R.color.swan_app_half_screen_line_stoke));
            mLineView.setColor(AppRuntime.getAppContext().getResources().getColor(R.color.swan_app_half_screen_line_white));
        } else {
            mLineView.setShadowColor(0);
            mLineView.setColor(AppRuntime.getAppContext().getResources().getColor(R.color.swan_app_half_screen_line_dark));
        }
    }

    /**
     * Three exit callbacks (exit, close and handled exit) each run the same slide-out-and-finish
     * path. Night mode changes go to the cover toggle, and action bar colour changes restyle the
     * drag line.
     */
    private void initEmbedView() {
        mSwanAppEmbedView = mActivity.findViewById(R.id.swan_app_embed_view);
        mSwanAppEmbedView.setEmbedCallback(new SwanLifecycleCallback() {
            @Override
            public void onAppExit(SwanAppLifecycleEvent event) {
                animAndFinish(mActivity);
            }

            @Override
            public void onCloseApp(SwanAppLifecycleEvent event) {
                animAndFinish(mActivity);
            }

            @Override
            public void onHandleSwanExit(SwanAppLifecycleEvent event) {
                animAndFinish(mActivity);
            }

            @Override
            public void onNightModeChanged(SwanAppLifecycleEvent event) {
                onNightModeCoverChanged(event.isNightMode, event.isSendNightModeMsg);
            }

            @Override
            public void onTopPageActionBarColorChanged(SwanAppLifecycleEvent event) {
                SwanAppHalfScreenView.this.setLineViewBg(event.isWhiteActionBar);
            }
        });
    }

    /**
     * Uses the same half-margin formula as the constructor, but takes screen height from the
     * activity, so it needs initView to have run first.
     */
    private void initContainerMetrics() {
        mScreenWidth = SwanAppUIUtils.getDisplayWidth(AppRuntime.getAppContext());
        mScreenHeight = SwanAppUIUtils.getCurScreenSize(mActivity).second;
        mMateXScreenWidth = SwanAppFoldScreenAdaptUtils.getFitWidth(mScreenWidth, mScreenHeight);
        mTopHalfMargin = STATUS_BAR_HEIGHT + (int) ((SwanAppFoldScreenAdaptUtils.isMateX() ? mMateXScreenWidth : mScreenWidth) * RATIO);
        mContainerHeight = mScreenHeight - mTopHalfMargin;
        mHalfHeight = mContainerHeight + SwanAppUIUtils.dp2px(30);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tracker is obtained per attachment and recycled on detach; nulling it there makes
        // animToPosition skip the fling check.
        mVelocityTracker = VelocityTracker.obtain();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports closure to the host before the activity reference is dropped.
        syncStatus(STATUS_CLOSE, true);
        mActivity = null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Every event is passed through to children, and onTouchEvent consumes none, so this view
     * never takes gestures itself.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Creates the decorator on first use and adds or removes the night cover on this view. It also
     * sends a service-targeted message only when isSendEvent is true.
     */
    @Override
    public void onNightModeCoverChanged(boolean isNightMode, boolean isSendEvent) {
        if (mSkinDecorator == null) {
            mSkinDecorator = new SwanAppSkinDecorator();
        }
        if (isNightMode) {
            mSkinDecorator.decorateNightModeCover(this);
        } else {
            mSkinDecorator.removeNightModeCover(this);
        }
        if (isSendEvent) {
            SwanAppMessenger.get().send(new SwanMsgCooker(5).addServiceTarget());
        }
    }

    /**
     * A null config is ignored. Otherwise it stores the config so playEnterAnim can reapply it,
     * takes the mode, recomputes geometry and pushes a fresh frame config to the embed view. Mask
     * and line settings apply only when initView has already found those views; otherwise they are
     * silently skipped.
     */
    public void setRuntimeConfig(SwanAppRuntimeConfig runtimeConfig) {
        if (runtimeConfig == null) {
            return;
        }
        mAppRuntimeConfig = runtimeConfig;
        mMode = runtimeConfig.runtimeMode;
        setContainerHeight(runtimeConfig);
        mHalfScreenActionBarTopMargin = TextUtils.equals(MODE_HALF_TO_FULL, mMode) ? ACTION_BAR_TOP_MARGIN : 0;

        if (mSwanAppEmbedView != null) {
            SwanFrameConfig swanFrameConfig = new SwanFrameConfig();
            swanFrameConfig.actionBarTopMargin = mHalfScreenActionBarTopMargin;
            swanFrameConfig.runtimeMode = mMode;
            mSwanAppEmbedView.setFrameConfig(swanFrameConfig);
        }


        if (mMaskView != null) {
            if (runtimeConfig.hasUIMask) {
                mMaskView.setBackgroundColor(runtimeConfig.uiMaskColor);
            } else {
                mMaskView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        if (mLineView != null) {
            // The drag line is shown only in half-to-full mode, the only mode where the sheet can
            // be dragged between stops.
            if (TextUtils.equals(MODE_HALF_TO_FULL, mMode)) {
                mLineView.setVisibility(VISIBLE);
            } else {
                mLineView.setVisibility(GONE);
            }
        }
    }

}
