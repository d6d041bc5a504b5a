package app.core;

import android.content.Context;

import app.core.v100800.AppVersionChecker;

import java.util.Map;

/** Whether the store an oaps request goes to (its host: "mk", "gc") answers through its provider: it declares an oaps version. */
public final class SupportChecker {
    private SupportChecker() {
    }

    public static boolean isSupported(Context context, Map<String, Object> params) {
        return AppInstallChecker.getMetaDataInt(context, "oaps_version_code", ParamsWriter.of(params).getHost()) > 0;
    }

    /** Whether the game center is installed at the version or later (OapsNavigator's home pages). */
    public static boolean isVersionSupported(Context context, int minVersion) {
        return AppVersionChecker.isVersionAtLeast(context, PackageNameConstants.getGameCenterPackage(), minVersion);
    }
}
