/*
 * A ViewPager whose touch handling can be switched off, and which can change pages through a
 * ScrollController taken from a PagerHelper. The constructor sets the controller's scroll duration
 * to 600. setCurrentItemQuick turns the controller's immediate mode on only for the duration of a
 * page change. Touch handling is skipped entirely when the pager is empty at item 0.
 */
package com.talnetro.readerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 可禁用拦截事件和set itemCurrent的viewpager
 */
public class NovelViewPager extends ViewPager {
    private final PagerHelper helper;
    /**
     * When true, the pager claims every event in onInterceptTouchEvent, and onTouchEvent then
     * returns false for it, so neither the pager nor its children act on touches.
     */
    private boolean isIntercept;

    public NovelViewPager(Context context) {
        this(context, null);
    }

    public NovelViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        helper = new PagerHelper(this);
        ScrollController scrollController = helper.getScrollController();
        scrollController.setScrollDuration(600);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isIntercept) return true;
        // An empty pager at item 0 neither intercepts nor handles touches, so events pass through.
        if (getCurrentItem() == 0 && getChildCount() == 0) return false;
        // Any exception from the base interception is swallowed, and the event is claimed by the
        // pager.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getCurrentItem() == 0 && getChildCount() == 0) return false;
        if (isIntercept) return false;
        return super.onTouchEvent(ev);
    }


    public void setCurrentItemQuick(int item) {
        ScrollController controller = helper.getScrollController();
        // Any real page change turns immediate mode on just for this call and off again
        // afterwards, so later swipes run in the normal mode. Setting the same item takes the else
        // branch, which only makes sure the flag is off.
        if (Math.abs(getCurrentItem() - item) >= 1) {
            controller.setImmediate(true);
            super.setCurrentItem(item, true);
            controller.setImmediate(false);
        } else {
            controller.setImmediate(false);
            super.setCurrentItem(item, true);
        }
    }

    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }
}
