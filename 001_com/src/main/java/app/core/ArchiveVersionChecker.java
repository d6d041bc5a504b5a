package app.core;

import android.content.Context;

/** Checks a package archive kept on the device against a version. */
public class ArchiveVersionChecker {

    /**
     * Whether an archive of the package (or sub-package) at versionCode is kept on the device for
     * the update. The tree keeps no such archive: conservative answer, no (the installed version is
     * launched).
     */
    public static boolean localArchiveVersionMatches(Context context, int versionCode, String pkg, String subpackage) {
        return false;
    }
}
