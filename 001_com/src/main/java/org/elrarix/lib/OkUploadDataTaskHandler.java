/*
 * Handles the server's answer to an upload whose body was sent from memory and passes the result
 * to ElrarixOkUploader under the task id. A transport failure gives -1 and a non-2xx answer gives
 * its HTTP status. A successful answer calls onStart, then onFinish with code 0 and the whole
 * response body. No progress is reported here.
 */
package org.elrarix.lib;

import com.nearme.instant.game.utils.XGameLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

class OkUploadDataTaskHandler implements Callback {
    private long _lastBytesWritten;
    int _id;
    private ElrarixOkUploader _uploader;

    public OkUploadDataTaskHandler(ElrarixOkUploader uploader, int id) {
        _uploader = uploader;
        _id = id;
        _lastBytesWritten = 0;
    }

    public void LogD(String msg) {
        XGameLogger.d("Instant2dxOkUploader", msg);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogD("onFailure(call:" + call + " exception:" + e);

        String errMsg = (null != e) ? e.toString() : "";
        _uploader.onFinish(_id, -1, errMsg, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        LogD("onResponse(call:" + call + " response:" + response);
        if (!response.isSuccessful()) {
            // The status code is read for onFinish before the response is closed.
            _uploader.onFinish(_id, response.code(), "HTTP " + response.code(), null);
            response.close();
            return;
        }

        ResponseBody body = response.body();
        if (body == null) {
            // A missing body still counts as success, with an empty array, so the uploader gets
            // non-null data.
            _uploader.onFinish(_id, 0, null, new byte[0]);
            return;
        }
        _uploader.onStart(_id);
        byte[] bytes;
        try {
            bytes = body.bytes();
        } catch (IOException e) {
            _uploader.onFinish(_id, -1, e.toString(), null);
            return;
        }
        _uploader.onFinish(_id, 0, null, bytes);
    }
}
