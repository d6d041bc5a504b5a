/*
 * Drives pull-to-refresh for a card list inside a CoordinatorLayout. Downward overscroll of the
 * list arrives through onNestedScroll and moves this FrameLayout head and the list down together,
 * capped at maxHeight, while the head's icon rotates. Releasing at full height starts the refresh
 * on the head; releasing earlier animates both views back. While refreshing, touches are
 * intercepted so an upward drag pushes the head back. finishRefresh, called by the head once it
 * has shown its completion text, restores the layout at once, or on lift if a finger is still
 * down. Upward list scrolling also shows a divider once enough distance has been consumed.
 */
package com.nearme.instant.quickgame.card;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.nearme.instant.quickgame.R;

/**
 * 实现即玩卡片的下拉刷新功能
 */
public class QuickGameCardV2LayoutBehavior extends CoordinatorLayout.Behavior<FrameLayout> {

    private final String TAG = "QuickGame-Behavior";
    // 下拉刷新布局最大高度
    private final int maxHeight;
    // 当下拉Head高度大于等于这个高度时开始旋转刷新图标
    private final int animateHeight;
    // 显示divider所需的滑动距离
    private final int decorationSpacing;
    // 当前下拉偏移高度
    private int headOffset = 0;
    //滑动距离
    private int scrollDistance = 0;
    //head view
    private View headView;
    //content view
    private View contentView;
    // 展开和收起动画集合
    private AnimatorSet animatorSet;
    /**
     * Set when a release happens at full height and the head starts refreshing. It is cleared by
     * finishRefresh, by a lift while a deferred finish is pending, or when pushUp drags the head
     * fully back. While it is true, DOWN events are intercepted and releases in onStopNestedScroll
     * do not bounce the views back.
     */
    private boolean refreshing = false;

    // 箭头旋转开始角度
    private float rotationStart = 270;
    // 旋转范围
    private float rotationRange = 90;
    // 上面图片和下面卡片之间的分割线
    private View divider = null;
    // 上次手指的Y坐标
    private float lastTouchY = 0;
    // 是否正在执行下拉操作
    private boolean dragging = false;
    // 数据加载完成，等待下拉操作结束
    private boolean pendingRelease = false;

