/*
 * Vertical linear layout whose programmatic smooth scrolls run through an inner scroller timed by
 * a configurable duration and easing, not by the platform's fixed scroll speed.
 * smoothScrollToPosition builds that scroller from the manager's current settings. When the list's
 * fling listener is a RewardFeedsSnapHelper, it links the two: the scroller reports the position
 * it reached to the helper and clears the helper's animation flag when it stops. The snap helper
 * installs this manager when it is attached and creates scrollers of the same inner type for
 * flings.
 */
package com.ixtavio.mobad.template.rewardVideo.feeds.layout;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 激励流自定义布局管理器
 */
public class RewardFeedsLayoutManager extends LinearLayoutManager {
    /**
     * Cubic Bézier easing with control points (0.30, 0.00) and (0.10, 1), copied into each
     * scroller created here.
     */
    private TimeInterpolator customInterpolator = PathInterpolatorCompat.create(0.30f, 0.00f, 0.10f, 1f);
    /**
     * This is milliseconds per half screen height of travel, not a fixed total, because the
     * scroller derives a per-pixel rate from it.
     */
    private long animationDuration = 2000; // 动画时长

    public RewardFeedsLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built on each call, so setter changes apply from the next scroll on.
        RewardFeedsSmoothScroller smoothScroller = new RewardFeedsSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        smoothScroller.setAnimationDuration(animationDuration);
        smoothScroller.setInterpolator(customInterpolator);

        // 尝试从RecyclerView获取SnapHelper
        if (recyclerView.getOnFlingListener() instanceof RewardFeedsSnapHelper) {
            RewardFeedsSnapHelper snapHelper = (RewardFeedsSnapHelper) recyclerView.getOnFlingListener();
            smoothScroller.setSnapHelper(snapHelper);
        }

        startSmoothScroll(smoothScroller);
    }

    /**
     * 设置动画时长
     */
    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    /**
     * 设置自定义插值器
     */
    public void setInterpolator(TimeInterpolator interpolator) {
        this.customInterpolator = interpolator;
    }

    /**
     * Being an inner class, it needs an enclosing manager instance, which is why the snap helper
     * creates it with customLayoutManager.new.
     */
    public class RewardFeedsSmoothScroller extends LinearSmoothScroller {
        private TimeInterpolator customInterpolator;
        private long animationDuration = 2000;
        private Context context;
        private RewardFeedsSnapHelper snapHelper;

        public RewardFeedsSmoothScroller(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Worked example: 2000 ms on a 1920-pixel-tall screen gives 2000 / 960 ≈ 2.08 ms per
         * pixel, so a full 1920-pixel page takes about 4000 ms.
         */
        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // 根据动画时长计算每像素耗时：半屏高度对应一个动画时长
            return animationDuration / ((float) displayMetrics.heightPixels * 0.5f);
        }

        /**
         * Uses the same linear rate as scrolling instead of the base class's deceleration factor,
         * so the final move is not stretched further.
         */
        @Override
        public int calculateTimeForDeceleration(int dx) {
            // 计算滚动时间
            if (dx == 0) {
                return 0;
            }

            final DisplayMetrics dm = context.getResources().getDisplayMetrics();

            float millisecondsPerPixel = calculateSpeedPerPixel(dm);
            // The cast truncates; dx = -480 at about 2.08 ms per pixel gives about 1000 ms.
            return (int) (Math.abs(dx) * millisecondsPerPixel);
        }
        /**
         * The base class uses this for interim jumps while the target view is not laid out yet, so
         * both phases share one rate.
         */
        @Override
        public int calculateTimeForScrolling(int dx) {
            if (dx == 0) {
                return 0;
            }

            final DisplayMetrics dm = context.getResources().getDisplayMetrics();

            float millisecondsPerPixel = calculateSpeedPerPixel(dm);
            return (int) (Math.abs(dx) * millisecondsPerPixel);
        }

        /**
         * Falls back to a fresh DecelerateInterpolator when no easing was set.
         */
        public TimeInterpolator getInterpolator() {
            return customInterpolator != null ? customInterpolator : new DecelerateInterpolator();
        }

        public void setAnimationDuration(long duration) {
            this.animationDuration = duration;
        }

        public void setInterpolator(TimeInterpolator interpolator) {
            this.customInterpolator = interpolator;
        }

        /**
         * 设置SnapHelper引用
         */
        public void setSnapHelper(RewardFeedsSnapHelper snapHelper) {
            this.snapHelper = snapHelper;
        }

        @Override
        public int getVerticalSnapPreference() {
            // SNAP_TO_START aligns the target's top with the list's top, which matches the
            // helper's snap distance of targetView.getTop().
            return SNAP_TO_START;
        }

        @Override
        public void onTargetFound(View targetView, RecyclerView.State state, Action action) {
            // The base call fills action with the distance and time to align the target and sets
            // the decelerate interpolator that the check below compares against by identity.
            super.onTargetFound(targetView, state, action);
            // The base class eases the final move with its own decelerate interpolator; the
            // configured easing takes its place.
            if (action.getInterpolator() == mDecelerateInterpolator) {
                // Action needs an android.view.animation Interpolator, so the TimeInterpolator is
                // adapted through a method reference bound to the current easing.
                action.setInterpolator(getInterpolator()::getInterpolation);
            }

            // 找到目标时更新SnapHelper缓存的位置
            if (snapHelper != null && targetView != null) {
                // 尝试获取目标位置并更新状态
                View parent = (View) targetView.getParent();
                // The position is read through the parent's layout manager; with no RecyclerView
                // parent or a non-linear manager the cache stays unchanged.
                if (parent instanceof RecyclerView) {
                    RecyclerView.LayoutManager layoutManager = ((RecyclerView) parent).getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int targetPosition = ((LinearLayoutManager) layoutManager).getPosition(targetView);
                        if (targetPosition != RecyclerView.NO_POSITION) {
                            // The helper caps this at itemCount - 2 and later prefers it when
                            // choosing the snap view and the current position.
                            snapHelper.updateLastKnownPosition(targetPosition);
                        }
                    }
                }
            }
        }

        @Override
        public void onStop() {
            super.onStop();

            // 滚动停止时重置动画状态
            if (snapHelper != null) {
                // Only isAnimating and the start time are cleared, so a fling within 100 ms of the
                // last one is still refused.
                snapHelper.resetAnimationState();
            }
        }
    }
}
