// Stand-in for com.baidu.swan.pms.network.download.opti.PmsDownloadCallback of Baidu's swan package
// manager (PMS) (no registry serves it): called members only; where a package downloads to, how it
// is queued, and the download's progress and end.
package com.baidu.swan.pms.network.download.opti;

import com.baidu.swan.pms.model.PMSError;

import java.io.File;
import java.io.IOException;
import java.nio.channels.ReadableByteChannel;
import java.util.Map;

interface PmsDownloadCallback<T> {
    Map<String, Object> getDownloadOption();

    int getSourceInt();

    String getDownloadPath(T pkg);

    PMSError onProcessStream(T pkg, File localFile, long contentLength, ReadableByteChannel source) throws IOException;

    void onDownloadStart(T pkg);

    void onDownloading(T pkg);

    void onDownloadProgress(T pkg);

    void onDownloadStop(T pkg);

    void onDownloadFinish(T pkg);

    void onDownloadError(T pkg, PMSError error);
}
