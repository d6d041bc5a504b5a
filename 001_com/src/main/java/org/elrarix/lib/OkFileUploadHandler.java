/*
 * Acts as both the OkHttp callback and the request body's ProgressListener for one upload task,
 * forwarding everything to ElrarixOkUploader under its id. Upload progress arrives through
 * onProgress while the request body is written. Once the server answers, the response body is read
 * fully into memory and its headers may be passed on. onFinish then reports code 0 with the bytes,
 * a non-2xx answer reports its HTTP code, and a transport failure reports -1.
 */
package org.elrarix.lib;

import com.nearme.instant.game.GameHandle;
import com.nearme.instant.loopj.android.http.BasicHeader;
import com.nearme.instant.loopj.android.http.Header;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

class OkFileUploadHandler implements Callback, ProgressListener {

    private ElrarixOkUploader _uploader;
    private long _lastBytesWritten;
    private long _initFileLen;
    private int _id;

    public OkFileUploadHandler(ElrarixOkUploader uploader, int id) {
        _uploader = uploader;
        _id = id;
        _initFileLen = 0;
        _lastBytesWritten = 0;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ElrarixOkUploader.LogD("onFailure(call:" + call + " exception:" + e);

        String errMsg = (null != e) ? e.toString() : "";
        _uploader.onFinish(_id, -1, errMsg, null);
    }

    @Override
    public void onProgress(long totalBytesWritten, long bytesWritten, long totalBytesExpected) {
        _uploader.onProgress(_id, bytesWritten, totalBytesWritten, totalBytesExpected);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ElrarixOkUploader.LogD("onResponse(call:" + call + " response:" + response);
        if (!response.isSuccessful()) {
            response.close();
            _uploader.onFinish(_id, response.code(), "HTTP " + response.code(), null);
            return;
        }

        ResponseBody body = response.body();
        if (body == null) {
            _uploader.onFinish(_id, 0, null, new byte[0]);
            return;
        }
        // onStart comes only after the upload has gone out and a 2xx response with a body has
        // arrived.
        _uploader.onStart(_id);
        byte[] bytes;
        try {
            bytes = body.bytes();
        } catch (IOException e) {
            _uploader.onFinish(_id, -1, e.toString(), null);
            return;
        }
        try {
            // The decoded text only feeds the debug log, and onFinish passes on the raw bytes.
            // Every Java platform must support UTF-8, so the catch is not reached.
            String s = new String(bytes, "UTF-8");
            ElrarixOkUploader.LogD("onSuccess server responseBody " + s);
        } catch (UnsupportedEncodingException e) {

        }

        // body.bytes() has already consumed the body, so contentLength here only logs the declared
        // length.
        ElrarixOkUploader.LogD("onSuccess(statusCode:" + response.code() + " headers:" + response.headers() + ",responseBody: " + body.contentLength());

        //获取所有headers，并回调
        if (GameHandle.getInstance().isWxTransferOrAllianceGame()) {
            Header[] cookiesArray = null;

            Headers headers = response.headers();
            // headers.size() counts repeated names more than once, and the loop fills one slot
            // per header line.
            cookiesArray = new Header[headers.size()];
            int headerPos = 0;
            for (int i = 0; i < headers.size(); i++) {
                cookiesArray[headerPos] = new BasicHeader(headers.name(i), headers.value(i));
                headerPos++;
            }
            // The headers are handed over before onFinish, so the uploader has them when it
            // completes the task.
            _uploader.onHeadersReceived(_id, cookiesArray);
        }
        _uploader.onFinish(_id, 0, null, bytes);
    }
}
