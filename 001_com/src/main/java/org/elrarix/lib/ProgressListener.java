package org.elrarix.lib;

/**
 * Upload progress callback; bytesDelta is the bytes sent since the previous call.
 */
interface ProgressListener {
    /**
     * Called when some data has been written successfully.
     * @param bytesDelta   The number of bytes that related to the current data callback.
     * @param bytesSent    The current sent size.
     * @param bytesExpected The expected bytes' count, the total size of the request body.
     */
    void onProgress(long bytesDelta, long bytesSent, long bytesExpected);
}
