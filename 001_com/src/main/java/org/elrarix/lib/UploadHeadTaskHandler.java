/*
 * Handles the loopj answer to a probe request sent before an upload. Failure ends the task with
 * loopj's status code and the throwable's text. Success records for the host whether ranged
 * requests are accepted, then starts the real upload through createTask with the stored
 * parameters.
 */
package org.elrarix.lib;

import com.nearme.instant.game.utils.XGameLogger;
import com.nearme.instant.loopj.android.http.AsyncHttpResponseHandler;
import com.nearme.instant.loopj.android.http.Header;

class UploadHeadTaskHandler extends AsyncHttpResponseHandler {

    private ElrarixUploader _uploader;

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

    /**
     * The values are kept only so onSuccess can pass the same ones on to createTask.
     */
    public UploadHeadTaskHandler(ElrarixUploader uploader, int id, String host, String url, String path, String[] header, String name, String filePath, String[] formData) {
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
        XGameLogger.d("Instant2dxUploader", msg);
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        LogD("onFailure(code:" + i + " headers:" + headers + " throwable:" + throwable + " id:" + _id);

        String error = throwable != null ? throwable.toString() : "";
        _uploader.onFinish(_id, i, error, null);
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        boolean headerResult = false;

        // Get Headers
        for (int n = 0; n < headers.length; ++n) {
            if (headers[n].getName().equalsIgnoreCase("Accept-Ranges")) {
                headerResult = headers[n].getValue().equals("bytes");
                break;
            }
        }

        // Set resuming type(default no support)
        ElrarixUploader.setResumingSupport(_host, headerResult);

        // Create task
        ElrarixUploader.createTask(_uploader, _id, _url, _path, _header, _name, _filePath, _formData);
    }
}
