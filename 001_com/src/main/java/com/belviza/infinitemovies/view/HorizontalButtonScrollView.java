/*
 * Shows or hides a pair of left and right ImageView arrows to match how far this horizontal scroll
 * view can still move. On every computeScroll pass it re-reads the scroll offset and content range
 * and compares them with the width given to setScreenWidth. The arrows only react once that setter
 * and the two button setters have been called; until then the width is 0 and missing buttons are
 * skipped.
 */
package com.belviza.infinitemovies.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class HorizontalButtonScrollView extends HorizontalScrollView {
    /**
     * screenWidth is the visible width used in every comparison; while it is 0, content of any
     * non-zero range counts as scrollable.
     */
    private int scrollOffset, scrollRange, screenWidth;
    public ImageView leftButton, rightButton;

    public HorizontalButtonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void computeScroll() {
        scrollOffset = computeHorizontalScrollOffset();
        scrollRange = computeHorizontalScrollRange();
        // Content no wider than the view cannot scroll, so both arrows hide. Otherwise, with range
        // 1000 and width 400, offset 0 shows only the right arrow, 300 shows both, and 600 or more
        // shows only the left.
        if (scrollRange <= screenWidth) {
            if (leftButton != null) {
                leftButton.setVisibility(INVISIBLE);
            }
            if (rightButton != null) {
                rightButton.setVisibility(INVISIBLE);
            }
        } else {
            if (scrollOffset == 0) {
                if (leftButton != null) {
                    leftButton.setVisibility(INVISIBLE);
                }
                if (rightButton != null) {
                    rightButton.setVisibility(VISIBLE);
                }
            }
            if (scrollOffset > 0 && scrollOffset < scrollRange - screenWidth) {
                if (leftButton != null) {
                    leftButton.setVisibility(VISIBLE);
                }
                if (rightButton != null) {
                    rightButton.setVisibility(VISIBLE);
                }
            }
            if (scrollOffset >= scrollRange - screenWidth) {
                if (leftButton != null) {
                    leftButton.setVisibility(VISIBLE);
                }
                if (rightButton != null) {
                    rightButton.setVisibility(INVISIBLE);
                }
            }
        }
        super.computeScroll();
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        scrollOffset = computeHorizontalScrollOffset();
        scrollRange = computeHorizontalScrollRange();
    }

    public void setLeftButton(ImageView leftButton) {
        this.leftButton = leftButton;
    }

    public void setRightButton(ImageView rightButton) {
        this.rightButton = rightButton;
    }
}
