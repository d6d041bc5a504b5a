package app.core;

import android.content.Context;

import com.nearme.common.util.AppUtil;

/** Which launcher settings provider this ROM has, found by asking the package manager for it. */
public class RomType {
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
