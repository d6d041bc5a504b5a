package app.core;

import android.content.Context;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;

/**
 * The line of system the app runs on, from the version property each line's ROM sets, and which
 * launcher settings provider the ROM has, found by asking the package manager for it.
 */
public final class RomType {
    private RomType() {
    }

    /** A system of the Oplus line: it names its ROM version under ro.build.version.oplusrom. */
    public static boolean isOplus() {
        return !TextUtils.isEmpty(SystemProperties.get("ro.build.version.oplusrom"));
    }

    public static boolean usesOplusFavoritesProvider() {
        return hasProvider("com.android.launcher.OplusFavoritesProvider");
    }

    public static boolean usesAndroidLauncherSettings() {
        return hasProvider("com.android.launcher.settings");
    }

    private static boolean hasProvider(String authority) {
        Context context = AppUtil.getAppContext();
        return context != null && context.getPackageManager().resolveContentProvider(authority, 0) != null;
    }
}
