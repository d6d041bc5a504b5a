package com.talnetro.readerview;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Puts a ScrollController in place of a ViewPager's own scroller, so its page scroll time can be set.
 */
public class PagerHelper {
    private final ScrollController scrollController;

    public PagerHelper(ViewPager pager) {
        scrollController = new ScrollController(pager.getContext());
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, scrollController);
        } catch (ReflectiveOperationException e) {
            // The pager keeps its own scroller and timing.
        }
    }

    public ScrollController getScrollController() {
        return scrollController;
    }
}
