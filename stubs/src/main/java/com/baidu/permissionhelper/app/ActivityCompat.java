// Stand-in for com.baidu.permissionhelper.app.ActivityCompat of Baidu's permission helper library
// (no registry serves it): called members only (the callback type a permission request keeps).
package com.baidu.permissionhelper.app;

public final class ActivityCompat {
    private ActivityCompat() {
    }

    public interface OnRequestPermissionsResultCallback {
    }
}
