/*
 * Adapts one upload's loopj callbacks to ElrarixUploader, tagging each with the task's _id: start,
 * progress, headers, the final result and, on finish, a request to run the next task.
 */
package org.elrarix.lib;

import com.nearme.instant.game.GameHandle;
import com.nearme.instant.loopj.android.http.AsyncHttpResponseHandler;
import com.nearme.instant.loopj.android.http.Header;

import java.io.UnsupportedEncodingException;

class FileUploadHandler extends AsyncHttpResponseHandler {
    private ElrarixUploader _uploader;
    private int _id;
    /**
     * Only ever set to 0 in this class, so progress values pass through without an offset.
     */
    private long _initFileLen;
    private long _lastBytesWritten;

    public FileUploadHandler(ElrarixUploader uploader, int id) {
        _uploader = uploader;

        _id = id;
        _initFileLen = 0;
        _lastBytesWritten = 0;
    }

    @Override
    public void onStart() {
        _uploader.onStart(_id);
    }

    @Override
    public void onFinish() {
        _uploader.runNextTaskIfExists();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String rsp = "";
        try {
            rsp = new String(responseBody, "UTF-8");
            ElrarixUploader.LogD("onSuccess server responseBody " + rsp);
        } catch (UnsupportedEncodingException e) {
        }

        ElrarixUploader.LogD("onSuccess(statusCode:" + statusCode + " headers:" + headers + ",responseBody: " + responseBody.length);
        if (GameHandle.getInstance().isWxTransferOrAllianceGame()) {
            _uploader.onHeadersReceived(_id, headers);
        }
        // Success is reported with code 0 and no error text; failures report the HTTP status
        // instead.
        _uploader.onFinish(_id, 0, null, responseBody);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        String errStr = "";
        if (e != null) {
            errStr = e.toString();
        }
        ElrarixUploader.LogD("onFailure headers:" + headers + " statusCode:" + statusCode + " errStr:" + errStr);
        // The message is always "timeout", whatever the status or exception.
        _uploader.onFinish(_id, statusCode, "timeout", null);
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        // Updates where bytesWritten is above totalSize are skipped. The delta is measured from
        // the previous accepted update: calls with 100 then 250 report 100 then 150.
        if (bytesWritten <= totalSize) {
            long delta = bytesWritten - _lastBytesWritten;
            _uploader.onProgress(_id, delta, bytesWritten + _initFileLen, totalSize + _initFileLen);
            _lastBytesWritten = bytesWritten;
        }
    }

}
