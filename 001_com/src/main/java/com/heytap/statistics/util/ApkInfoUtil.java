package com.heytap.statistics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Facts about the app the statistics are sent for. */
public class ApkInfoUtil {

    /** The app's statistics code: the "AppCode" meta-data of its application, 0 when it names none. */
    public static int getAppCode(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? 0 : metaData.getInt("AppCode", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
