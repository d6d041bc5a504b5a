/*
 * In-process store of DownloadInfo values keyed by string, held in a ConcurrentHashMap so that
 * several threads can read and write it. Single and bulk writes log each entry when OapsLogger has
 * logging on. put and update, like putAll and updateAll, store entries the same way and differ
 * only in their log text. Nothing is persisted, so the contents last only as long as this object.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryStorage implements DownloadTaskHost {

    /**
     * ConcurrentHashMap rejects null keys and values with NullPointerException, so callers must
     * pass a non-null key and DownloadInfo even though the log lines allow a null value.
     */
    public Map<String, DownloadInfo> store = new ConcurrentHashMap<>();
    @Override
    public void put(String key, DownloadInfo downloadInfo) {
        if(OapsLogger.isLogEnabled()) {
            OapsLogger.log("oaps_sdk_storage", "insert: key: " + key + " value: " + (downloadInfo == null ? null : downloadInfo.toString()));
        }
        store.put(key,downloadInfo);
    }

    @Override
    public void update(String key, DownloadInfo downloadInfo) {
        if(OapsLogger.isLogEnabled()) {
            OapsLogger.log("oaps_sdk_storage", "update: key: " + key + " value: " + (downloadInfo == null ? null : downloadInfo.toString()));
        }
        store.put(key,downloadInfo);
    }

    @Override
    public DownloadInfo remove(String key) {
        if(OapsLogger.isLogEnabled()) {
            OapsLogger.log("oaps_sdk_storage", "delete: key: " + key);
        }
        return store.remove(key);
    }

    @Override
    public DownloadInfo get(String key) {
        // The null check comes first because ConcurrentHashMap.get throws on a null key; here null
        // simply means not found.
        if(key == null) {
            return  null;
        }
        return store.get(key);
    }

    public final boolean containsKey(String pkgName) {
        return store.containsKey(pkgName);
    }

    @Override
    public Map<String, DownloadInfo> getAll() {
        // Returns the live backing map, not a copy, so changes made through it alter the store.
        return store;
    }

    @Override
    public void putAll(Map<String, DownloadInfo> map) {
        if(map == null || map.isEmpty()) {
            return;
        }
        if(OapsLogger.isLogEnabled()) {
            for(Map.Entry<String,DownloadInfo> entry : map.entrySet()) {
                OapsLogger.log("oaps_sdk_storage", "map insert: key: " + entry.getKey() + " value: " + (entry.getValue() == null ? null : entry.getValue().toString()));
            }
        }
        store.putAll(map);
    }

    @Override
    public void updateAll(Map<String, DownloadInfo> map) {
        if(map == null || map.isEmpty()) {
            return;
        }
        if(OapsLogger.isLogEnabled()) {
            for(Map.Entry<String,DownloadInfo> entry : map.entrySet()) {
                OapsLogger.log("oaps_sdk_storage", "map update: key: " + entry.getKey() + " value: " + (entry.getValue() == null ? null : entry.getValue().toString()));
            }
        }
        store.putAll(map);
    }

    @Override
    public Map<String, DownloadInfo> getSome(String... keys) {
        if(keys == null || keys.length == 0) {
            // No keys gives null rather than an empty map. Otherwise missing keys are left out, so
            // asking for a and b with only a stored yields a map holding a alone.
            return null;
        }
        Map<String, DownloadInfo> data = new HashMap<>();
        for(String key : keys) {
            if(containsKey(key)) {
                data.put(key, store.get(key));
            }
        }
        return data;
    }

    @Override
    public Map<String, DownloadInfo> removeSome(String... keys) {
        if(keys == null || keys.length == 0) {
            return null;
        }
        Map<String, DownloadInfo> data = new HashMap<>();
        for(String key : keys) {
            if(containsKey(key)) {
                // This line logs even when logging is off.
                DownloadInfo value = store.get(key);
                OapsLogger.log("oaps_sdk_storage", "map delete: key: " + key + " value: " + (value == null ? null : value.toString()));
                // The returned map holds only the entries actually removed, under the keys the
                // caller asked for.
                data.put(key, store.remove(key));
            }
        }
        return data;
    }
}
