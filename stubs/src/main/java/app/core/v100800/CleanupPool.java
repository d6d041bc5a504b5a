// Stand-in for OkHttp's connection pool (the other version's copy of okhttp3.ConnectionPool, whose cleanup is not public in the served library): called members only; holds no connections.
package app.core.v100800;

public class CleanupPool {
    /** Nanoseconds until the next cleanup is due, or -1 when the pool holds nothing to clean. */
    public long cleanup(long nowNanos) {
        return -1L;
    }
}
