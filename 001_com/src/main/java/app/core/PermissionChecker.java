package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether this app lacks a permission. */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    public static boolean isPermissionDenied(Context context, String permission) {
        return context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }
}
