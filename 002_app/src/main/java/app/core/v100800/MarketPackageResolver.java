/*
 * Finds an installed, enabled store app package for a short type code. findMarketPackage decodes
 * candidate package names at run time, checks each with isAppEnabled in a fixed order and returns
 * the first one that is enabled. Type codes are compared ignoring case, so "MK" behaves like "mk".
 */
package app.core.v100800;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public final class MarketPackageResolver {
    /**
     * Any failure from the package manager, such as an unknown package, is caught and reported as
     * false. A package with no ApplicationInfo, or one marked disabled, also gives false.
     */
    public static boolean isAppEnabled(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 8192);
            if (packageInfo != null) {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                if (applicationInfo != null && applicationInfo.enabled) {
                    return true;
                }
            }
        } catch (Exception unused) {
        }
        return false;
    }

    public static String findMarketPackage(Context context, String type) {
        String candidate = null;
        // A null context, a null or empty type, or an unknown type leaves candidate null, so null
        // is returned.
        if (context != null && !TextUtils.isEmpty(type)) {
            if ("mk".equalsIgnoreCase(type)) {
                String preferred = StringDecoder.decode("Y29tLmhleXRhcC5tYXJrZXQ=");
                if (isAppEnabled(context, preferred)) {
                    return preferred;
                }
                candidate = StringDecoder.decode("Y29tLm9wcG8ubWFya2V0");
                if (isAppEnabled(context, candidate)) {
                    return candidate;
                }
            } else if ("gc".equalsIgnoreCase(type)) {
                candidate = StringDecoder.decode("Y29tLm5lYXJtZS5nYW1lY2VudGVy");
                if (isAppEnabled(context, candidate)) {
                    return candidate;
                }
            } else if ("mk".equalsIgnoreCase(type)) {
                String preferred = StringDecoder.decode("Y29tLmhleXRhcC50aGVtZXN0b3Jl");
                if (isAppEnabled(context, preferred)) {
                    return preferred;
                }
                candidate = StringDecoder.decode("Y29tLm5lYXJtZS50aGVtZXN0b3Jl");
                if (isAppEnabled(context, candidate)) {
                    return candidate;
                }
            }
        }
        // Falls back to the last checked package, even when it is not enabled.
        return candidate;
    }
}
