/*
 * Write-through map store: each change is applied at once to an in-memory local map, and the same
 * operation is queued for a remote MapSource, while every read is answered from the local map
 * alone. Remote calls run on one background HandlerThread that all instances share, so they run in
 * the order they were posted. The constructor fills the local map from a snapshot of the remote
 * one, leaving out the entries that removeInvalidEntries drops.
 */
package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AsyncStorage<K, V> implements MapSource<K, V> {

    public MapSource<K, V> remoteStorage;

    public MapSource<K, V> localStorage;

    public String storageName = "Storage";

    public boolean initialized = false;

    /**
     * Static, so all instances share one handler; initHandler creates it lazily.
     */
    public static Handler storageHandler;

    public AsyncStorage(MapSource<K, V> remoteStorage) {
        localStorage = new ExpiringCache<K, V>();
        this.remoteStorage = remoteStorage;
        // The handler must exist before any write posts to it; syncFromRemote itself runs on the
        // constructing thread and does not use it.
        initHandler();
        syncFromRemote();
    }

    @Override
    public void put(final K key, final V value) {
        // The remote call is only queued here and runs later on the storage thread, while the
        // local put below is applied before this method returns.
        storageHandler.post(new Runnable() {
            @Override
            public void run() {
                remoteStorage.put(key, value);
            }
        });
        localStorage.put(key, value);
    }

    @Override
    public V get(K key) {
        return localStorage.get(key);
    }

    @Override
    public Map<K, V> snapshot() {
        return localStorage.snapshot();
    }

    @Override
    public Map<K, V> fetchAll(K... keys) {
        return localStorage.fetchAll(keys);
    }

    @Override
    public void insertAll(final Map<K, V> map) {
        storageHandler.post(new Runnable() {
            @Override
            public void run() {
                remoteStorage.insertAll(map);
            }
        });
        localStorage.insertAll(map);
    }

    @Override
    public void updateAll(final Map<K, V> map) {
        storageHandler.post(new Runnable() {
            @Override
            public void run() {
                remoteStorage.updateAll(map);
            }
        });
        localStorage.updateAll(map);
    }

    @Override
    public void replace(final K key, final V value) {
        storageHandler.post(new Runnable() {
            @Override
            public void run() {
                remoteStorage.replace(key, value);
            }
        });
        localStorage.replace(key, value);
    }

    @Override
    public V remove(final K key) {
        storageHandler.post(new Runnable() {
            @Override
            public void run() {
                remoteStorage.remove(key);
            }
        });
        // The returned value comes from the local map; the result of the queued remote removal is
        // discarded.
        return localStorage.remove(key);
    }


    @Override
    public Map<K, V> removeAll(final K... keys) {
        storageHandler.post(new Runnable() {
            @Override
            public void run() {
                remoteStorage.removeAll(keys);
            }
        });
        return localStorage.removeAll(keys);
    }

    public MapSource<K, V> getRemote() {
        return remoteStorage;
    }

    public MapSource<K, V> getLocal() {
        return localStorage;
    }

    /**
     * Synchronized on the class, so instances built on different threads share one handler thread.
     */
    public void initHandler() {
        synchronized (AsyncStorage.class) {
            if (storageHandler == null) {
                HandlerThread storageHandlerThread = new HandlerThread("thread_storage", Process.THREAD_PRIORITY_BACKGROUND);
                storageHandlerThread.start();
                storageHandler = new Handler(storageHandlerThread.getLooper());
            }
        }
    }

    // Drops entries whose key is null or whose value is the key itself.
    public final Map<K, V> removeInvalidEntries(Map<K, V> entries) {
        // Changes the passed map in place through its iterator and returns the same instance; a
        // null or empty map is returned unchanged.
        if (entries != null && !entries.isEmpty()) {
            Iterator<Map.Entry<K, V>> itr = entries.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<K, V> entry = itr.next();
                K k = entry.getKey();
                V v = entry.getValue();
                // v == k compares references, so a value that equals the key but is a different
                // object is kept.
                boolean needRemove = k == null || v == k;
                if (needRemove)
                    itr.remove();
            }
        }
        return entries;
    }

    public Map<K, V> syncFromRemote() {
        // Copying into a fresh HashMap means local storage always receives a non-null map, which
        // is empty when the remote snapshot is null or empty.
        Map<K, V> entryMap = new HashMap<K, V>();
        Map<K, V> entries = remoteStorage.snapshot();
        entries = removeInvalidEntries(entries);
        if (entries != null && !entries.isEmpty())
            entryMap.putAll(entries);
        localStorage.insertAll(entryMap);
        return entryMap;
    }

}
