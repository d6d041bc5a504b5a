/*
 * Holds per-task state for one OkHttp call: its call, its callback, byte counters and any buffered
 * data. resetStatus clears the counters and the data but keeps the call and the callback.
 */
package org.elrarix.lib;

import okhttp3.Call;
import okhttp3.Callback;

class OkDownloadTask {
    Call call = null;
    Callback handler = null;
    long bytesReceived;
    long totalBytesReceived;
    long totalBytesExpected;
    byte[] data;

    public OkDownloadTask() {
        resetStatus();
    }

    public void resetStatus() {
        bytesReceived = 0;
        totalBytesReceived = 0;
        totalBytesExpected = 0;
        data = null;
    }
}
