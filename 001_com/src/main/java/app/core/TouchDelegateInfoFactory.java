package app.core;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Map;

/**
 * A factory class that creates a TouchDelegateInfo object from
 * the provided map of regions to views.
 */
public final class TouchDelegateInfoFactory {

    /**
     * The map is passed as is to the platform constructor, which needs API level 29 or higher.
     */
    public static AccessibilityNodeInfo.TouchDelegateInfo createTouchDelegateInfo(Map area) {

        return new AccessibilityNodeInfo.TouchDelegateInfo(area);
    }
}
