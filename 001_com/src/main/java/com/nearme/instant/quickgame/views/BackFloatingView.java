/*
 * A floating bar shows an app name with a back area and a close button, and moves its own window
 * up and down. Taps on the back area or the close icon go to a Callback2 listener set through
 * setListener. Dragging uses two handlers. onInterceptTouchEvent records the starting touch and
 * window Y on a down event, and claims the gesture once vertical travel passes the touch slop.
 * After that, onTouchEvent moves the window through the WindowManager and LayoutParams supplied by
 * setWindowParams, clamped between top and bottom margins that depend on orientation.
 */
package com.nearme.instant.quickgame.views;

import app.core.DensityUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.instant.quickgame.R;
import com.nearme.play.log.QGLog;

public class BackFloatingView extends FrameLayout {
    public static final String TAG = "BackFloatingView";
    public TextView appNameView;
    public ImageView closeButton;
    public LinearLayout backArea;

    public Callback2 listener;

    /**
     * Raw screen Y of the last down event, paired with the window Y at that moment; every move is
     * measured from this pair rather than from the previous move.
     */
    public float touchDownY;
    public float startWindowY;
    /**
     * Set by interception once the slop is exceeded and cleared on up or cancel; onTouchEvent
     * moves the window only while it is true.
     */
    public boolean isDragging = false;
    /**
     * Pixel distance a finger may travel before the gesture counts as a drag, read from the
     * platform configuration in the constructor.
     */
    public int touchSlop;

    // 悬浮窗距屏幕上下边缘的边距（dp）
    public static final int PORTRAIT_MARGIN_TOP = 95;
    public static final int PORTRAIT_MARGIN_BOTTOM = 63;
    public static final int LANDSCAPE_MARGIN_TOP = 40;
    public static final int LANDSCAPE_MARGIN_BOTTOM = 40;

    /**
     * Both stay null until setWindowParams is called; while either is null a drag is consumed but
     * the window does not move.
     */
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;

    /**
     * Orientation is read from the current configuration on each call, so the margin applied
     * follows a rotation even in the middle of a drag.
     */
    private int getMarginTop() {
        return isLandscape() ? LANDSCAPE_MARGIN_TOP : PORTRAIT_MARGIN_TOP;
    }

    private int getMarginBottom() {
        return isLandscape() ? LANDSCAPE_MARGIN_BOTTOM : PORTRAIT_MARGIN_BOTTOM;
    }

    public BackFloatingView(@NonNull Context context) {
        this(context, null);
    }

    public BackFloatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackFloatingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化视图
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        initViews();
    }

    /**
     * Inflates the layout into this view and wires the two click targets; the three view IDs must
     * exist in the layout, or findViewById returns null and the setOnClickListener calls throw.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_back_floating_view, this, true);

        appNameView = findViewById(R.id.tv_back_app_name);
        backArea = findViewById(R.id.ll_back_area);
        closeButton = findViewById(R.id.iv_close);

        backArea.setOnClickListener(this::onBackClicked);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    public final boolean isLandscape() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The click handlers do nothing when no listener has been set.
     */
    public final void onBackClicked(View v) {
        if (listener != null) {
            listener.onBack();
        }
    }

    public final void onCloseClicked(View v) {
        if (listener != null) {
            listener.onClose();
        }
    }

    public interface Callback2 {
        void onBack();
        void onClose();
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    public void setWindowParams(WindowManager windowManager, WindowManager.LayoutParams layoutParams) {
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 优先使用布局参数的初始Y坐标，没有布局参数时使用View的Y坐标
                if (layoutParams != null) {
                    startWindowY = layoutParams.y;
                } else {
                    startWindowY = getY();
                }
                touchDownY = ev.getRawY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - touchDownY;
                // Example: with a slop of 24 px, a 30 px vertical move exceeds it, so returning
                // true takes the gesture from the back area and close button and later events
                // arrive at onTouchEvent; smaller moves fall through, so taps still reach the
                // children.
                if (Math.abs(deltaY) > touchSlop) {
                    isDragging = true;
                    return true;
                }
                break;
            default:
                QGLog.d(TAG, "onInterceptTouchEvent, unpredicted event: " + ev);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 如果不是拖动状态，返回父布局处理
        if (!isDragging) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // 检查 WindowManager 和 LayoutParams 是否有效
                if (windowManager == null || layoutParams == null) {
                    QGLog.w(TAG, "onTouchEvent ACTION_MOVE: mWindowManager or mLayoutParams is null");
                    return true;
                }
                
                float deltaY = event.getRawY() - touchDownY;
                float newY = startWindowY + deltaY;
                int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
                float minY = DensityUtils.dpToPx(getContext(), getMarginTop());
                // Clamping keeps the whole view between the margins: with margins converting to
                // 285 px and 189 px, a 2400 px screen and a 120 px tall view, newY is limited to
                // 285..2091, so a finger dragged to 2300 leaves the window at 2091.
                float maxY = screenHeight - getHeight() - DensityUtils.dpToPx(getContext(), getMarginBottom());
                newY = Math.max(minY, Math.min(newY, maxY));
                
                // 使用 WindowManager 更新窗口位置
                layoutParams.y = (int) newY;
                // updateViewLayout repositions the window that holds this view, so the view must
                // already have been added through this WindowManager.
                windowManager.updateViewLayout(this, layoutParams);
                
                QGLog.d(TAG, "onTouchEvent ACTION_MOVE: newY=" + newY + ", minY=" + minY + ", maxY=" + maxY + ", isLandscape=" + isLandscape());
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the drag here lets the next down event start fresh through interception;
                // the up event itself is still consumed, so it does not become a click.
                isDragging = false;
                break;
            default:
                QGLog.d(TAG, "onTouchEvent, unpredicted event: " + event);
                break;
        }
        return true;
    }

    /**
     * The argument is shown as-is in the name label; nothing happens if the label was not found.
     */
    public void setBackAppName(String packageName) {
        if (appNameView != null) {
            appNameView.setText(packageName);
        }
    }
}
