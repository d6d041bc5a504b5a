/*
 * First chain step: it turns the request's permission and description arrays into PermissionInfo
 * entries that later steps read and update. For each name it picks the name to check on this
 * Android version. It then records the system grant state, the group, the description and whether
 * the entry is ignored. After that it runs next synchronously.
 */
package org.brivirel.bridge.permission.card;

import android.Manifest;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.permission.PermissionUtilsKt;

public class ProcessPermissionDataHandler extends BasePermissionHandler implements PermissionHandler {
    private static final String TAG = "ProcessPermissionData";

    @Override
    public void handle(RequestPermission request, Runnable next) {
        Log.d(TAG, "process permission info");
        // Stored in the inherited field that the helper methods read.
        this.requestPermission = request;
        // check the permissions to see which ones may need to be shown to the user and which ones have already been granted.
        initPermissionInfoList();

        next.run();
    }

    private String getAlternativePermission(String permission) {
        // Below API 33 the three media read permissions don't exist, so READ_EXTERNAL_STORAGE is
        // checked in their place. On 33 and up, and for any other name, the result is null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (Manifest.permission.READ_MEDIA_AUDIO.equals(permission)
                    || Manifest.permission.READ_MEDIA_IMAGES.equals(permission)
                    || Manifest.permission.READ_MEDIA_VIDEO.equals(permission)) {
                return Manifest.permission.READ_EXTERNAL_STORAGE;
            }
        }
        return null;
    }

    private void initPermissionInfoList() {
        String[] permissions = requestPermission.permissions;
        String[] permissionsDescs = requestPermission.permissionsDescs;
        List<PermissionInfo> permissionInfos = requestPermission.permissionInfoList;
        // Entries are appended to an existing list rather than replacing it.
        if (permissionInfos == null) {
            permissionInfos = new ArrayList<>();
        }
        for (int i = 0; i < permissions.length; i++) {
            PermissionInfo permissionInfo = new PermissionInfo();
            String permission = permissions[i];
            permissionInfo.alternativePermission = getAlternativePermission(permission);
            // The original name stays in permission, while the state, group and ignore checks
            // below use the substituted name. For example, on API 32 READ_MEDIA_IMAGES is stored
            // as is but checked as READ_EXTERNAL_STORAGE.
            permissionInfo.permission = permissions[i];
            String alternativePermission = getAlternativePermission(permission);
            if (!TextUtils.isEmpty(alternativePermission)) {
                // use alternative permission instead
                permissionInfo.alternativePermission = alternativePermission;
                permission = alternativePermission;
            }
            permissionInfo.systemGrantState = getSystemPermissionGranted(requestPermission.getContext(), permission);
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                // When READ_PHONE_STATE isn't granted, the privileged phone state permission is
                // checked and its state replaces the first one.
                if (!isSystemGranted(permissionInfo.systemGrantState)) {
                    permissionInfo.systemGrantState = getSystemPermissionGranted(requestPermission.getContext(),
                            "android.permission.READ_PRIVILEGED_PHONE_STATE");
                }
            }
            permissionInfo.permissionGroup = PermissionUtilsKt.getPermissionGroup(permission);
            if (permissionsDescs != null) {
                // Indexed by i because isValid requires the two arrays to match in length whenever
                // descriptions are given.
                permissionInfo.permissionDescription = permissionsDescs[i];
            }
            permissionInfo.needIgnore = isPermissionShouldIgnore(permission);
            permissionInfos.add(permissionInfo);
        }
        requestPermission.permissionInfoList = permissionInfos;
    }

    /**
     * Whether the permission is skipped on the current Android version.
     */
    public boolean isPermissionShouldIgnore(String permission) {
        // For example, BLUETOOTH_SCAN is ignored up to API 30 and kept from 31, while
        // WRITE_EXTERNAL_STORAGE is ignored from API 33.
        switch (permission) {
            case android.Manifest.permission.BLUETOOTH_CONNECT:
            case android.Manifest.permission.BLUETOOTH_SCAN:
                return Build.VERSION.SDK_INT <= Build.VERSION_CODES.R;
            case android.Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
            default:
                return false;
        }
    }
}
