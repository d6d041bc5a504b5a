package com.heytap.msp.sdk.base.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.security.MessageDigest;

/**
 * Facts about the host app and other installed apps that the SDK's requests carry.
 */
public final class AppUtil {

    private AppUtil() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The app's label, "" when it has none.
     */
    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /**
     * The MSP app id the host declares in its manifest meta-data "APP_ID", "" when it declares none.
     */
    public static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object appId = metaData == null ? null : metaData.get("APP_ID");
            return appId == null ? "" : appId.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The lower-case hex MD5 of the package's first signing certificate, "" when it is not
     * installed or unsigned.
     */
    public static String getSignatureDigest(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Asks the system to uninstall the package (the user confirms).
     */
    public static void uninstallApp(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }
}
