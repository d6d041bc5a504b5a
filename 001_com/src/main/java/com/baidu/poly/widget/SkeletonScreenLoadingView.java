/*
 * Draws a skeleton placeholder with a light strip that sweeps across it over and over while
 * content loads. startLoading shows the view, reads the display width and posts a message to a
 * main-looper Handler. Each message runs one sweep of the strip from -width to +width, and the end
 * of that sweep posts the next message after a pause. The loop stops when the handler is cleared
 * by hideLoading, by detaching from the window, or by checkParent finding the host Activity gone.
 */
package com.baidu.poly.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.poly.R;
import com.baidu.poly.util.DensityUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SkeletonScreenLoadingView extends FrameLayout {

    /**
     * Sweep length and pause between sweeps, in milliseconds; defaultWidth is the pixel width used
     * when no display width was read.
     */
    private final int duration = 760;
    private final int delayTime = 670;
    private final int defaultWidth = 1080;

    private final int msgAnimation = 1;
    private View mMoveLight;
    private int displayWidth;

    /**
     * Returning false lets the Handler go on to its own handleMessage after this callback.
     */
    Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msgAnimation == msg.what) {
                runAnimation();
            }
            return false;
        }
    });

    public SkeletonScreenLoadingView(@NotNull Context context) {
        super(context);
        initView();
    }

    public SkeletonScreenLoadingView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SkeletonScreenLoadingView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Only an Activity context that is neither destroyed nor finishing keeps the loop alive; any
     * other context drops the handler, so the send that follows is skipped.
     */
    private void checkParent() {
        Context context = getContext();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity)context;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                return;
            }
        }
        removeHandler();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_skeleton_screen_loading, this);
        mMoveLight = findViewById(R.id.move_light);
    }

    /**
     * Setting the field to null makes the stop final for this instance: later sendMsg calls find
     * no handler and schedule nothing, including those from startLoading.
     */
    private void removeHandler() {
        if (mHandler != null) {
            mHandler.removeMessages(msgAnimation);
            mHandler = null;
        }
    }

    private void runAnimation() {
        // Covers a zero width, e.g. when startLoading never ran, so the strip still travels from
        // -1080 to 1080 pixels.
        if (displayWidth == 0) {
            displayWidth = defaultWidth;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(mMoveLight, "translationX", -displayWidth, displayWidth);
        animator.setDuration(duration);
        animator.setRepeatCount(0);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // schedule the next sweep
                sendMsg(msgAnimation, delayTime);
            }
        });
    }

    private void sendMsg(int msg, int delay) {
        checkParent();
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(msg, delay);
        }
    }

    public void hideLoading() {
        setVisibility(View.GONE);
        if (mMoveLight != null) {
            mMoveLight.clearAnimation();
        }
        removeHandler();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeHandler();
    }

    public void startLoading() {
        setVisibility(View.VISIBLE);
        displayWidth = DensityUtils.getDisplayWidth(getContext());

        sendMsg(msgAnimation, 0);
    }
}
