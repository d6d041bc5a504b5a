/*
 * Handles the server's answer to a file upload by streaming the response body onto the end of a
 * temporary file, then moving that file to the final path, and reports each chunk to
 * ElrarixOkUploader. The temporary file's length at construction is the base for progress, so
 * bytes already there count toward the totals. A non-2xx answer or transport failure ends the task
 * with its HTTP code or -1. The success path may forward headers for some game types and ends with
 * onFinish code 0, carrying any move error as the message.
 */
package org.elrarix.lib;

import com.nearme.instant.game.GameHandle;
import com.nearme.instant.game.utils.XGameLogger;
import com.nearme.instant.loopj.android.http.BasicHeader;
import com.nearme.instant.loopj.android.http.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

class OkUploadFileTaskHandler implements Callback {

    File _tempFile;
    File _finalFile;
    int _id;
    private ElrarixOkUploader _uploader;
    private long _lastBytesWritten;
    private long _initFileLen;

    public OkUploadFileTaskHandler(ElrarixOkUploader uploader, int id, File tempFile, File finalFile) {
        _finalFile = finalFile;
        _uploader = uploader;
        _id = id;
        _tempFile = tempFile;
        // Read once before any write, so later progress adds the new bytes to what the file held
        // then.
        _initFileLen = _tempFile.length();
        _lastBytesWritten = 0;
    }

    public void LogD(String msg) {
        XGameLogger.d("Instant2dxOkUploader", msg);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogD("onFailure(call:" + call + " exception:" + e + " file:" + _tempFile);

        String errMsg = (null != e) ? e.toString() : "";
        _uploader.onFinish(_id, -1, errMsg, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        LogD("onResponse(call:" + call + " response:" + response + " file:" + _tempFile);
        if (!response.isSuccessful()) {
            response.close();
            _uploader.onFinish(_id, response.code(), "HTTP " + response.code(), null);
            return;
        }

        ResponseBody body = response.body();
        if (body == null) {
            _uploader.onFinish(_id, 0, null, null);
            return;
        }
        // onStart fires only for a 2xx response with a body, just before streaming begins.
        _uploader.onStart(_id);
        long total = body.contentLength();
        InputStream is = body.byteStream();
        OutputStream fos = null;
        try {
            // Opening inside the try means a failure to open the file is also reported through
            // onFinish with -1. fos then stays null and is skipped in finally.
            fos = new FileOutputStream(_tempFile, true);
            byte[] buffer = new byte[8 * 1024];
            int len = -1;
            // E.g. 2048 bytes already in the file and contentLength 10000: after a first read of
            // 8192 bytes, progress is (8192, 10240, 12048).
            long tmp_bytes = _initFileLen;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                tmp_bytes += len;
                // The expected total adds the prior file length to contentLength; an unknown
                // length (-1) is passed through as is.
                _uploader.onProgress(_id, len, tmp_bytes, total < 0 ? total : total + _initFileLen);
            }
        } catch (IOException e) {
            _uploader.onFinish(_id, -1, e.toString(), null);
            return;
        } finally {
            // The nested finally closes the body even if closing the file throws.
            try {
                if (fos != null) {
                    fos.close();
                }
            } finally {
                body.close();
            }
        }

        String errorMsg = null;
        // An existing regular file at the destination is deleted before the rename. A directory is
        // left in place and reported, and the temporary file then stays where it is.
        if (_finalFile.exists()) {
            if (_finalFile.isDirectory()) {
                errorMsg = "Dest file is directory:" + _finalFile.getAbsolutePath();
            } else if (!_finalFile.delete()) {
                errorMsg = "Can't remove old file:" + _finalFile.getAbsolutePath();
            } else {
                if (!_tempFile.renameTo(_finalFile)) {
                    errorMsg = "Can't rename temp file to final file";
                }
            }
        } else {
            if (!_tempFile.renameTo(_finalFile)) {
                errorMsg = "Can't rename temp file to final file";
            }
        }


        //获取所有headers，并回调
        if (GameHandle.getInstance().isWxTransferOrAllianceGame()) {
            Header[] cookiesArray = null;
            Headers headers = response.headers();

            // Sized by header count including repeats, and the loop fills one slot per header
            // line.
            cookiesArray = new Header[headers.size()];
            int headerPos = 0;
            for (int i = 0; i < headers.size(); i++) {
                cookiesArray[headerPos] = new BasicHeader(headers.name(i), headers.value(i));
                headerPos++;
            }
            _uploader.onHeadersReceived(_id, cookiesArray);
        }

        // errorMsg is null after a clean move, so code 0 with a message means the data arrived but
        // could not be placed.
        _uploader.onFinish(_id, 0, errorMsg, null);
    }

}
