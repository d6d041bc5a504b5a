/*
 * Keeps per-package, per-path CachedAppInfo records and mirrors them to a content provider at
 * UriRegistry's local sub-package Uri. In the main process an ExpiringCache holds, for each
 * package, a map from path to record. loadAllInfos fills it once from the constructor, and later
 * reads go through snapshots. In other processes cache stays null and lookups re-query the
 * provider. Writes go to memory through cacheInfo before the provider, removals delete from both,
 * and readInfo and toContentValues fix the column layout that reads and writes share.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.nearme.common.util.AppUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppInfoCache {
    /**
     * Guards loadAllInfos so that, once a cache exists, the provider is read into it only on the
     * first call; later calls return an empty map without querying.
     */
    public AtomicBoolean loaded = new AtomicBoolean(false);

    @Nullable
    public ExpiringCache<String, Map<String, CachedAppInfo>> cache;

    public AppInfoCache() {
        if (FeatureFlags.isMainProcess()) {
            cache = new ExpiringCache<>();
        }
        // Runs after cache is assigned, so the initial provider rows land in it through cacheInfo.
        loadAllInfos();
    }

    /**
     * Returns the record for pkg and path, creating and registering an empty one when missing.
     * Lookup goes through getAllInfos, so outside the main process each call reads the provider,
     * and anything created here lives only in that freshly loaded map.
     */
    public CachedAppInfo obtainInfo(String pkg, String path) {
        Map<String, CachedAppInfo> infos = getInfosByPkg(pkg);
        if (infos == null){
            infos = new ConcurrentHashMap<>();
            if (cache != null) {
                cache.put(pkg, infos);
            }
        }

        CachedAppInfo cachedAppInfo = infos.get(path);
        if (cachedAppInfo == null) {
            cachedAppInfo = new CachedAppInfo();
            cachedAppInfo.setPkgName(pkg);
            cachedAppInfo.setPath(path);
            infos.put(path, cachedAppInfo);
        }

        return cachedAppInfo;
    }

    public Map<String, Map<String, CachedAppInfo>> getAllInfos(){
        // With a cache this reads its snapshot. Without one it queries the provider on every call,
        // because loadAllInfos ignores the loaded flag when cache is null.
        return cache != null? cache.snapshot() : loadAllInfos();
    }

    public Map<String, CachedAppInfo> getInfosByPkg(String pkg) {
        return getAllInfos().get(pkg);
    }

    /**
     * Returns the package name with the map now holding cachedApp. With a cache that map is the
     * shared one. Without one it is a new map holding only this record, which is why loadAllInfos
     * merges rows itself.
     */
    public final Pair<String, Map<String, CachedAppInfo>> cacheInfo(CachedAppInfo cachedApp) {
        Map<String, CachedAppInfo> infos = null;
        if (cache != null) {
            infos = cache.get(cachedApp.getPkgName());
        }
        if (infos == null) {
            infos = new ConcurrentHashMap<>();
            if (cache != null) {
                cache.put(cachedApp.getPkgName(), infos);
            }
        }
        infos.put(cachedApp.getPath(), cachedApp);
        return new Pair<>(cachedApp.getPkgName(), infos);
    }

    public void updateInfo(CachedAppInfo cachedAppInfo) {
        // Null records and records failing isInfoValid are dropped before memory or the provider
        // is touched.
        if (cachedAppInfo == null || !cachedAppInfo.isInfoValid()) {
            return;
        }
        cacheInfo(cachedAppInfo);

        Uri uri = UriRegistry.getInstance().getLocalSubPkgUri();
        ContentValues cv = toContentValues(cachedAppInfo);
        // The update sends all seven fields, including id, with no selection, so which row changes
        // is up to the provider.
        AppUtil.getAppContext().getContentResolver().update(uri, cv, null, null);
    }

    public CachedAppInfo readInfo(Cursor cursor) {
        CachedAppInfo cachedAppInfoStat = new CachedAppInfo();
        // Column positions are fixed: 0 package, 1 path, 2 id, 3 version code, 4 minimum instant
        // version, 5 launch timestamp, 6 type. A cursor with columns in another order would fill
        // the wrong fields.
        cachedAppInfoStat.setPkgName(cursor.getString(0));
        cachedAppInfoStat.setPath(cursor.getString(1));
        cachedAppInfoStat.setId(cursor.getLong(2));
        cachedAppInfoStat.setVersionCode(cursor.getInt(3));
        cachedAppInfoStat.setMinInstantVersion(cursor.getInt(4));
        cachedAppInfoStat.setType(cursor.getInt(6));
        cachedAppInfoStat.setLaunchTimestamp(cursor.getLong(5));
        return cachedAppInfoStat;
    }

    public final ContentValues toContentValues(CachedAppInfo cachedAppInfo) {
        ContentValues cv = new ContentValues();
        cv.put("pkgName", cachedAppInfo.getPkgName());
        cv.put("path", cachedAppInfo.getPath());
        cv.put("versionCode", cachedAppInfo.getVersionCode());
        cv.put("minInstantVersion", cachedAppInfo.getMinInstantVersion());
        cv.put("type", cachedAppInfo.getType());
        cv.put("launchTimestamp", cachedAppInfo.getLaunchTimestamp());
        cv.put("id", cachedAppInfo.getId());
        return cv;
    }

    /**
     * Reads one record straight from the provider, bypassing the cache, and takes only the first
     * matching row. No row, a null cursor or any exception gives null, and the cursor is closed in
     * every case.
     */
    public CachedAppInfo queryInfo(String pkg,String path) {
        CachedAppInfo cachedAppInfo = null;
        Cursor cursor = null;
        Uri uri = UriRegistry.getInstance().getLocalSubPkgUri();
        try {
            cursor = AppUtil.getAppContext().getContentResolver().query(uri,null,"pkgName=? AND path=?",new String[]{pkg,path},null);
            if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
                cachedAppInfo = readInfo(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return cachedAppInfo;
    }

    public final Map<String, Map<String, CachedAppInfo>> loadAllInfos() {
        Map<String, Map<String, CachedAppInfo>> infos = new HashMap<>();
        // Example: in the main process the constructor's call flips loaded to true and reads all
        // rows; a later call fails the compareAndSet and returns an empty map. Without a cache the
        // flag does not stop the query.
        if (!loaded.compareAndSet(false, true) && cache != null) {
            return infos;
        }

        Uri uri = UriRegistry.getInstance().getLocalSubPkgUri();
        try (Cursor cursor = UriRegistry.getInstance().query(uri,null,null,null,null)){
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    CachedAppInfo row = readInfo(cursor);
                    Pair<String, Map<String, CachedAppInfo>> info = cacheInfo(row);
                    // Merges rows by package. For rows (a, /x) and (a, /y), the first puts a's map
                    // into infos, and the second finds that map and adds /y. Without a cache,
                    // cacheInfo returns a new single-row map each time, so this merge is what
                    // gathers a package's paths.
                    Map<String, CachedAppInfo> existing = infos.get(info.first);
                    if (existing == null) {
                        infos.put(info.first, info.second);
                    } else {
                        existing.put(row.getPath(), row);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On a query or read failure, the rows gathered so far are still returned.
            e.printStackTrace();
        }
        return infos;
    }

    public void removeInfo(CachedAppInfo cachedAppInfo) {
        // cachedAppInfo must be non-null, since isInfoValid is called on it directly. The provider
        // delete happens only when the path is present in the in-memory map.
        if (cachedAppInfo.isInfoValid()) {
            Map<String, CachedAppInfo> infos = getInfosByPkg(cachedAppInfo.getPkgName());
            if (infos != null && infos.containsKey(cachedAppInfo.getPath())) {
                infos.remove(cachedAppInfo.getPath());
                // Targets the package's sub-Uri, the local Uri plus "/" and the package name, and
                // narrows to the path through the selection.
                Uri uri = Uri.parse(UriRegistry.getInstance().getLocalSubPkgUri().toString() + "/" + cachedAppInfo.getPkgName());
                AppUtil.getAppContext().getContentResolver().delete(uri, "path=?", new String[]{cachedAppInfo.getPath()});
            }
        }
    }
}
