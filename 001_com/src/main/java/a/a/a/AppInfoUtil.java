package a.a.a;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The MSP SDK's app facts: this app's package, and the version of the MSP app it works with.
 */
public class AppInfoUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The MSP app's version name, or "" when it is not installed. */
    public static String getMspVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.heytap.htms", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
