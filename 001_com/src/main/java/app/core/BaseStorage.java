package app.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Download records kept in a DownloadTaskHost: an update merges the new record into the stored one
 * (merge, given by the subclass), and every change is told to the registered listeners.
 */
public abstract class BaseStorage implements DownloadTaskHost {
    private final DownloadTaskHost storage;
    private final Set<DownloadListener4> listeners = new CopyOnWriteArraySet<>();

    public BaseStorage(DownloadTaskHost storage) {
        this.storage = storage;
    }

    public abstract DownloadInfo merge(DownloadInfo oldInfo, DownloadInfo newInfo);

    public void registerListener(DownloadListener4 listener) {
        listeners.add(listener);
    }

    /** The stored records of the keys asked for; missing keys are left out. */
    public Map<String, DownloadInfo> query(String... keys) {
        return storage.getSome(keys);
    }

    @Override
    public void put(String key, DownloadInfo downloadInfo) {
        storage.put(key, downloadInfo);
        for (DownloadListener4 listener : listeners) {
            listener.onTaskAdded(key, downloadInfo);
        }
    }

    @Override
    public void update(String key, DownloadInfo downloadInfo) {
        DownloadInfo merged = merge(storage.get(key), downloadInfo);
        storage.update(key, merged);
        for (DownloadListener4 listener : listeners) {
            listener.onTaskUpdated(key, merged);
        }
    }

    @Override
    public DownloadInfo remove(String key) {
        DownloadInfo removed = storage.remove(key);
        for (DownloadListener4 listener : listeners) {
            listener.onTaskRemoved(key, removed);
        }
        return removed;
    }

    @Override
    public DownloadInfo get(String key) {
        return storage.get(key);
    }

    @Override
    public Map<String, DownloadInfo> getAll() {
        return storage.getAll();
    }

    @Override
    public void putAll(Map<String, DownloadInfo> map) {
        storage.putAll(map);
        for (DownloadListener4 listener : listeners) {
            listener.onTasksAdded(map);
        }
    }

    @Override
    public void updateAll(Map<String, DownloadInfo> map) {
        Map<String, DownloadInfo> merged = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, DownloadInfo> entry : map.entrySet()) {
                merged.put(entry.getKey(), merge(storage.get(entry.getKey()), entry.getValue()));
            }
        }
        storage.updateAll(merged);
        for (DownloadListener4 listener : listeners) {
            listener.onTasksUpdated(merged);
        }
    }

    @Override
    public Map<String, DownloadInfo> getSome(String... keys) {
        return storage.getSome(keys);
    }

    @Override
    public Map<String, DownloadInfo> removeSome(String... keys) {
        Map<String, DownloadInfo> removed = storage.removeSome(keys);
        for (DownloadListener4 listener : listeners) {
            listener.onTasksRemoved(removed);
        }
        return removed;
    }
}
