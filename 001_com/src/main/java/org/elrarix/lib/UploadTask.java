package org.elrarix.lib;

import com.nearme.instant.loopj.android.http.AsyncHttpResponseHandler;
import com.nearme.instant.loopj.android.http.RequestHandle;

/**
 * Per-upload state for the loopj path; counters start at zero and data is null until bytes arrive.
 */
class UploadTask {

    // Handle for retrieving the call status
    RequestHandle handle = null;

    // Http callback
    AsyncHttpResponseHandler handler = null;

    // Received bytes of written data
    long bytesReceived;
    long totalBytesReceived;

    // Received response body size
    long totalBytesExpected;

    // Received data
    byte[] data;

    public UploadTask() {
        resetStatus();
    }

    /**
     * Clears counters and received data so the task object can be reused.
     */
    public void resetStatus() {
        bytesReceived = 0l;
        totalBytesReceived = 0l;
        totalBytesExpected = 0l;
        data = null;
    }
}
