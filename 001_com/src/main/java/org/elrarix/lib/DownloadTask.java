/*
 * Mutable per-download record: the request handle and its handler, buffered bytes and progress
 * counters.
 */
package org.elrarix.lib;

import com.nearme.instant.loopj.android.http.AsyncHttpResponseHandler;
import com.nearme.instant.loopj.android.http.RequestHandle;

class DownloadTask {
    RequestHandle handle = null;
    AsyncHttpResponseHandler handler = null;
    byte[] data;
    long bytesReceived;
    long totalBytesReceived;
    long totalBytesExpected;

    public DownloadTask() {
        resetStatus();
    }

    /**
     * Clears the counters and drops the buffer so the task can be reused; the handle and handler
     * are kept.
     */
    public void resetStatus() {
        bytesReceived = 0;
        totalBytesReceived = 0;
        totalBytesExpected = 0;
        data = null;
    }
}
