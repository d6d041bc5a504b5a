// Stand-in for com.baidu.permissionhelper.context.ContextCompat of Baidu's permission helper
// library (no registry serves it): called members only, asking the context whether this process
// holds the permission.
package com.baidu.permissionhelper.context;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class ContextCompat {
    private ContextCompat() {
    }

    public static boolean checkPermissionGranted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
