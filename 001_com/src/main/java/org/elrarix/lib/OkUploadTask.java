package org.elrarix.lib;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Per-upload state for the OkHttp path; counters start at zero and data is null until bytes
 * arrive.
 */
class OkUploadTask {

    // Handle for retrieving the call status
    Call call = null;

    // Http callback
    Callback handler = null;

    // Received bytes of written data
    long bytesReceived;
    long totalBytesReceived;

    // Received response body size
    long totalBytesExpected;

    // Received data
    byte[] data;

    public OkUploadTask() {
        resetStatus();
    }

    /**
     * Clears counters and received data so the task object can be reused for a new attempt.
     */
    public void resetStatus() {
        bytesReceived = 0l;
        totalBytesReceived = 0l;
        totalBytesExpected = 0l;
        data = null;
    }
}
