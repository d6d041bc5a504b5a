/*
 * Caches runtime permission results per package and answers batch queries from that cache or from
 * a shared background check. The cache maps a package name to a map of permission names to Integer
 * results. checkAppAndPlatformPermissions looks for every requested permission in the cache. If
 * any is missing, it runs or waits on one FutureTask wrapping PermissionChecker, shared by all
 * callers whose key hashes match. If all are cached, it returns the cached values and still
 * submits that task to the io executor. savePermissionResult writes single results into the cache.
 */
package app.core.v100800;

import android.content.Context;
import android.net.Uri;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;

public final class PermissionRequester implements RuntimePermissionProvider {
    public static final Uri STATUS_URI;
    /**
     * Read without locking, so both levels use concurrent maps and writers rely on putIfAbsent.
     */
    public final ConcurrentHashMap permissionCache;
    public final Context context;
    /**
     * Maps a request key hash to its FutureTask; every access synchronizes on this map.
     */
    public final HashMap pendingTasks;

    static {
        STATUS_URI = Uri.parse("content://com.nearme.instant.card.status/*");
    }

    public PermissionRequester(final Context context) {
        this.pendingTasks = new HashMap();
        final Context appContext = context.getApplicationContext();
        // Falls back to the given context only when getApplicationContext returns null.
        this.context = appContext != null ? appContext : context;
        this.permissionCache = new ConcurrentHashMap();
    }

    /**
     * Returns one int per permission, in request order, or null when the check fails.
     */
    public final int[] checkAppAndPlatformPermissions(final String pkg, final String[] permissions) {
        int[] results = new int[permissions.length];
        final ConcurrentHashMap cache = this.permissionCache;
        boolean created = false;
        boolean needQuery = false;
        for (int i = 0; i < permissions.length; ++i) {
            try {
                final Map map = (Map)cache.get(pkg);
                // The first uncached permission stops the loop; the whole result array then comes
                // from the task, and values already copied are replaced.
                if (map == null || !map.containsKey(permissions[i])) {
                    needQuery = true;
                    break;
                }
                results[i] = (Integer)map.get(permissions[i]);
            }
            catch (NullPointerException ex) {
                LogUtils.error("RuntimePermissionProviderImpl", "checkAppAndPlatformPermissions error: ", ex);
                final HashMap hashMap = new HashMap();
                hashMap.put("permission", Arrays.toString(permissions));
                EventReporter.getInstance().recordException(pkg, "checkPermissionException", ex, hashMap);
                results = null;
            }
        }
        // The key is the package name followed by every permission name, for example "pkg" with
        // ["a","b"] gives the string "pkgab", whose hashCode identifies the task.
        final StringBuilder sb = new StringBuilder(pkg);
        for (int length = permissions.length, j = 0; j < length; ++j) {
            sb.append(permissions[j]);
        }
        final int hashCode = sb.toString().hashCode();
        FutureTask task;
        // Creation and registration happen under one lock, so only one caller per key builds the
        // task; created marks that this caller owns running it.
        synchronized (this.pendingTasks) {
            task = (FutureTask)this.pendingTasks.get(hashCode);
            if (task == null) {
                task = new FutureTask<>(new PermissionChecker(this, pkg, permissions, hashCode));
                this.pendingTasks.put(hashCode, task);
                created = true;
            }
        }
        if (needQuery) {
            try {
                // Only the creating caller runs the task on its own thread; other callers block in
                // get until that run completes.
                if (created) {
                    task.run();
                }
                // Any failure, including an exception from the task or an interrupted wait, is
                // logged, reported and turned into a null result.
                results = (int[])task.get();
            }
            catch (Exception ex2) {
                LogUtils.error("RuntimePermissionProviderImpl", "checkAppAndPlatformPermissions error2: ", ex2);
                final HashMap hashMap2 = new HashMap();
                hashMap2.put("permission", Arrays.toString(permissions));
                EventReporter.getInstance().recordException(pkg, "checkPermissionException", ex2, hashMap2);
                results = null;
            }
        }
        else {
            // Reading this field makes sure the executor holder is initialized.
            final int executorState = ExecutorHolder.state;
            // On a full cache hit the task runs asynchronously, and the cached results are
            // returned without waiting for it.
            org.brivirel.common.executors.Executors.io().execute(task);
        }
        return results;
    }

    public final void savePermissionResult(final int result, final String pkg, final String permission) {
        final ConcurrentHashMap cache = this.permissionCache;
        Map map = (Map)cache.get(pkg);
        if (map == null) {
            map = new ConcurrentHashMap();
            // putIfAbsent settles a race between two callers creating the inner map: the one that
            // loses adopts the stored map, so no result is dropped.
            final Map existing = (Map)cache.putIfAbsent(pkg, map);
            if (existing != null) {
                map = existing;
            }
        }
        map.put(permission, result);
        // This stores the same map that is already in the cache.
        cache.put(pkg, map);
    }
}