    /**
     * All three distances are read once, in pixels, from dimension resources and stay fixed for
     * this behavior instance.
     */
    public QuickGameCardV2LayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = context.getResources();
        maxHeight = resources.getDimensionPixelSize(R.dimen.eg_card_rf_v_max_height);
        animateHeight = resources.getDimensionPixelSize(R.dimen.eg_card_rf_v_animate_height);
        decorationSpacing = resources.getDimensionPixelSize(R.dimen.eg_card_item_decoration);
    }

    /**
     * Makes the coordinator treat the list with id nRecyclerView as this head's dependency, so the
     * list is laid out before this head.
     */
    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull FrameLayout child, @NonNull View dependency) {
        // 当前布局依赖卡片RecyclerView
        return dependency.getId() == R.id.nRecyclerView;
    }

    /**
     * Once a DOWN is intercepted, the coordinator sends the rest of that gesture to onTouchEvent,
     * so a refreshing head can be pushed back up instead of the list scrolling.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull FrameLayout child, @NonNull MotionEvent ev) {
        //如果正在刷新，则只处理本布局下拉相关的事件
        return ev.getAction() == MotionEvent.ACTION_DOWN && refreshing;
    }

    /**
     * Leaves consumed untouched, so the list always scrolls its own content first and only the
     * leftover reaches onNestedScroll.
     */
    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // 所有滑动都在onNestedScroll中处理
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // Scroll is ignored while the restore animation runs, so finger movement cannot shift the
        // views mid-animation or change headOffset.
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        // Only leftover downward scroll pulls the head, that is when the list consumed nothing and
        // dyUnconsumed is negative; e.g. dyUnconsumed -12 pulls by 12 px. Any other case updates
        // the divider, except dyConsumed 0 with a positive leftover.
        if (dyConsumed == 0 && dyUnconsumed < 0) {
            // 下拉显示HEAD
            if (headView == null) {
                // The views are captured on the first pull and cleared when the restore animation
                // ends, so each pull session captures them again.
                headView = child;
            }
            if (contentView == null) {
                contentView = target;
            }
            pullDown(-dyUnconsumed);
        } else if (dyConsumed != 0 || dyUnconsumed <= 0) {
            // 向上滚动的时候更新底部divider(头图和卡片内容的分割线)透明度
            updateDividerAlpha(coordinatorLayout, dyConsumed);
        }
    }

    /**
     * Accepts every axis and scroll type as long as the scrolling target is the card list; nested
     * scrolls from other views are not followed.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // 只监听卡片RecyclerView的滚动
        boolean isCardChild = target.getId() == R.id.nRecyclerView;
        if (isCardChild) {
            // 进行滑动监听
            return true;
        }
        return false;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout child, @NonNull View target, int type) {
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        // At full height the refresh starts only once: a later stop while already refreshing
        // returns early, and the head's animation triggers the listener after its delay.
        if (headOffset >= maxHeight) {
            // 下拉刷新布局已经被展开整个高度了
            if (headView instanceof QuickGameCardV2RefreshHead) {
                QuickGameCardV2RefreshHead refreshHead = (QuickGameCardV2RefreshHead) headView;
                if (refreshing) {
                    return;
                }
                refreshing = true;
                refreshHead.playRefreshAnimation();
            }
        } else {
            // Below full height during a refresh the head stays where it is; only a push-up in
            // onTouchEvent or a finishRefresh moves it.
            if (refreshing) {
                // 不处理
            } else {
                // 数据还未刷新，拖动效果回弹
                animateRestore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull FrameLayout child, @NonNull MotionEvent ev) {
        // Every event returns true, so the whole intercepted gesture stays with this behavior.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: // 手指按下
                if (refreshing) {
                    // 记录当前手指位置
                    lastTouchY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE: // 手指移动
                if (refreshing) {
                    dragging = true;
                    float currY = ev.getY();
                    // dy is positive when the finger moves down. A downward move becomes -1, so
                    // pushUp(1) still retracts one pixel, while an upward move of 15 px gives
                    // pushUp(15).
                    float dy = currY - lastTouchY;
                    if (dy > 0) {
                        // 向下移动按-1处理，只允许向上收回
                        dy = -1;
                    }
                    lastTouchY = currY;
                    // 向上收回头部
                    pushUp((int) -dy);
                }
                break;
            case MotionEvent.ACTION_CANCEL: // 手势取消
            case MotionEvent.ACTION_UP: // 手指抬起
                // Without captured views there is nothing to restore.
                if (headView == null || contentView == null) {
                    return true;
                }
                if (refreshing) {
                    // A finish that arrived mid-drag is applied now; animateRestore runs before
                    // refreshing is cleared, so it uses the longer 500 ms duration.
                    if (pendingRelease) {
                        dragging = false;
                        animateRestore();
                        pendingRelease = false;
                        refreshing = false;
                    } else {
                        // Loading is still in progress: the head stays where the drag left it and
                        // finishRefresh restores it later.
                        dragging = false;
                    }
                } else {
                    dragging = false;
                    // 下拉刷新未触发刷新
                    animateRestore();
                    pendingRelease = false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 完成下拉刷新
     */
    public void finishRefresh() {
        // While a finger is down the restore is deferred to ACTION_UP/CANCEL through
        // pendingRelease. Otherwise refreshing is cleared first, so the restore runs with the 417
        // ms duration.
        if (dragging) {
            pendingRelease = true;
        } else {
            refreshing = false;
            // 动画恢复
            animateRestore();
        }
    }

    /**
     * HEAD和CONTENT恢复位置
     */
    private void animateRestore() {
        if (headView != null && contentView != null) {
            // Both views move back by the current offset; e.g. headOffset 80 with the head top at
            // 80 animates top 80→0.
            int yOffset = -headOffset;
            // A restore already running wins; a second call does nothing.
            if (animatorSet != null && animatorSet.isRunning()) {
                return;
            }
            // 下拉刷新布局已经展开，当前位置恢复到初始位置
            int[] arrayOfInt1 = new int[2];
            int[] arrayOfInt2 = new int[2];
            int hHeadTop = headView.getTop();
            int hContentTop = contentView.getTop();
            int hHeadBottom = headView.getBottom();
            int hContentBottom = contentView.getBottom();
            int hHeadH = headView.getHeight();
            int hContentH = contentView.getHeight();
            ObjectAnimator headAMT = ObjectAnimator.ofInt(headView, "top",
                    arrayOfInt2 = new int[]{hHeadTop, hHeadTop + yOffset});
            ObjectAnimator contentAMT = ObjectAnimator.ofInt(contentView, "top",
                    new int[]{hContentTop, hContentTop + yOffset});
            ObjectAnimator headAMB = ObjectAnimator.ofInt(headView, "bottom",
                    arrayOfInt1 = new int[]{hHeadBottom, arrayOfInt2[1] + hHeadH});
            ObjectAnimator contentAMB = ObjectAnimator.ofInt(contentView, "bottom",
                    new int[]{hContentBottom, hContentTop + yOffset + hContentH});

            // 自定义缓动曲线
            PathInterpolator pathInterpolator = new PathInterpolator(0.3f, 0, 0.1f, 1);
            animatorSet = new AnimatorSet();
            // 正在刷新回弹时间要长些
            animatorSet.setDuration(refreshing ? 500 : 417);
            animatorSet.setInterpolator(pathInterpolator);
            animatorSet.playTogether(headAMT, contentAMT, headAMB, contentAMB);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    // The reset runs only when the animation ends: the offset returns to zero and
                    // both views are released, so the next pull captures them again in
                    // onNestedScroll.
                    setHeadOffset(0);
                    setHeadView(null);
                    setContentView(null);
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {

                }
            });
            animatorSet.start();
        }
    }

    /**
     * 卡片列表向上滑动的时候逐渐显示底部divider
     * divider是头图和下面卡片主体之间的分割线
     *
     * @param coordinatorLayout CoordinatorLayout
     * @param dyConsumed        已滑动的距离。向上滑动的时候此值为正数，会将其加到scrollDistance中
     */
    private void updateDividerAlpha(@NonNull CoordinatorLayout coordinatorLayout, int dyConsumed) {
        if (divider == null) {
            // The divider (id vLine) is looked up in the coordinator and cached; scrollDistance
            // still accumulates when it is not found.
            divider = coordinatorLayout.findViewById(R.id.vLine);
        }
        // Signed running total: upward consumed scroll adds to it and downward consumed scroll
        // subtracts from it.
        scrollDistance += dyConsumed;
        if (divider == null) {
            return;
        }
        float alpha;
        // The divider is either at 0.2 alpha, once the total reaches decorationSpacing, or at 0
        // below that; setAlpha runs only when the value changes.
        if (scrollDistance >= decorationSpacing) {
            alpha = 0.2f;
        } else {
            alpha = 0;
        }
        if (divider.getAlpha() != alpha) {
            divider.setAlpha(alpha);
        }
    }

    /**
     * 用于下拉刷新（正常状态下的向下拖动）
     *
     * @param dy y
     */
    private void pullDown(int dy) {
        // The offset is clamped at maxHeight and both views move only by the part that fits; e.g.
        // maxHeight 100, headOffset 90 and dy 30 give dy 10 and headOffset 100.
        if (headView != null && contentView != null) {
            int offset = headOffset + dy;
            if (offset > maxHeight) {
                dy = maxHeight - headOffset;
                headOffset = maxHeight;
            } else {
                headOffset += dy;
            }
            offsetHorizontal(headView, dy);
            offsetHorizontal(contentView, dy);
            // 超过动画起始高度后，根据下拉进度旋转刷新图标
            if (this.headOffset >= this.animateHeight) {
                // prepareRefresh runs on every step past animateHeight, resetting the head's
                // animation and text before the rotation is set.
                if (headView instanceof QuickGameCardV2RefreshHead) {
                    QuickGameCardV2RefreshHead refreshHead = (QuickGameCardV2RefreshHead) headView;
                    refreshHead.prepareRefresh();
                    // Maps animateHeight..maxHeight to 270°..360°; with animateHeight 60,
                    // maxHeight 100 and headOffset 80, fraction is 0.5 and rotation is 315°.
                    float fraction = (float) (this.headOffset - this.animateHeight) / (float) (this.maxHeight - this.animateHeight);
                    if (fraction > 1) {
                        fraction = 1;
                    }
                    if (fraction < 0) {
                        fraction = 0;
                    }
                    float rotation = (rotationRange * fraction) + rotationStart;
                    refreshHead.setPullRotation(rotation);
                }
            }
        }
    }

    /**
     * 上推上拉收回刷新拖动
     *
     * @param distance 上推刷新拖动距离
     */
    private void pushUp(int distance) {
        if (headView != null && contentView != null) {
            int offset = headOffset - distance;
            // The offset is clamped at zero; e.g. headOffset 20 with distance 30 moves the views
            // only 20 px.
            if (offset < 0) {
                distance = headOffset;
                headOffset = 0;
            } else {
                headOffset -= distance;
            }
            offsetHorizontal(headView, -distance);
            offsetHorizontal(contentView, -distance);
            // Pushing the head fully back ends the refreshing state directly, without calling
            // finishRefresh or starting a restore animation.
            if (headOffset <= 0) {
                refreshing = false;
            }
        }
    }

    /**
     * 垂直移动
     *
     * @param view       view
     * @param negativeDy y
     */
    private void offsetHorizontal(View view, int negativeDy) {
        // Shifts top and bottom by the same signed delta, so the view moves vertically without a
        // layout pass; a positive value moves it down.
        ViewCompat.offsetTopAndBottom(view, negativeDy);
    }

    /**
     * 设置当前下拉刷新高度
     *
     * @param offset offset
     */
    private void setHeadOffset(int offset) {
        this.headOffset = offset;
    }

    /**
     * 设置当前刷新头部控件
     *
     * @param view view
     */
    private void setHeadView(View view) {
        this.headView = view;
    }

    /**
     * 设置当前刷新内容控件
     *
     * @param view view
     */
    private void setContentView(View view) {
        this.contentView = view;
    }
}
