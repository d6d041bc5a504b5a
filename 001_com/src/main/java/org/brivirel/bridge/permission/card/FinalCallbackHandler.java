/*
 * Last link of the permission chain: it reports the outcome to the request's callback and then
 * clears the request. It never calls next, so nothing after it in the chain runs.
 */
package org.brivirel.bridge.permission.card;

import android.util.Log;

import org.brivirel.bridge.permission.PermissionCallback;

public class FinalCallbackHandler implements PermissionHandler {
    private static final String TAG = "FinalCallbackHandler";
    
    @Override
    public void handle(RequestPermission request, Runnable next) {
        Log.d(TAG, "Executing final callback");
        PermissionCallback callback = request.getPermissionCallback();
        
        // Without a callback it returns before clear, so the request keeps its fields.
        if (callback == null) {
            Log.w(TAG, "No callback provided");
            return;
        }
        
        // Check if all permissions are granted
        boolean allGranted = true;
        for (PermissionInfo info : request.getPermissionInfoList()) {
            // Ignored entries don't count. Any other state but 0, including the default -2 of an
            // entry never checked, counts as not granted. An empty list counts as all granted.
            if (!info.needIgnore && info.hapGrantState != 0) {
                allGranted = false;
                break;
            }
        }
        
        Log.d(TAG, "allGranted: " + allGranted);
        if (allGranted) {
            Log.d(TAG, "All permissions granted");
            callback.onPermissionAccept();
        } else {
            callback.onPermissionReject(request.getRejectReason(), false);
        }
        
        request.clear();
    }
}
