package app.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** The location permission of the app that runs the location clients. */
public final class LocationPermissions {
    private LocationPermissions() {
    }

    /** Whether the permission is asked at run time (Android 6 and later, for an app that targets it). */
    public static boolean isRequired(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
    }

    /** Whether the app holds the fine or the coarse location permission. */
    public static boolean isGranted(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
