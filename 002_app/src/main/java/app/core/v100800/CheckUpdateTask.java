package app.core.v100800;

import com.nearme.instant.app.manager.BuiltInRpkParam;

/** A queued check-update-and-fetch of PackageFetchClient; the queue hands out higher priorities first (order chosen here). */
public final class CheckUpdateTask implements Comparable<CheckUpdateTask> {
    public final String pkg;
    public final String path;
    public final boolean force;
    public final int versionCode;
    public final String type;
    public final BuiltInRpkParam builtInRpkParam;
    public final int priority;
    public final boolean silent;

    public CheckUpdateTask(String pkg, String path, boolean force, int versionCode, String type, BuiltInRpkParam builtInRpkParam, int priority, boolean silent) {
        this.pkg = pkg;
        this.path = path;
        this.force = force;
        this.versionCode = versionCode;
        this.type = type;
        this.builtInRpkParam = builtInRpkParam;
        this.priority = priority;
        this.silent = silent;
    }

    @Override
    public int compareTo(CheckUpdateTask other) {
        return Integer.compare(other.priority, priority);
    }
}
