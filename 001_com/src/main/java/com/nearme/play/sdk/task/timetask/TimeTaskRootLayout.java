/*
 * Draggable root layout for a floating timer window that follows the finger and snaps to the left
 * or right screen edge on release. onInterceptTouchEvent records the down position, snapshots the
 * state from TimeTaskManager and takes the gesture once the pointer passes touch slop;
 * onTouchEvent then moves the view by translation and tracks the drag's extent. On release
 * performOnHalf or performOnExpand snaps the view and reports the new side to TimeTaskManager, and
 * a short sideways drag of 10 to 20 dp is reported to the OnSlideListener. After an expand snap, a
 * delayed message sets HALF_STATE after 5 seconds unless a new touch cancels it.
 */
package com.nearme.play.sdk.task.timetask;

import common.support.util.TimeTaskManager;
import common.support.util.HandlerManager;
import app.core.DensityUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 计时 根布局
 */
public class TimeTaskRootLayout extends ConstraintLayout {

    private static final String TAG = "TimeTaskRootLayout";

    /**
     * Receives the result of a short horizontal drag on release: onSlideRight for a rightward one,
     * onSlideLeft for a leftward one, only while shouldNotifySlide is still true after snapping.
     */
    public interface OnSlideListener {
        void onSlideLeft();

        void onSlideRight();
    }

    /**
     * View position in the parent at ACTION_DOWN; the snapping methods measure every translation
     * from this point, not from the current position.
     */
    private float viewX;
    private float viewY;

    /**
     * Root view size in pixels, set by the runnable posted in initThresholds; both stay 0 until
     * that runnable runs.
     */
    private int screenWidth;
    private int screenHeight;

    private float touchDownX;
    private float touchDownY;

    // 到达多少距离才能进行划过的事件分发
    private float minSlideDistanceX;
    /**
     * Upper end of the slide window; a recorded delta must fall strictly between the min and this
     * value to count as a slide.
     */
    private float maxSlideDistanceX;
    private float minSlideDistanceY;
    private float maxSlideDistanceY;

    // 滑动边界间隔
    private float edgeMargin;

    private float maxDeltaX;
    private float maxDeltaY;

    // 展开后延时切换回半圆状态
    private int hideMessageWhat = 1;
    private Message hideMessage;
    private boolean isOnLeft = true;

    private boolean isDragging;
    private boolean isHandlingMove;

    /**
     * TimeTaskManager state snapshotted at ACTION_DOWN; every decision for the rest of the gesture
     * uses this copy, not the live state.
     */
    private TimeTaskState state;

    /**
     * 0 none, 1 rightward, 2 leftward; cleared at ACTION_DOWN and after the listener is notified.
     */
    private int horizontalDirection;
    private int verticalDirection;

    private OnSlideListener slideListener;

    /**
     * Reset to true at ACTION_DOWN; performOnExpand clears it when the view snaps across to the
     * other side, which suppresses the slide callback for that release.
     */
    private boolean shouldNotifySlide = true;

