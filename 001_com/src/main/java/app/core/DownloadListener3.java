package app.core;

import java.io.File;

/** The upgrade page's view of a platform download. */
public interface DownloadListener3 {
    void onProgress(int progress, long size);

    void onDownloadFail();

    void onDownloadSuccess(File file);
}
