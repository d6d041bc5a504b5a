/*
 * Lazily captures filesystem statistics for the data directory and the external storage directory.
 * ensureInitialized uses double-checked locking on the volatile initialized flag. Only the first
 * caller to take the lock resolves the directories, builds the StatFs objects and records the
 * uptime, and later calls return without locking.
 */
package app.core.v100800;

import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import com.google.common.base.Throwables;

public final class StorageStatsCache {
    public static StorageStatsCache instance;

    /**
     * Two minutes in milliseconds, 120000.
     */
    public static final long REFRESH_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(2L);

    public volatile StatFs dataStats = null;
    public volatile File dataDirectory;
    public volatile boolean initialized = false;
    public final ReentrantLock lock = new ReentrantLock();

    public volatile StatFs externalStats = null;
    public long lastUpdateTime;
    public volatile File externalDirectory;

    /**
     * Reuses an existing StatFs through restat, or creates a new one. A null or missing file gives
     * null, as does an IllegalArgumentException from StatFs, and any other Throwable is rethrown
     * through Throwables.propagate.
     */
    public static StatFs createStatFs(StatFs statFs, File file) {
        if (file != null && file.exists()) {
            try {
                if (statFs == null) {
                    statFs = new StatFs(file.getAbsolutePath());
                } else {
                    statFs.restat(file.getAbsolutePath());
                }

                return statFs;
            } catch (IllegalArgumentException ignored) {
                return null;
            } catch (Throwable e) {
                Throwables.propagate(e);
                // Throwables.propagate always throws, so this line is never reached.
                throw null;
            }
        } else {

            return null;
        }
    }

    public final void ensureInitialized() {
        if (!this.initialized) {
            ReentrantLock lock = this.lock;
            lock.lock();

            try {
                // The flag is rechecked under the lock because another thread may have finished
                // initializing while this one waited.
                if (!this.initialized) {
                    this.dataDirectory = Environment.getDataDirectory();
                    this.externalDirectory = Environment.getExternalStorageDirectory();
                    this.dataStats = createStatFs(dataStats, dataDirectory);
                    this.externalStats = createStatFs(this.externalStats, this.externalDirectory);
                    this.lastUpdateTime = SystemClock.uptimeMillis();
                    // The volatile flag is written last, so a thread that reads it as true also
                    // sees the fields written before it.
                    this.initialized = true;
                }
            } finally {
                lock.unlock();
            }
        }
    }
}
