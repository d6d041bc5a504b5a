/*
 * Pager-style snapping for the feed that moves at most one item per fling, never targets the last
 * item, and times its scrolls with the same duration and easing as RewardFeedsLayoutManager.
 * attachToRecyclerView installs a RewardFeedsLayoutManager before the base attach, and
 * createScroller gives each fling a RewardFeedsSmoothScroller linked back to this helper. onFling
 * sets an animating flag and refuses flings while the flag is set or within 100 ms of the previous
 * fling. The flag is cleared by the scroller's onStop, by a base fling that was not handled, or
 * once twice the duration has passed. lastKnownPosition, written by the scroller when it finds its
 * target, is the first source for both the snap view and the current position.
 */
package com.ixtavio.mobad.template.rewardVideo.feeds.layout;

import android.animation.TimeInterpolator;
import android.view.View;

import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 激励流自定义 SnapHelper
 */
public class RewardFeedsSnapHelper extends PagerSnapHelper {
    /**
     * Minimum gap in milliseconds between accepted flings, measured from lastFlingTime.
     */
    private static final long FLING_COOLDOWN = 100;
    /**
     * Read at attach and in createScroller; later changes reach new fling scrollers and the
     * timeout, but not the layout manager installed at attach.
     */
    public long animationDuration = 2000;
    TimeInterpolator customInterpolator = PathInterpolatorCompat.create(0.30f, 0.00f, 0.10f, 1f);
    private int velocityThreshold = 2000;
    private RecyclerView mRecyclerView;
    /**
     * Set by onFling; cleared by resetAnimationState (from the scroller's onStop or an unhandled
     * fling) or by the timeout reset.
     */
    private boolean isAnimating = false;
    private long animationStartTime = 0;
    /**
     * Zero until the first fling, so against wall-clock time the first fling is never inside the
     * cooldown.
     */
    private long lastFlingTime = 0;
    // 缓存当前位置
    public int lastKnownPosition = -1;

    /**
     * 根据方向选择合适的snap view
     */
    private View findSnapViewInternal(LinearLayoutManager layoutManager) {
        // Only attached children are searched, so a cached position outside the laid-out range
        // falls through to the distance search.
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        // 首先尝试使用缓存的位置
        if (lastKnownPosition >= 0) {
            for (int i = 0; i < childCount; i++) {
                View child = layoutManager.getChildAt(i);
                if (child != null && layoutManager.getPosition(child) == lastKnownPosition) {
                    return child;
                }
            }
        }

        // 如果缓存位置无效，使用距离最近的方法
        View snapView = null;
        // Distance is the absolute offset of the leading edge; children with tops -300 and 660
        // give 300 and 660, so the first wins, and ties keep the earlier child.
        int distance = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null) {
                continue;
            }

