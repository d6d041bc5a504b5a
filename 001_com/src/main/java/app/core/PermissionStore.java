/*
 * Reads and writes per-app permission rows through the content provider at
 * PermissionProvider.getContentUri, where each row carries appId, permission, permission_group and
 * mode. Inserts always go group by group: updatePermissions maps each permission to its group and
 * hands it to updatePermissionGroups, which bulk-inserts one row per permission in that group. The
 * public grant, revoke and clear methods send a change notification for the appId only when the
 * provider reports affected rows. Query and write failures are logged and treated as no data or no
 * change.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import com.nearme.instant.common.utils.LogUtility;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.permission.PermissionUtilsKt;
import org.brivirel.bridge.permission.RuntimePermissionManager;

public class PermissionStore {

    /**
     * Log tag used for every provider failure this class reports.
     */
    public static final String TAG = "Permission";

    /**
     * Returns one mode per requested permission, in request order; a permission with no stored row
     * gets 1, the same value grantPermissions writes for a non-persistent grant. Example: stored
     * {A:0} and request {A,B} give {0,1}.
     */
    public static int[] getModes(Context context, String appId, String[] permissions) {
        Map<String, Integer> infos = getPermissions(context, appId);
        int[] modes = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            Integer mode = infos.get(permissions[i]);
            modes[i] = mode != null ? mode : 1;
        }
        return modes;
    }

    public static void clearPermissions(Context context, String appId) {
        // Stays 0 when delete throws, so a failed delete sends no notification.
        int count = 0;
        try {
            count = context.getContentResolver().delete(PermissionProvider.getContentUri(context),
                    "appId=?", new String[]{appId});
        } catch (Exception e) {
            LogUtility.e(TAG, "clearPermissions: ", e);
        }
        if (count <= 0) {
            return;
        }
        notifyPermissionsChanged(context, appId);
    }

    /**
     * Revoking writes mode 0 for every permission in each group rather than deleting the rows.
     */
    public static void revokePermissionGroups(Context context, String appId, String[] groups) {
        if (updatePermissionGroups(context, appId, groups, 0)) {
            notifyPermissionsChanged(context, appId);
        }
    }

    public static void revokePermissions(Context context, String appId, String[] permissions) {
        if (updatePermissions(context, appId, permissions, 0)) {
            notifyPermissionsChanged(context, appId);
        }
    }

    public static void notifyPermissionsChanged(Context context, String appId) {
        PermissionProvider.notifyPermissionChanged(context, Collections.singleton(appId));
    }

    /**
     * Keyed by group, so the several rows of one group (one per permission) collapse to a single
     * entry whose mode comes from whichever of those rows the cursor returns last.
     */
    public static Map<String, Integer> getPermissionGroups(Context context, String appId) {
        Map<String, Integer> permissions = new HashMap<>();
        String[] projection = {"permission_group", "mode"};
        String selection = "appId=?";
        String[] selectionArgs = {appId};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(PermissionProvider.getContentUri(context), projection,
                    selection, selectionArgs, null);
        } catch (Exception e) {
            LogUtility.e(TAG, "queryPermissionGroups: ", e);
        }
        // A null cursor, from a failed query or an empty provider answer, yields an empty map.
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    permissions.put(cursor.getString(0), cursor.getInt(1));
                }
            } finally {
                cursor.close();
            }
        }
        return permissions;
    }

    /**
     * Maps each stored permission of appId to its mode; if a permission has several rows, the last
     * one read wins.
     */
    public static Map<String, Integer> getPermissions(Context context, String appId) {
        Map<String, Integer> permissions = new HashMap<>();
        String[] projection = {"permission", "mode"};
        String selection = "appId=?";
        String[] selectionArgs = {appId};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(PermissionProvider.getContentUri(context), projection,
                    selection, selectionArgs, null);
        } catch (Exception e) {
            LogUtility.e(TAG, "queryPermissions: ", e);
        }
        if (null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    permissions.put(cursor.getString(0), cursor.getInt(1));
                }
            } finally {
                cursor.close();
            }
        }
        return permissions;
    }

    public static void grantPermissionGroups(Context context, String appId, String[] groups) {
        if (updatePermissionGroups(context, appId, groups, 1)) {
            notifyPermissionsChanged(context, appId);
        }
    }

    public static void grantPermissions(
            Context context, String appId, String[] permissions, boolean persistent) {
        // Mode 2 marks a persistent grant and 1 a non-persistent one, while revocation writes 0.
        int mode = persistent
                ? 2
                : 1;
        if (updatePermissions(context, appId, permissions, mode)) {
            notifyPermissionsChanged(context, appId);
        }
    }

    /**
     * Tests only whether a row exists, so a revoked permission stored with mode 0 still counts as
     * present.
     */
    public static boolean hasPermission(Context context, String appId, String permission) {
        return getPermissions(context, appId).containsKey(permission);
    }

    /**
     * Returns true when at least one group's bulk insert reports rows written. A group whose
     * insert throws is logged and the loop moves on, so groups written earlier stay written.
     */
    public static boolean updatePermissionGroups(
            Context context, String appId, String[] groups, int mode) {
        boolean changed = false;
        for (String group : groups) {
            // Every permission of the group gets a row with the same mode and group name, so the
            // whole group changes together.
            String[] perms = RuntimePermissionManager.getPermissionsInGroup(group);
            ContentValues[] cvs = new ContentValues[perms.length];
            for (int i = 0; i < perms.length; i++) {
                ContentValues cv = new ContentValues();
                cv.put("appId", appId);
                cv.put("permission", perms[i]);
                cv.put("mode", mode);
                cv.put("permission_group", group);
                cvs[i] = cv;

                // 同步通知开关状态
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (perms[i].equals("android.permission.POST_NOTIFICATIONS")) {
                        // A null answer from PackageSupportChecker leaves the notification switch untouched.
                        Boolean notifyEnabled = PackageSupportChecker.queryItemPermission(appId);
                        if (null != notifyEnabled) {
                            if (mode == 0) {
                                if (!notifyEnabled) {
                                    PackageSupportChecker.setNotifyEnabled(appId);
                                }
                            } else {
                                if (notifyEnabled) {
                                    PackageSupportChecker.setNotifyDisabled(appId);
                                }
                            }
                        }
                    }
                }
            }
            try {
                if (context.getContentResolver().bulkInsert(PermissionProvider.getContentUri(context), cvs) > 0) {
                    changed = true;
                }
            } catch (Exception e) {
                LogUtility.e(TAG, "failed to insert permissionTable", e);
            }
        }
        return changed;
    }

    /**
     * Each permission is widened to its whole group, so granting one permission rewrites every
     * permission in that group. Two permissions from the same group make the group be written
     * twice.
     */
    public static boolean updatePermissions(
            Context context, String appId, String[] permissions, int mode) {
        boolean changed = false;
        for (String permission : permissions) {
            if (updatePermissionGroups(
                    context, appId, new String[]{PermissionUtilsKt.getPermissionGroup(permission)}, mode)) {
                changed = true;
            }
        }
        return changed;
    }
}
