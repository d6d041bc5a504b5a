/*
 * Checks a list of permissions for the calling or own process through PkgMgrTool and reports
 * whether all of them are granted.
 */
package com.ixtavio.cmn.utils;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.pkg.PkgMgrTool;

public class PermissionUtils {

    private static final String TAG = "PermissionUtils";

    public static boolean hasNeedPermissions(Context context, String[] permissions) {
        // Starts true, so a null context, a null array or an empty array counts as all granted;
        // the loop logs and stops at the first missing permission.
        boolean result = true;
        if (context != null && permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                if (!PkgMgrTool.checkCallingOrSelfPermission(context, permission)) {
                    result = false;
                    LogTool.w(TAG, "don't have permission=" + (permission != null ? permission : "null"));
                    break;
                }
            }
        }
        return result;
    }
}
