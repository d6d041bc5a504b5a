package com.oplus.compat.view.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

import com.oplus.inner.view.accessibility.AccessibilityNodeInfoWrapper;

public class AccessibilityNodeInfoNativeOplusCompat {

    public static Object getRealClassNameCompat(AccessibilityNodeInfo info) {
        return AccessibilityNodeInfoWrapper.getRealClassName(info);
    }
}
