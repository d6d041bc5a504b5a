/*
 * Immutable record of an rpk package's location, version and flags, ordered by priority so that a
 * sorted collection lists lower priority values first.
 */
package app.core.v100800;

import com.nearme.instant.app.manager.BuiltInRpkParam;

public final class RpkInfo implements Comparable {
    public final String pkg;
    public final String path;
    public final boolean isUpdatable;
    public final int versionCode;
    public final String versionName;
    public final BuiltInRpkParam param;
    public final int priority;
    public final boolean isForced;

    public RpkInfo(String pkg, String path, boolean isUpdatable, int versionCode, String versionName, BuiltInRpkParam param, int priority, boolean isForced) {
        // Only pkg and path are checked; versionName and param may be null.
        Intrinsics.checkNotNullParameter(pkg, "pkg");
        Intrinsics.checkNotNullParameter(path, "path");
        this.pkg = pkg;
        this.path = path;
        this.isUpdatable = isUpdatable;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.param = param;
        this.priority = priority;
        this.isForced = isForced;
    }

    @Override
    public final int compareTo(Object o) {
        RpkInfo other = (RpkInfo) o;
        Intrinsics.checkNotNullParameter(other, "other");
        // Sorts ascending by priority: priority 3 against 5 gives -2, so the first sorts ahead.
        // Equal priorities give 0 whatever the other fields hold.
        return this.priority - other.priority;
    }
}
