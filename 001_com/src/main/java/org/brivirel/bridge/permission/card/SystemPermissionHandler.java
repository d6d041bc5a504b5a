package org.brivirel.bridge.permission.card;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.LifecycleListener;
import org.brivirel.bridge.permission.SystemPermissionManager;

/**
 * Second chain step: asks the system for the permissions it has not granted yet (through the
 * request's activity, which hands the answer to request.listener). A refusal, or another screen
 * holding the system dialog, marks the request systemRejected so the runtime step is skipped.
 */
public class SystemPermissionHandler extends BasePermissionHandler implements PermissionHandler {
    private static final String TAG = "SystemPermissionHandler";
    private static final int REQUEST_CODE = 1;

    @Override
    public void handle(RequestPermission request, Runnable next) {
        this.requestPermission = request;
        Activity activity = request.getContext();
        List<String> permissions = new ArrayList<>();
        for (PermissionInfo info : request.permissionInfoList) {
            if (!info.needIgnore && !isSystemGranted(info.systemGrantState)) {
                permissions.add(info.alternativePermission != null ? info.alternativePermission : info.permission);
            }
        }
        if (permissions.isEmpty() || !isActivityCanUse(activity)) {
            next.run();
            return;
        }
        if (!SystemPermissionManager.getDefault().tryAcquireDialog()) {
            Log.w(TAG, "another system permission dialog is showing");
            request.systemRejected = true;
            request.rejectReason = 205;
            next.run();
            return;
        }
        request.listener = new LifecycleListener() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] results, int[] grantResults) {
                if (requestCode != REQUEST_CODE) {
                    return;
                }
                request.listener = null;
                SystemPermissionManager.getDefault().releaseDialog();
                // An empty answer is a cancelled request (100); any refusal is the user's (201).
                if (grantResults.length == 0) {
                    request.systemRejected = true;
                    request.rejectReason = 100;
                }
                for (int result : grantResults) {
                    if (!isSystemGranted(result)) {
                        request.systemRejected = true;
                        request.rejectReason = 201;
                    }
                }
                refreshSystemPermissionState(changed -> next.run());
            }
        };
        activity.runOnUiThread(() -> activity.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE));
    }
}
