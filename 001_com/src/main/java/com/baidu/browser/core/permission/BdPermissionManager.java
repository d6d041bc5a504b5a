/*
 * Keeps a single process-wide map from permission request codes to result callbacks. Code that
 * receives a permission result can look up the callback that was registered for its request code.
 * Adds, lookups and removals synchronize on the class object, so they can be called from different
 * threads.
 */
package com.baidu.browser.core.permission;

import com.baidu.permissionhelper.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

public class BdPermissionManager {
    /**
     * Created eagerly when the class loads; getInstance() always returns this same object.
     */
    private static BdPermissionManager INSTANCE = new BdPermissionManager();
    private Map<Integer, ActivityCompat.OnRequestPermissionsResultCallback> mCallbacks = new HashMap<>();

    private BdPermissionManager() {
    }

    public void addPermissionCallback(int requestCode, ActivityCompat.OnRequestPermissionsResultCallback callback) {
        if (mCallbacks == null) {
            return;
        }

        synchronized (BdPermissionManager.class) {
            // A second registration for the same request code replaces the first, so only the
            // latest callback is kept.
            if (mCallbacks.containsKey(requestCode)) {
                mCallbacks.remove(requestCode);
            }
            mCallbacks.put(requestCode, callback);
        }
    }

    /**
     * Reads under the same lock as add and remove; returns null when nothing is registered.
     */
    public ActivityCompat.OnRequestPermissionsResultCallback getPermissionCallback(int requestCode) {

        synchronized (BdPermissionManager.class) {
            if (mCallbacks != null && mCallbacks.containsKey(requestCode)) {
                return mCallbacks.get(requestCode);
            }
        }

        return null;
    }

    /**
     * Does nothing when no callback is registered for the code.
     */
    public void removePermissionCallback(int requestCode) {
        synchronized (BdPermissionManager.class) {
            if (mCallbacks != null && mCallbacks.containsKey(requestCode)) {
                mCallbacks.remove(requestCode);
            }
        }
    }

    public static BdPermissionManager getInstance() {
        return INSTANCE;
    }
}
