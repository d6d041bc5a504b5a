package app.core;

/** Told each change of a store download task (DownloadApi.register). */
public interface DownloadChangeListener {
    void onChange(DownloadInfo downloadInfo);
}
