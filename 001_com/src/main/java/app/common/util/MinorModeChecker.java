// Stand-in for the system's minor mode (a device service the tree only queries; where the system keeps it is not shown): not supported, off.
package app.common.util;

import android.content.Context;

public final class MinorModeChecker {
    private MinorModeChecker() {
    }

    public static boolean isSupported(Context context) {
        return false;
    }

    public static boolean isEnabled(Context context) {
        return false;
    }

    /** No age range without a minor mode: 0, as the ad SDK's default custom provider answers it. */
    public static int ageRange(Context context) {
        return 0;
    }
}
