/*
 * Success reaches the uploader as code 0 with the response bytes, failure as loopj's status code
 * with the throwable's text and no data, and progress as a delta plus running totals.
 */
package org.elrarix.lib;

import com.nearme.instant.game.utils.XGameLogger;
import com.nearme.instant.loopj.android.http.AsyncHttpResponseHandler;
import com.nearme.instant.loopj.android.http.Header;

/**
 * Bridges loopj upload callbacks to ElrarixUploader, keyed by task id.
 */
class UploadDataTaskHandler extends AsyncHttpResponseHandler {

    private ElrarixUploader _uploader;

    // id
    int _id;

    /**
     * Running total from the previous progress callback, starting at 0 for each handler, used to
     * turn loopj's cumulative count into a per-callback delta.
     */
    private long _lastBytesWritten;

    public UploadDataTaskHandler(ElrarixUploader uploader, int id) {
        _uploader = uploader;
        _id = id;
        _lastBytesWritten = 0l;
    }

    public void LogD(String msg) {
        XGameLogger.d("Instant2dxUploader", msg);
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        LogD("onFailure(i:" + i + " headers:" + headers + " throwable:" + throwable);

        String error = throwable != null ? throwable.toString() : "";
        _uploader.onFinish(_id, i, error, null);
    }

    @Override
    public void onProgress(int uploadedLength, int totalSize) {
        long bytesWritten = uploadedLength;
        long bytesExpected = totalSize;

        // Example: callbacks at 4096 and 10240 bytes report deltas of 4096 and 6144.
        long bytesDelta = bytesWritten - _lastBytesWritten;
        _uploader.onProgress(_id, bytesDelta, bytesWritten, bytesExpected);
        _lastBytesWritten = bytesWritten;
    }

    @Override
    public void onStart() {
        _uploader.onStart(_id);
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        LogD("onSuccess(i:" + i + " headers:" + headers);
        _uploader.onFinish(_id, 0, null, bytes);
    }
}
