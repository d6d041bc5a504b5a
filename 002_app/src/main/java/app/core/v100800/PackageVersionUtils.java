/*
 * Static helpers that read data about installed packages through PackageManager and turn lookup
 * failures into 0 or false. getKnownPackageVersionCode tries one fixed package name and then a
 * second one. isHostSupported reads the "host" entry of a map and, for the value "gc", requires a
 * minimum version of another fixed package.
 */
package app.core.v100800;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fenrenia.oaps.KeyNotFoundException;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class PackageVersionUtils {
    /**
     * Returns versionCode, or 0 when the package is not installed or the info comes back null.
     */
    public static int getVersionCode(Context context, String str) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(str, 0);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
            return 0;
        } catch (PackageManager.NameNotFoundException unused) {
            return 0;
        }
    }

    public static int getKnownPackageVersionCode(Context context) {
        int i;
        try {
            // Only NameNotFoundException leads on to the second name; any other exception returns
            // 0 at once.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(StringDecoder.decode("Y29tLm9wcG8ubWFya2V0"), 0);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
            return 0;
        } catch (Exception e) {
            if (!(e instanceof PackageManager.NameNotFoundException)) {
                return 0;
            }
            // fall back to the second package name
            try {
                PackageInfo packageInfo2 = context.getPackageManager().getPackageInfo(StringDecoder.decode("Y29tLmhleXRhcC5tYXJrZXQ="), 0);
                if (packageInfo2 != null) {
                    i = packageInfo2.versionCode;
                } else {
                    i = 0;
                }
                return i;
            } catch (Exception unused) {
                return 0;
            }
        }
    }

    public static boolean isPackageInstalled(Context context, String str) {
        try {
            // Any exception, not just a missing name, is reported as not installed.
            if (context.getPackageManager().getPackageInfo(str, 8192) != null) {
                return true;
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    public static boolean isHostSupported(Context context, Map map) {
        String str;
        // The parameter keeps the map strongly reachable, so get() returns it within this call.
        WeakReference weakReference = new WeakReference(map);
        try {
            Map map2 = (Map) weakReference.get();
            // A null map gives a null host, and a missing or null "host" entry gives "". Both
            // count as supported below.
            if (map2 != null) {
                Object obj = map2.get("host");
                if (obj != null) {
                    str = (String) obj;
                } else {
                    throw new KeyNotFoundException("host");
                }
            } else {
                str = null;
            }
        } catch (KeyNotFoundException unused) {
            str = "";
        }
        // Example: host "gc" with that package at version 7200 gives false, at 7300 gives true,
        // and not installed (version 0) gives false. Any other host gives true.
        if (!"gc".equals(str) || getVersionCode(context, StringDecoder.decode("Y29tLm5lYXJtZS5nYW1lY2VudGVy")) >= 7300) {
            return true;
        }
        return false;
    }
}
