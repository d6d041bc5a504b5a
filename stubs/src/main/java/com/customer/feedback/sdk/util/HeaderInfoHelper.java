// Stand-in for the vendor feedback SDK's request header helper (com.customer.feedback.sdk): called members only.
package com.customer.feedback.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class HeaderInfoHelper {
    /** The app's version name; "" when the package manager does not know it. */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
