package com.nearme.play.sdk.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class InfoUtil {

    /**
     * Version name of the app's own package; "" when it can't be read.
     */
    public static String getAppPackageVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
