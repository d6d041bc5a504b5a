/*
 * Decides whether a list item counts as seen and keeps the set of item ids already reported, so
 * each item is reported at most once until reset clears it.
 */
package com.nearme.play.sdk.task.floating.listreport;

import android.graphics.Rect;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 曝光计算类
 */
public class ExposureDetector {
    private final float visibleRatioThreshold;
    /**
     * Used as a set: only key presence is checked, and the value is always true.
     */
    private final Map<Long, Boolean> exposedItems = new HashMap<>();

    public ExposureDetector(float visibleRatioThreshold) {
        this.visibleRatioThreshold = visibleRatioThreshold;
    }

    /**
     * 判断当前Item是否曝光，判断条件：View的可视高度占比大于等于设定的阈值
     *
     */
    public boolean isItemExposed(View itemView) {
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen, which counts
        // as not exposed.
        if (itemView.getGlobalVisibleRect(rect)) {
            int viewHeight = itemView.getHeight();
            int visibleHeight = rect.bottom - rect.top;
            // With height 200 and 120 visible pixels the ratio is 0.6, which passes a 0.5
            // threshold; a zero-height view with nothing visible yields NaN, which never passes.
            float visibleRatio = (float) visibleHeight / viewHeight;
            return visibleRatio >= visibleRatioThreshold;
        }
        return false;
    }

    public boolean isItemReported(long itemId) {
        return exposedItems.containsKey(itemId);
    }

    public void markItemAsReported(long itemId) {
        exposedItems.put(itemId, true);
    }

    public void reset() {
        exposedItems.clear();
    }
}
