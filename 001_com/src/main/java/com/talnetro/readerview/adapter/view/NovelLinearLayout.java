/*
 * LinearLayout for a reader page that can take touches away from its children while a scroll flag
 * is set. It passes its own touches to an inner listener only while it sits near the window's left
 * edge. Without a listener, the layout consumes no touches.
 */
package com.talnetro.readerview.adapter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 自定义LinearLayout
 */
public class NovelLinearLayout extends LinearLayout {

    private boolean scrolling;
    @Nullable
    private OnInnerTouchListener innerTouchListener;

    public NovelLinearLayout(Context context) {
        super(context);
    }

    public NovelLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * While scrolling is true every event is intercepted, so children receive a cancel and no
     * further events of that gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(ev);
        return scrolling || onInterceptTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A left edge within 100 px of the window's left edge means the page is nearly settled on
        // screen. For example, a neighbour page at x 1080 returns false and does not consume the
        // event.
        int[] location = new int[2];
        this.getLocationInWindow(location);
        if (null != innerTouchListener && Math.abs(location[0]) <= 100) {
            return this.innerTouchListener.onTouch(event);
        } else {
            return false;
        }
    }

    public void setInnerOnTouchListener(@NonNull OnInnerTouchListener listener) {
        this.innerTouchListener = listener;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public interface OnInnerTouchListener {
        boolean onTouch(MotionEvent event);
    }
}