            // 计算到起始边的距离
            int currentDistance;
            if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
                currentDistance = Math.abs(child.getTop());
            } else {
                currentDistance = Math.abs(child.getLeft());
            }

            if (currentDistance < distance) {
                distance = currentDistance;
                snapView = child;
            }
        }

        return snapView;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        // Stored before the base attach so that onFling and createScroller can reach the list.
        this.mRecyclerView = recyclerView;

        // 在attach时设置自定义LayoutManager
        if (recyclerView != null) {
            // Any existing layout manager is replaced; setting another manager afterward makes
            // createScroller fall back to the base scroller.
            RewardFeedsLayoutManager customLayoutManager = new RewardFeedsLayoutManager(recyclerView.getContext());
            customLayoutManager.setAnimationDuration(animationDuration);
            customLayoutManager.setInterpolator(customInterpolator);
            recyclerView.setLayoutManager(customLayoutManager);
        }

        // The base attach registers this helper as the fling listener, which is how
        // RewardFeedsLayoutManager.smoothScrollToPosition finds it.
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int[] out = new int[2];

            if (linearLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                // A view whose top is at 120 yields {0, 120}, a 120-pixel scroll that brings its
                // top to the list's top.
                out[1] = targetView.getTop();
            } else {
                out[0] = targetView.getLeft();
            }
            return out;
        }
        // Non-linear managers get no snap movement.
        return new int[]{0, 0};
    }

    @Override
    public RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        // 如果已经是自定义的LayoutManager，创建对应的Scroller
        if (layoutManager instanceof RewardFeedsLayoutManager) {
            // Without a stored list, for example after destroy, the base scroller is used.
            if (mRecyclerView != null) {
                RewardFeedsLayoutManager customLayoutManager = (RewardFeedsLayoutManager) layoutManager;
                RewardFeedsLayoutManager.RewardFeedsSmoothScroller scroller =
                        customLayoutManager.new RewardFeedsSmoothScroller(mRecyclerView.getContext());
                scroller.setAnimationDuration(animationDuration);
                scroller.setInterpolator(customInterpolator);
                // The link lets the scroller update lastKnownPosition and clear isAnimating.
                scroller.setSnapHelper(this);
                return scroller;
            }
        }
        return super.createScroller(layoutManager);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return findSnapViewInternal((LinearLayoutManager) layoutManager);
        }
        // Returning null tells the base helper there is nothing to snap to.
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int itemCount = linearLayoutManager.getItemCount();

        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        // 忽略最后一个item
        final int ignoredLastPosition = itemCount - 1;

        // Prefers the cached position and otherwise resolves it from the snap view or the visible
        // items.
        int currentPosition = getCurrentSnapPosition(layoutManager);

        // 如果无法确定当前位置，尝试重新获取
        if (currentPosition == RecyclerView.NO_POSITION) {
            View snapView = findSnapView(layoutManager);
            if (snapView != null) {
                currentPosition = ((LinearLayoutManager) layoutManager).getPosition(snapView);
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return RecyclerView.NO_POSITION;
                }
            } else {
                return RecyclerView.NO_POSITION;
            }
        }

        // 确保当前位置不超过可滚动范围（忽略最后一个）
        currentPosition = Math.min(currentPosition, itemCount - 2);

        // 根据滚动方向选择新的位置
        if (layoutManager.canScrollVertically()) {
            // One step per fling regardless of speed: with 5 items at position 3, a downward fling
            // gives min(4, 3) = 3 and stays, while an upward one gives 2; zero velocity keeps the
            // current position.
            if (velocityY > 0) {
                // 向下滚动，查看后一个item
                final int nextPosition = Math.min(currentPosition + 1, itemCount - 2);
                // 确保不滚动到最后一个
                return nextPosition < ignoredLastPosition ? nextPosition : itemCount - 2;
            } else if (velocityY < 0) {
                // 向上滚动，查看前一个item
                return Math.max(currentPosition - 1, 0);
            }
        } else if (layoutManager.canScrollHorizontally()) {
            // Same one-step rule for horizontal lists, keyed on velocityX.
            if (velocityX > 0) {
                // 向右滚动，查看后一个item
                final int nextPosition = Math.min(currentPosition + 1, itemCount - 2);
                // 确保不滚动到最后一个
                return nextPosition < ignoredLastPosition ? nextPosition : itemCount - 2;
            } else if (velocityX < 0) {
                // 向左滚动，查看前一个item
                return Math.max(currentPosition - 1, 0);
            }
        }

        // 都不满足条件，保持当前位置
        return currentPosition;
    }

    /**
     * 提取公共的位置获取逻辑
     */
    private int getCurrentSnapPosition(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        final int itemCount = linearLayoutManager.getItemCount();
        final int ignoredLastPosition = itemCount - 1;

        // 首先尝试使用缓存的位置
        if (lastKnownPosition >= 0) {
            // 确保缓存位置不超过滚动范围
            final int safePosition = Math.min(lastKnownPosition, itemCount - 2);
            // The clamp is written back, so a cache of 7 with 6 items becomes 4 for later reads as
            // well.
            if (safePosition != lastKnownPosition) {
                lastKnownPosition = safePosition;
            }
            return lastKnownPosition;
        }

        // 尝试通过snap view获取位置
        View snapView = findSnapView(layoutManager);
        if (snapView != null) {
            // A snap view at or past the last index is reported as itemCount - 2.
            int position = linearLayoutManager.getPosition(snapView);
            // 确保位置不超过滚动范围
            return position >= ignoredLastPosition ? itemCount - 2 : position;
        }

        // 最后尝试使用当前可见的第一个item
        int firstVisible = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstVisible != RecyclerView.NO_POSITION) {
            return firstVisible >= ignoredLastPosition ? itemCount - 2 : firstVisible;
        }

        firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstVisible != RecyclerView.NO_POSITION) {
            return firstVisible >= ignoredLastPosition ? itemCount - 2 : firstVisible;
        }

        return RecyclerView.NO_POSITION;
    }


    /**
     * 检查动画是否超时（防止逻辑卡死）
     */
    private boolean isAnimationTimeout() {
        if (!isAnimating) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        // With the default 2000 ms, a flag still set 4000 ms after the fling is treated as stuck.
        long timeout = animationDuration * 2; // 2倍超时时间
        return (currentTime - animationStartTime) > timeout;
    }

    /**
     * 检查是否在fling冷却期内
     */
    private boolean isInFlingCooldown() {
        long currentTime = System.currentTimeMillis();
        // The comparison is strict, so a fling exactly 100 ms after the last one is accepted.
        return (currentTime - lastFlingTime) < FLING_COOLDOWN;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        // 超时自动重置
        if (isAnimationTimeout()) {
            // The forced reset also clears lastFlingTime, so the cooldown check that follows
            // cannot refuse this fling.
            forceResetAnimationState();
        }

        // 如果正在动画中，禁止后续fling
        if (isAnimating) {
            return false;
        }

        if (isInFlingCooldown()) {
            return false;
        }

        // Null after destroy, which makes every later fling unhandled.
        if (mRecyclerView == null) {
            return false;
        }

        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }

        // 当前滚动方向上的速度绝对值（目前未参与判断）
        int absVelocity = layoutManager.canScrollVertically() ? Math.abs(velocityY) : Math.abs(velocityX);

        // 更新fling时间
        lastFlingTime = System.currentTimeMillis();

        // 标记为动画开始
        isAnimating = true;
        // The flag is set before the base call, so any scroll that the base call starts is already
        // covered by it.
        animationStartTime = System.currentTimeMillis();

        // The base onFling picks a target through findTargetSnapPosition and starts a scroller
        // from createScroller; it returns false when the velocity is too low or no target is
        // found.
        boolean handled = super.onFling(velocityX, velocityY);
        if (!handled) {
            // lastFlingTime is left set, so even an unhandled fling starts the cooldown.
            resetAnimationState();
        }
        return handled;
    }

    /**
     * 更新缓存的位置
     */
    public void updateLastKnownPosition(int position) {
        // 确保更新的位置不会超出滚动范围
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            // Capping at itemCount - 2 keeps the last item out of the cache; with no list or a
            // non-linear manager the position is stored as given.
            int itemCount = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).getItemCount();
            position = Math.min(position, itemCount - 2);
        }
        this.lastKnownPosition = position;
    }

    /**
     * 清理资源
     */
    public void destroy() {
        // After this, onFling returns false and createScroller uses the base scroller; the helper
        // stays registered as the fling listener.
        mRecyclerView = null;
    }

    /**
     * 强制重置动画状态（紧急情况使用）
     */
    public void forceResetAnimationState() {
        // Unlike resetAnimationState, this also clears the fling cooldown.
        isAnimating = false;
        animationStartTime = 0;
        lastFlingTime = 0;
    }

    /**
     * 重置动画状态
     */
    public void resetAnimationState() {
        // lastFlingTime is kept, so the cooldown still applies after a normal stop.
        this.isAnimating = false;
        this.animationStartTime = 0;
    }

    /**
     * 设置动画时长
     */
    public void setAnimationDuration(long duration) {
        // Affects the timeout and scrollers created afterward, but not the layout manager
        // installed at attach.
        this.animationDuration = duration;
    }

    /**
     * 设置自定义插值器
     */
    public void setInterpolator(TimeInterpolator interpolator) {
        // Like the duration, this reaches only fling scrollers created afterward.
        this.customInterpolator = interpolator;
    }

    /**
     * 设置速度阈值
     */
    public void setVelocityThreshold(int threshold) {
        this.velocityThreshold = threshold;
    }
}
