package app.core;

import java.util.Map;

/**
 * A store of the OAPS SDK's download records, keyed by package name (MemoryStorage holds them in
 * memory; BaseStorage tells its listeners of each change).
 */
public interface DownloadTaskHost {
    void put(String key, DownloadInfo downloadInfo);

    void update(String key, DownloadInfo downloadInfo);

    DownloadInfo remove(String key);

    DownloadInfo get(String key);

    Map<String, DownloadInfo> getAll();

    void putAll(Map<String, DownloadInfo> map);

    void updateAll(Map<String, DownloadInfo> map);

    Map<String, DownloadInfo> getSome(String... keys);

    Map<String, DownloadInfo> removeSome(String... keys);
}
