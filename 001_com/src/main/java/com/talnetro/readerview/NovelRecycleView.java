/*
 * A RecyclerView that scrolls normally and also reports single taps to an optional listener. Each
 * touch event first goes through the regular RecyclerView handling, then into a gesture detector.
 * The detector's only override forwards onSingleTapUp to the listener set through
 * setSimpleOnGestureListener.
 */
package com.talnetro.readerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class NovelRecycleView extends RecyclerView {

    /**
     * Receives single taps. While null, taps are reported as unhandled and nothing else happens.
     */
    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener;
    /**
     * Field initializers run after the super constructor, so getContext() is already available
     * here.
     */
    private final GestureDetectorCompat mGestureDetector = new
            GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(@NonNull MotionEvent e) {
            if (mSimpleOnGestureListener != null) {
                mSimpleOnGestureListener.onSingleTapUp(e);
                return true;
            }
            return false;
        }
    });

    public NovelRecycleView(@NonNull Context context) {
        this(context, null, 0);
    }

    public NovelRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The scroll handling result is returned as is. The detector's own return value never
        // affects it.
        boolean result = super.onTouchEvent(e);

        // RecyclerView reports scroll states 0, 1 and 2, so this check passes for every event,
        // including events during a drag or fling.
        if (getScrollState() < 5) {
            mGestureDetector.onTouchEvent(e);
        }

        return result;
    }

    public void setSimpleOnGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        mSimpleOnGestureListener = listener;
    }
}
