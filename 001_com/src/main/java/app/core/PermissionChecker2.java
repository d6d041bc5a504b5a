package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nearme.common.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform's share, pay and account switches and the permissions it asks for but does not hold, as the daily
 * statistics report them.
 */
public final class PermissionChecker2 {

    private PermissionChecker2() {
    }

    public static boolean isShareEnabled() {
        return AppPrefs.isShareEnabled();
    }

    /** chosen here: the tree holds no pay switch, so pay is on. */
    public static boolean isPayEnabled() {
        return true;
    }

    /** chosen here: the tree holds no account switch, so account is on. */
    public static boolean isAccountEnabled() {
        return true;
    }

    /** The permissions of the platform's manifest that are not granted; empty when its package info can't be read. */
    public static List<String> getDeniedPermissions() {
        List<String> denied = new ArrayList<>();
        Context context = AppUtil.getAppContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (int i = 0; i < info.requestedPermissions.length; i++) {
                    if ((info.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) == 0) {
                        denied.add(info.requestedPermissions[i]);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return denied;
    }
}
