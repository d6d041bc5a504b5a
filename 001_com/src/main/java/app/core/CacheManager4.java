/*
 * Declares a process-wide cache controller for preloading, removing and tracking files and URLs,
 * reached through a lazily built singleton whose concrete type is TrackerModel. getPreloadSize is
 * a standalone lookup that maps two integer inputs to a preload count.
 */
package app.core;

import android.content.Context;

import java.io.File;

public abstract class CacheManager4 {
    public static CacheManager4 instance;

    /**
     * A networkQuality outside 41..68 uses the lower table (1..49 gives 10, 50..100 gives 15);
     * inside it, 1..49 gives 15, 50..74 gives 20 and 75..100 gives 30. Example: type 60 with
     * quality 50 gives 20, and a type of 0 or above 100 gives 0 either way.
     */
    public static int getPreloadSize(int networkType, int networkQuality) {
        if (networkQuality < 41 || networkQuality > 68) {
            if (networkType > 0 && networkType < 50) {
                return 10;
            } else if (networkType >= 50 && networkType <= 100) {
                return 15;
            }
        } else {
            if (networkType > 0 && networkType < 50) {
                return 15;
            } else if (networkType >= 50 && networkType < 75) {
                return 20;
            } else if (networkType >= 75 && networkType <= 100) {
                return 30;
            }
        }
        return 0;
    }

    /**
     * Double-checked locking builds the instance once; the context passed on later calls is
     * ignored.
     */
    public static CacheManager4 getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheManager4.class) {
                if (instance == null) {
                    instance = new TrackerModel(context);
                }
            }
        }
        return instance;
    }

    public abstract void clearCache();

    public abstract int getCacheStatus(String str);

    public abstract void preloadFile(File file, int i, int i2, int i3, int i4);

    public abstract void preloadUrl(String str, int i, int i2, int i3, int i4);

    public abstract void removeFile(File file, int i, int i2, int i3, int i4);

    public abstract void removeUrl(String str, int i, int i2, int i3, int i4);

    public abstract void setCacheLimit(int i);

    public abstract void setCacheRange(int i, int i2, int i3);

    public abstract void setPriority(int i);

    public abstract void setTimeout(int i);

    public abstract void setWindow(int i, int i2);

    public abstract void startTask(String str, int i, int i2, int i3, int i4);

    public abstract void stopTask(String str, int i, int i2, int i3, int i4);
}
