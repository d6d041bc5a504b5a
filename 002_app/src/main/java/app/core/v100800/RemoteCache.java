package app.core.v100800;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.concurrent.ConcurrentHashMap;

import app.core.FeatureFlags;

/**
 * The remote sub-package rows RemoteSubPackageManager has read, by key(package, sub-package). Only the
 * main process keeps them (elsewhere cache is null and every lookup reads the table). While rows may be
 * kept, an observer on the table drops them when it changes; RemoteSubPackageManager unregisters it once
 * the cache is empty, and the next row read registers it again.
 */
public final class RemoteCache {
    public static final Uri URI = Uri.parse("content://com.nearme.instant.appInfo/remoteSubPkg");
    public ConcurrentHashMap<String, SubPackageInfo> cache;
    public RemoteObserver observer;
    public ContentResolver resolver;

    public RemoteCache() {
        if (FeatureFlags.isMainProcess()) {
            cache = new ConcurrentHashMap<>();
            resolver = AppContext.get().getContentResolver();
        }
    }

    public static String key(String packageName, String subPackageName) {
        return packageName + "/" + subPackageName;
    }

    /** Reads one row of the remote sub-package table; null when there is none or the read fails. */
    public final SubPackageInfo load(String packageName, String subPackageName) {
        try (Cursor cursor = AppContext.get().getContentResolver().query(URI, null, "pkgName=? AND path=?",
                new String[]{packageName, subPackageName}, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            SubPackageInfo info = new SubPackageInfo();
            info.packageName = packageName;
            info.subPackageName = subPackageName;
            info.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            info.version = cursor.getInt(cursor.getColumnIndexOrThrow("versionCode"));
            info.cacheable = true;
            synchronized (this) {
                if (cache != null && observer == null) {
                    observer = new RemoteObserver(this);
                    resolver.registerContentObserver(URI, true, observer);
                }
            }
            return info;
        } catch (Exception e) {
            Logger2.error("RemoteSubPackageManager", "load " + key(packageName, subPackageName) + " failed", e);
            return null;
        }
    }
}
