package com.ixtavio.cmn.an.syssvc.pkg;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * 包管理工具：安装检查、版本号、权限与异形屏判断。
 */
public final class PkgMgrTool {

    private PkgMgrTool() {
    }

    private static PackageInfo getPackageInfo(Context context, String pkgName) {
        if (context == null || pkgName == null || pkgName.length() == 0) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean hasPkgInstalled(Context context, String pkgName) {
        return getPackageInfo(context, pkgName) != null;
    }

    /**
     * 未安装时返回 -1。
     */
    public static int getAppVerCode(Context context, String pkgName) {
        PackageInfo info = getPackageInfo(context, pkgName);
        return info == null ? -1 : info.versionCode;
    }

    /**
     * 未安装时返回空串。
     */
    public static String getAppVerName(Context context, String pkgName) {
        PackageInfo info = getPackageInfo(context, pkgName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static boolean checkCallingOrSelfPermission(Context context, String permission) {
        return context != null && permission != null
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 视图所在窗口是否有刘海等异形区域。
     */
    public static boolean isShapedScreen(Context context, View view) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = view.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
