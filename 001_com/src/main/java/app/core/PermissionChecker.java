package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

import app.core.v100800.HostWhitelist;

/** Whether this app lacks a permission. */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    public static boolean isPermissionDenied(Context context, String permission) {
        return context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    /** Whether an oaps request may go through the store's provider (AppJumper): its path is on HostWhitelist while that is on. */
    public static boolean isAllowed(Context context, String host, String path) {
        return !HostWhitelist.enabled || HostWhitelist.PATH_WHITELIST.contains(path);
    }
}
