// Stand-in for com.baidu.swan.apps.prepose.util.SwanAppDebugUtil of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. The package-server environment is picked
// in the runtime's debug panel, which this build does not have, so the online one (0) is in use.
package com.baidu.swan.apps.prepose.util;

public final class SwanAppDebugUtil {
    private static final int PMS_HOST_ENV_ONLINE = 0;

    private SwanAppDebugUtil() {
    }

    /** The panel's switch that lets any app fetch light-frame data ahead; off without the panel. */
    public static boolean getLightFramePrefetchSwitch() {
        return false;
    }

    /** The panel's switch that forces the light frame; off without the panel. */
    public static boolean getLightFrameSwitch() {
        return false;
    }

    /** A local-debug launch comes from the panel's debug package; none without the panel. */
    public static boolean isLocalDebug() {
        return false;
    }

    public static boolean isRemoteDebug(String remoteDebug) {
        return !android.text.TextUtils.isEmpty(remoteDebug);
    }

    public static int getPmsHostEnv() {
        return PMS_HOST_ENV_ONLINE;
    }
}
