package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Checks a package archive kept on the device against a version. A download of an update records
 * the version of the archive it left (RpkUpdateManager); the record holds while that archive lies
 * there.
 */
public class ArchiveVersionChecker {
    private static final String PREFS = "archive_versions";

    /** Whether an archive of the package (or sub-package) at versionCode is kept on the device for the update. */
    public static boolean localArchiveVersionMatches(Context context, int versionCode, String pkg, String subpackage) {
        return prefs(context).getInt(key(pkg, subpackage), -1) == versionCode
                && AppEntry.getPackageFile(context, pkg, subpackage).isFile();
    }

    /** Records that the archive of the package (or sub-package) now kept is at versionCode. */
    public static void markCached(Context context, int versionCode, String pkg, String subpackage) {
        prefs(context).edit().putInt(key(pkg, subpackage), versionCode).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String pkg, String subpackage) {
        return subpackage == null || subpackage.isEmpty() ? pkg : pkg + "-" + subpackage;
    }
}
