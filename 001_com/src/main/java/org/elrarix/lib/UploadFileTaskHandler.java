package org.elrarix.lib;

import com.nearme.instant.game.GameHandle;
import com.nearme.instant.loopj.android.http.Header;
import com.nearme.instant.loopj.android.http.RangeFileAsyncHttpResponseHandler;

import java.io.File;

/**
 * loopj counterpart of OkUploadFileTaskHandler: the reply is written into the temp file (appended
 * on a 206 answer), then moved to the final path, and each event goes to the uploader for task _id.
 */
class UploadFileTaskHandler extends RangeFileAsyncHttpResponseHandler {
    File _tempFile;
    File _finalFile;
    int _id;
    private ElrarixUploader _uploader;
    private long _lastBytesWritten;

    public UploadFileTaskHandler(ElrarixUploader uploader, int id, File tempFile, File finalFile) {
        super(tempFile);
        _uploader = uploader;
        _id = id;
        _tempFile = tempFile;
        _finalFile = finalFile;
    }

    @Override
    public void onStart() {
        _lastBytesWritten = _tempFile.length();
        _uploader.onStart(_id);
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        _uploader.onProgress(_id, bytesWritten - _lastBytesWritten, bytesWritten, totalSize);
        _lastBytesWritten = bytesWritten;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        ElrarixUploader.LogD("onSuccess(statusCode:" + statusCode + " file:" + file);
        String errorMsg = null;
        if (_finalFile.exists()) {
            if (_finalFile.isDirectory()) {
                errorMsg = "Dest file is directory:" + _finalFile.getAbsolutePath();
            } else if (!_finalFile.delete()) {
                errorMsg = "Can't remove old file:" + _finalFile.getAbsolutePath();
            }
        }
        if (errorMsg == null && !_tempFile.renameTo(_finalFile)) {
            errorMsg = "Can't rename temp file to final file";
        }
        if (GameHandle.getInstance().isWxTransferOrAllianceGame()) {
            _uploader.onHeadersReceived(_id, headers);
        }
        _uploader.onFinish(_id, 0, errorMsg, null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        ElrarixUploader.LogD("onFailure(statusCode:" + statusCode + " throwable:" + throwable + " file:" + file);
        _uploader.onFinish(_id, statusCode, throwable != null ? throwable.toString() : "", null);
    }
}
