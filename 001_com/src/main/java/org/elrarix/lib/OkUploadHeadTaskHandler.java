/*
 * Handles the answer to a probe request sent before an OkHttp upload. A failure ends the task
 * through the uploader with code -1. Any response, whatever its status, is reported through
 * onHeadTaskSuccess and records for the host whether byte ranges are accepted. It then starts the
 * real upload through createTask with the parameters kept from construction.
 */
package org.elrarix.lib;

import com.nearme.instant.game.utils.XGameLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

class OkUploadHeadTaskHandler implements Callback {

    private ElrarixOkUploader _uploader;

    // url
    String _url;
    // host
    String _host;
    // Header
    String[] _header;

    // path
    String _path;

    // id
    int _id;

    // file field name
    String _name;
    // file path
    String _filePath;

    // form data
    String[] _formData;

    public OkUploadHeadTaskHandler(ElrarixOkUploader uploader, int id, String host, String url, String path, String[] header, String name, String filePath, String[] formData) {
        _uploader = uploader;
        _id = id;

        _host = host;
        _url = url;
        _path = path;
        _header = header;
        _name = name;
        _filePath = filePath;
        _formData = formData;
    }

    public void LogD(String msg) {
        XGameLogger.d("Instant2dxOkUploader", msg);
    }

    @Override
    public void onFailure(Call call, IOException throwable) {
        LogD("onFailure(code: -1 headers: null throwable:" + throwable + " id:" + _id);

        // A null throwable becomes an empty error string, and null data tells the uploader there
        // is no response body.
        String error = throwable != null ? throwable.toString() : "";
        _uploader.onFinish(_id, -1, error, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        boolean headerResult = false;

        // Get Headers
        Headers headers = response.headers();

        // 获取响应头中 Accept-Ranges 的值
        String acceptRangesValue = headers.get("Accept-Ranges");
        // Only the exact, case-sensitive value "bytes" enables resuming; a missing header or any
        // other value leaves it off.
        if (acceptRangesValue != null && acceptRangesValue.equals("bytes")) {
            headerResult = true;
        }

        _uploader.onHeadTaskSuccess();

        // Set resuming type(default no support)
        ElrarixOkUploader.setResumingSupport(_host, headerResult);

        // Create task
        ElrarixOkUploader.createTask(_uploader, _id, _url, _path, _header, _name, _filePath, _formData);
    }
}
