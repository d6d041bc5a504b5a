// Stand-in for com.baidu.swan.apps.permission.SwanAppPermission of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. Permissions the app already holds are
// answered at once; the others are asked of the activity, whose answer arrives through the
// activity and is not routed back here.
package com.baidu.swan.apps.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class SwanAppPermission {
    private static final SwanAppPermission INSTANCE = new SwanAppPermission();

    public interface PermissionCallback {
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                @NonNull int[] grantResults);
    }

    public static SwanAppPermission getInstance() {
        return INSTANCE;
    }

    public void requestPermissions(Activity activity, int requestCode, @NonNull String[] permissions,
            PermissionCallback callback) {
        if (activity == null) {
            return;
        }
        int[] results = new int[permissions.length];
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
            allGranted &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            if (callback != null) {
                callback.onRequestPermissionsResult(requestCode, permissions, results);
            }
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode & 0xFFFF);
        }
    }

    /** Drops the runtime's pending permission requests; this one keeps none between calls. */
    public static void release() {
    }
}
