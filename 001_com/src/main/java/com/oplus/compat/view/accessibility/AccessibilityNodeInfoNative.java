/*
 * Reads the real class name of an accessibility node. It picks a source by version check: the
 * node's extras bundle, the AccessibilityNodeInfoWrapper, or the compat helper class. When none of
 * the checks pass, it throws UnSupportedApiVersionException.
 */
package com.oplus.compat.view.accessibility;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.RequiresApi;

import com.oplus.compat.utils.util.UnSupportedApiVersionException;
import com.oplus.compat.utils.util.VersionUtils;
import com.oplus.compatsdk.annotation.OplusCompatibleMethod;
import com.oplus.inner.view.accessibility.AccessibilityNodeInfoWrapper;

/**
 * {@link android.view.accessibility.AccessibilityNodeInfo}'s native methods
 */
public class AccessibilityNodeInfoNative {
    private AccessibilityNodeInfoNative() {
    }

    /**
     * Returns the real class name of the given node.
     *
     * @throws UnSupportedApiVersionException if the version is not supported
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static CharSequence getRealClassName(AccessibilityNodeInfo info) throws UnSupportedApiVersionException {
        // The checks run newest first, so the S branch wins whenever more than one would pass. On
        // that branch a null node or one without extras gives null rather than an exception.
        if (VersionUtils.isS()) {
            if (info == null || !info.hasExtras()) {
                return null;
            }
            return info.getExtras().getCharSequence("realClassName");
        } else if (VersionUtils.isOsVersion11_3()) {
            return AccessibilityNodeInfoWrapper.getRealClassName(info);
        } else if (VersionUtils.isQ()) {
            return (CharSequence) getRealClassNameCompat(info);
        }
        // Reached only when the S, 11.3 and Q checks all fail.
        throw new UnSupportedApiVersionException("not supported before Q");
    }

    /**
     * Declared as Object, so the caller above casts the result to CharSequence.
     */
    @OplusCompatibleMethod
    private static Object getRealClassNameCompat(AccessibilityNodeInfo info) {
        return AccessibilityNodeInfoNativeOplusCompat.getRealClassNameCompat(info);
    }
}