    /**
     * Runs 5 seconds after an expand snap; it only sets the manager's state and does not move this
     * view itself.
     */
    private Handler.Callback hideCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            TimeTaskManager.getInstance().setState(TimeTaskState.HALF_STATE);
            return true;
        }
    };

    public TimeTaskRootLayout(@NonNull Context context) {
        super(context);
        initThresholds(context);
    }

    public TimeTaskRootLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initThresholds(context);
    }

    public TimeTaskRootLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThresholds(context);
    }

    public TimeTaskRootLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initThresholds(context);
    }

    private void initThresholds(Context context) {
        minSlideDistanceX = DensityUtils.dp2px(context, 10);
        maxSlideDistanceX = DensityUtils.dp2px(context, 20);
        edgeMargin = DensityUtils.dp2px(context, 20);
        minSlideDistanceY = minSlideDistanceX;
        maxSlideDistanceY = maxSlideDistanceX;

        // Deferred with post so the size is read after construction rather than in it; the null
        // check guards the root view lookup.
        post(new Runnable() {
            @Override
            public void run() {
                View rootView = getRootView();
                if (rootView != null) {
                    setScreenWidth(TimeTaskRootLayout.this, rootView.getWidth());
                    setScreenHeight(TimeTaskRootLayout.this, rootView.getHeight());
                }
            }
        });
    }

    /**
     * state 改变后,需要根据 state 切换布局的展示方式
     */
    private void performOnState() {
        // Dispatches on the state snapshot from ACTION_DOWN; whole states and any state not
        // listed, such as INIT_STATE or HALF_STATE, leave the view where the drag left it.
        if (state == TimeTaskState.HALF_LEFT_STATE || state == TimeTaskState.HALF_RIGHT_STATE) {
            performOnHalf();
        } else if (state == TimeTaskState.WHOLE_LEFT_STATE || state == TimeTaskState.WHOLE_RIGHT_STATE) {
            // 完整状态下不调整位置
        } else if (state == TimeTaskState.EXPAND_LEFT_STATE || state == TimeTaskState.EXPAND_RIGHT_STATE) {
            performOnExpand();
        }
    }

    private void performOnExpand() {
        Log.d(TAG, "performOnExpand");
        float mWidth = getWidth();
        float mX = getX();
        float centerX = mX + mWidth / 2;
        float centerDiff = centerX - viewX;
        int margin = DensityUtils.dp2px(getContext(), 15);

        // Snapping is skipped only when the current center equals the x recorded at ACTION_DOWN;
        // then neither the state update nor the hide timer happens.
        if (Math.abs(centerDiff) > 0) {
            if (centerX <= screenWidth / 2.0f) {
                if (isOnLeft) {
                    shouldNotifySlide = true;
                    setTranslationX(viewX - getLeft());
                } else {
                    // Clearing the flag means a drag that carries the view to the other side does
                    // not also fire a slide callback.
                    shouldNotifySlide = false;
                    // Crossing sides shifts the down position by screen width minus view width
                    // minus two margins; e.g. screen 1080, view 300, margin 45 px gives -690, so a
                    // view 45 px from the right edge lands 45 px from the left.
                    setTranslationX(viewX - getLeft() - screenWidth + margin * 2 + mWidth);
                }
                isOnLeft = true;
                // 在左侧展开
                TimeTaskManager.getInstance().updateState(TimeTaskState.EXPAND_LEFT_STATE);
            } else {
                if (isOnLeft) {
                    shouldNotifySlide = false;
                    setTranslationX(viewX - getLeft() + screenWidth - margin * 2 - mWidth);
                } else {
                    shouldNotifySlide = true;
                    setTranslationX(viewX - getLeft());
                }
                isOnLeft = false;
                TimeTaskManager.getInstance().updateState(TimeTaskState.EXPAND_RIGHT_STATE);
            }

            // 延时隐藏
            if (hideMessage != null) {
                Log.d(TAG, "cancel hide on perform adapter");
                HandlerManager.getInstance().cancel(hideMessage);
            }
            hideMessage = Message.obtain();
            hideMessage.what = hideMessageWhat;
            Log.d(TAG, "hide view start ");
            // hideCallback sets HALF_STATE after 5000 ms; the next touch down or expand snap
            // cancels this message first.
            HandlerManager.getInstance().sendDelayed(hideMessage, 5 * 1000, hideCallback);
        }
    }

    /**
     * Half states keep the view partly off screen, so snapping keeps the down position on the same
     * side and shifts it by a full screen width across sides.
     */
    private void performOnHalf() {
        Log.d(TAG, "performOnHalf");
        float mWidth = getWidth();
        float mX = getX();
        float centerX = mX + mWidth / 2;
        float centerDiff = centerX - viewX;

        if (Math.abs(centerDiff) > 0) {
            if (centerX <= screenWidth / 2) {
                if (isOnLeft) {
                    setTranslationX(viewX - getLeft());
                } else {
                    setTranslationX(viewX - getLeft() - screenWidth);
                }
                isOnLeft = true;
                TimeTaskManager.getInstance().updateState(TimeTaskState.HALF_LEFT_STATE);
            } else {
                if (isOnLeft) {
                    // E.g. screen 1080 px, view 100 px with left 0 and down x -50 (half hidden
                    // left): ending on the right gives x 1030, so 50 px show at the right edge.
                    setTranslationX(viewX - getLeft() + screenWidth);
                } else {
                    setTranslationX(viewX - getLeft());
                }
                isOnLeft = false;
                TimeTaskManager.getInstance().updateState(TimeTaskState.HALF_RIGHT_STATE);
            }
        }
    }

    private void performOnWhole() {
        float mWidth = getWidth();
        float mX = getX();
        float centerX = mX + mWidth / 2;
        float centerDiff = centerX - viewX;
        int margin = DensityUtils.dp2px(getContext(), 15);

        if (Math.abs(centerDiff) > 0) {
            if (centerX <= screenWidth / 2.0f) {
                if (isOnLeft) {
                    setTranslationX(viewX - getLeft());
                } else {
                    setTranslationX(viewX - getLeft() - screenWidth + margin * 2 + mWidth);
                }
                isOnLeft = true;
                TimeTaskManager.getInstance().updateState(TimeTaskState.WHOLE_LEFT_STATE);
            } else {
                if (isOnLeft) {
                    setTranslationX(viewX - getLeft() + screenWidth - margin * 2 - mWidth);
                } else {
                    setTranslationX(viewX - getLeft());
                }
                isOnLeft = false;
                TimeTaskManager.getInstance().updateState(TimeTaskState.WHOLE_RIGHT_STATE);
            }
        }
    }

    public OnSlideListener getOnSlideListener() {
        return slideListener;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public boolean isOnLeft() {
        return isOnLeft;
    }

    public boolean isOnRight() {
        return !isOnLeft;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                viewX = getX();
                viewY = getY();
                touchDownX = ev.getX();
                touchDownY = ev.getY();

                state = TimeTaskManager.getInstance().getState();
                isDragging = false;
                maxDeltaX = 0;
                maxDeltaY = 0;
                horizontalDirection = 0;
                shouldNotifySlide = true;
                // Any new touch cancels the pending return to HALF_STATE; only an expand snap on
                // release schedules another.
                if (hideMessage != null) {
                    HandlerManager.getInstance().cancel(hideMessage);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging starts at the system touch slop on either axis, measured from the down
                // point rather than the previous event; moving back inside the slop clears it
                // again.
                if (Math.abs(touchDownX - ev.getX()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || Math.abs(touchDownY - ev.getY()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    isDragging = true;
                } else {
                    isDragging = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 不做处理
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isHandlingMove) {
                    // In whole states the view does not follow the finger; release snapping does
                    // nothing for these states either.
                    if (state == TimeTaskState.WHOLE_LEFT_STATE || state == TimeTaskState.WHOLE_RIGHT_STATE) {
                        // 什么也不做
                        break;
                    }

                    isHandlingMove = true;
                    float moveX = event.getX();
                    float moveY = event.getY();
                    // Pointer displacement in parent coordinates since the down: current view x
                    // plus local pointer x, minus the same sum at the down.
                    float deltaX = getX() + moveX - viewX - touchDownX;
                    float deltaY = moveY - touchDownY;
                    if (isDragging) {
                        // A positive delta only raises the record; a zero or negative one replaces
                        // it whenever lower, so once the pointer is back left of the start the
                        // record follows the leftmost point.
                        if (deltaX > 0) {
                            if (deltaX > maxDeltaX) {
                                maxDeltaX = deltaX;
                            }
                        } else {
                            if (deltaX < maxDeltaX) {
                                maxDeltaX = deltaX;
                            }
                        }
                        // With density 3 the window is 30 to 60 px; a direction once set is not
                        // cleared by later moves, so a drag passing 40 px on its way to 100 px
                        // still counts as rightward.
                        if (maxDeltaX > minSlideDistanceX && maxDeltaX < maxSlideDistanceX) {
                            horizontalDirection = 1;
                        } else if (maxDeltaX < -minSlideDistanceX && maxDeltaX > -maxSlideDistanceX) {
                            horizontalDirection = 2;
                        }

                        if (deltaY > 0) {
                            if (deltaY > maxDeltaY) {
                                maxDeltaY = deltaY;
                            }
                        } else {
                            if (deltaY < maxDeltaY) {
                                maxDeltaY = deltaY;
                            }
                        }
                        Log.d(TAG, "max y duration = " + maxDeltaY);
                        if (maxDeltaY > minSlideDistanceY && maxDeltaY < maxSlideDistanceY) {
                            verticalDirection = 1;
                        } else if (maxDeltaY < -minSlideDistanceY && maxDeltaY > -maxSlideDistanceY) {
                            verticalDirection = 2;
                        }
                    }

                    // Adds the pointer's horizontal offset to the current translation so the grab
                    // point stays under the finger; there is no horizontal bound.
                    setTranslationX(getX() + (moveX - touchDownX) - getLeft());
                    float centerY = getY();
                    // getY is the view's top; inside the top or bottom edge band the view moves
                    // only when the recorded vertical direction points away from that edge.
                    if (centerY < edgeMargin || centerY > screenHeight - getHeight() - edgeMargin) {
                        // 检查边界值
                        if (centerY < edgeMargin + edgeMargin / 2 && verticalDirection == 1) {
                            setTranslationY(getTranslationY() + (moveY - touchDownY));
                        } else if (centerY > screenHeight - getHeight() - edgeMargin - edgeMargin / 2
                                && verticalDirection == 2) {
                            setTranslationY(getTranslationY() + (moveY - touchDownY));
                        }
                    } else if (getTranslationY() + getTop() + (moveY - touchDownY) < edgeMargin
                            || getTranslationY() + getTop() + (moveY - touchDownY) > screenHeight - getHeight() - edgeMargin) {
                    } else {
                        // Outside the bands a move is applied only if the new top stays between
                        // edgeMargin and screenHeight - height - edgeMargin; e.g. screen 2000,
                        // view 150, margin 60 gives 60 to 1790.
                        setTranslationY(getTranslationY() + (moveY - touchDownY));
                    }
                    isHandlingMove = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Snapping runs first because performOnExpand may clear shouldNotifySlide, which
                // the check below reads.
                performOnState();

                if (shouldNotifySlide) {
                    if (horizontalDirection == 1) {
                        if (slideListener != null) {
                            slideListener.onSlideRight();
                        }
                        horizontalDirection = 0;
                    }
                    if (horizontalDirection == 2) {
                        if (slideListener != null) {
                            slideListener.onSlideLeft();
                        }
                        horizontalDirection = 0;
                    }
                }
                isDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                performOnState();
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnSlideListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public static int setScreenWidth(TimeTaskRootLayout instance, int value) {
        instance.screenWidth = value;
        return instance.screenWidth;
    }

    public static int setScreenHeight(TimeTaskRootLayout instance, int value) {
        instance.screenHeight = value;
        return instance.screenHeight;
    }
}
