/*
 * Reports whether the local instant-app service packages are installed and what version code they
 * carry, by querying PackageManager with fixed package names. The version lookup picks its
 * candidate list from the "hybrid" provider's isOnePlusOS() check and returns the first installed
 * candidate with a positive version code. The two install checks use AppUtil.getAppContext()
 * rather than a passed-in context.
 */
package com.nearme.instant.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nearme.common.util.AppUtil;

import org.brivirel.bridge.HybridProvider;
import org.brivirel.runtime.ProviderManager;

public class LocalServiceUtil {
    public static final String OPPO_LOCAL_SERVER = "com.oppo.instant.local.service";
    public static final String ONEPLUS_LOCAL_SERVER = "com.oneplus.instant.local.service";
    public static final String HEYTAP_LOCAL_SERVER = "com.heytap.instant.local.service";

    public static int getLocalServiceVersion(Context context) {
        HybridProvider hybridProvider = (HybridProvider) ProviderManager.getDefault().getProvider("hybrid");
        // When isOnePlusOS() reports true, ONEPLUS_LOCAL_SERVER is tried between the other two
        // packages; otherwise it is never checked.
        if (hybridProvider != null && hybridProvider.isOnePlusOS()) {
            return getLocalServiceVersion(context, new String[] { OPPO_LOCAL_SERVER, ONEPLUS_LOCAL_SERVER, HEYTAP_LOCAL_SERVER });
        }

        return getLocalServiceVersion(context, new String[] { OPPO_LOCAL_SERVER, HEYTAP_LOCAL_SERVER });
    }

    public static boolean isHeyTapLocalServerInstalled() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = AppUtil.getAppContext().getPackageManager().getPackageInfo(LocalServiceUtil.HEYTAP_LOCAL_SERVER, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        // A missing package throws NameNotFoundException and leaves packageInfo null, so the
        // result is false.
        return packageInfo != null;
    }

    public static boolean isOnePlusLocalServerInstalled() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = AppUtil.getAppContext().getPackageManager().getPackageInfo(LocalServiceUtil.ONEPLUS_LOCAL_SERVER, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return packageInfo != null;
    }

    private static int getLocalServiceVersion(Context context, String[] packages) {
        PackageManager packageManager = context.getPackageManager();
        // Order matters because the first match wins: with OPPO_LOCAL_SERVER absent and
        // HEYTAP_LOCAL_SERVER at version 1200, the result is 1200 even if a later package reports
        // a higher number.
        for (String pkg : packages) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(pkg, 0);
                // A package reporting a version code of 0 or less is skipped, and the next
                // candidate is tried.
                if (packageInfo != null && packageInfo.versionCode > 0) {
                    return packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }
        }
        // -1 means no candidate was installed with a positive version code.
        return -1;
    }
}
