/*
 * Stand-in for the OEM framework wrapper library com.color.inner (not served by the registry):
 * ApplicationInfoWrapper reads the platform's ApplicationInfo; the OEM freeze state is kept per ApplicationInfo here.
 */
package com.color.inner.content.pm;

import android.content.pm.ApplicationInfo;

import java.util.Map;
import java.util.WeakHashMap;

public final class ApplicationInfoWrapper {
    private static final Map<ApplicationInfo, Integer> FREEZE_STATES = new WeakHashMap<>();

    private ApplicationInfoWrapper() {
    }

    public static String getBaseCodePath(ApplicationInfo info) {
        return info.getBaseCodePath();
    }

    public static int getVersionCode(ApplicationInfo info) {
        return info.versionCode;
    }

    public static boolean isSystemApp(ApplicationInfo info) {
        return info.isSystemApp();
    }

    public static int getColorFreezeState(ApplicationInfo info) {
        synchronized (FREEZE_STATES) {
            Integer state = FREEZE_STATES.get(info);
            return state == null ? 0 : state;
        }
    }

    public static void setColorFreezeState(ApplicationInfo info, int state) {
        synchronized (FREEZE_STATES) {
            FREEZE_STATES.put(info, state);
        }
    }
}
