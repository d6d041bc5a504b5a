/*
 * Stand-in for the OEM framework wrapper library com.oplus.inner (not served by the registry):
 * AccessibilityNodeInfoWrapper: off an OEM system a node reports no other class name than its own.
 */
package com.oplus.inner.view.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityNodeInfoWrapper {

    private AccessibilityNodeInfoWrapper() {
    }

    public static CharSequence getRealClassName(AccessibilityNodeInfo info) {
        return info == null ? null : info.getClassName();
    }
}
