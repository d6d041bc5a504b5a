package app.core.v100800;

import com.nearme.instant.app.manager.BuiltInRpkParam;

/** A queued card fetch of PackageFetchClient; the queue hands out higher priorities first (order chosen here). */
public final class FetchTask implements Comparable<FetchTask> {
    public final int priority;
    public final BuiltInRpkParam builtInRpkParam;
    public final String pkg;
    public final String path;
    public final boolean force;

    public FetchTask(int priority, BuiltInRpkParam builtInRpkParam, String pkg, String path, boolean force) {
        this.priority = priority;
        this.builtInRpkParam = builtInRpkParam;
        this.pkg = pkg;
        this.path = path;
        this.force = force;
    }

    @Override
    public int compareTo(FetchTask other) {
        return Integer.compare(other.priority, priority);
    }
}
