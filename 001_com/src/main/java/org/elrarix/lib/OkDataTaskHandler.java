/*
 * Receives the result of an OkHttp call and hands it to ElrarixOkDownloader as the whole response
 * body held in memory, keyed by the task id given at construction. A transport failure reports -1
 * with the exception text, and a non-2xx answer reports its HTTP code. A successful answer calls
 * onStart, at most one onProgress, then onFinish with code 0 and the bytes.
 */
package org.elrarix.lib;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

class OkDataTaskHandler implements Callback {

    int _id;
    private ElrarixOkDownloader _downloader;
    private long _lastBytesWritten;
    private long _totalBytesWritten = 0;
    private long _totalSize = 0;

    public OkDataTaskHandler(ElrarixOkDownloader downloader, int id) {
        _downloader = downloader;
        _id = id;
        _lastBytesWritten = 0;
    }

    public void LogD(String msg) {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogD("onFailure(call:" + call + " exception:" + e);

        String errMsg = (null != e) ? e.toString() : "";
        // -1 marks a transport failure, kept apart from the HTTP status codes that onResponse
        // passes on.
        _downloader.onFinish(_id, -1, errMsg, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        LogD("onResponse(call:" + call + " response:" + response);
        if (!response.isSuccessful()) {
            response.close();
            _downloader.onFinish(_id, response.code(), "HTTP " + response.code(), null);
            return;
        }

        ResponseBody body = response.body();
        if (body == null) {
            _downloader.onFinish(_id, 0, null, new byte[0]);
            return;
        }
        // contentLength is -1 when the server gives no length, and then no progress event is sent
        // below.
        _totalSize = body.contentLength();
        _downloader.onStart(_id);
        byte[] bytes;
        try {
            bytes = body.bytes();
        } catch (IOException e) {
            _downloader.onFinish(_id, -1, e.toString(), null);
            return;
        }
        _totalBytesWritten = bytes.length;
        if (_totalSize > 0) {
            // The body arrives in one piece, so the single event carries the full length as both
            // the chunk and the running total, e.g. (500, 500, 500).
            _downloader.onProgress(_id, _totalBytesWritten, _totalBytesWritten, _totalSize);
        }
        _downloader.onFinish(_id, 0, null, bytes);
    }
}
