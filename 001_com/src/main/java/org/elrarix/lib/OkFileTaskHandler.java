/*
 * Streams a successful response body onto the end of a temporary file and reports each chunk to
 * ElrarixOkDownloader, then moves the temporary file onto the final path. Appending, with the
 * starting length captured in the constructor, lets a download continue a partial file, and the
 * progress totals count the bytes already on disk. After the move, headers are forwarded for some
 * game types. The success path ends with onFinish code 0 and any move error as the message.
 */
package org.elrarix.lib;

import com.nearme.instant.game.GameHandle;
import com.nearme.instant.loopj.android.http.BasicHeader;
import com.nearme.instant.loopj.android.http.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

class OkFileTaskHandler implements Callback {

    File _tempFile;
    File _finalFile;
    int _id;
    private ElrarixOkDownloader _downloader;
    private long _lastBytesWritten;
    private long _initFileLen;

    public OkFileTaskHandler(ElrarixOkDownloader downloader, int id, File tempFile, File finalFile) {
        _finalFile = finalFile;
        _downloader = downloader;
        _id = id;
        _tempFile = tempFile;
        // Read once at construction, so it must reflect the file before any byte of this response
        // is appended.
        _initFileLen = _tempFile.length();
        _lastBytesWritten = 0;
    }

    public void LogD(String msg) {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogD("onFailure(call:" + call + " exception:" + e + " file:" + _tempFile);

        String errMsg = (null != e) ? e.toString() : "";
        _downloader.onFinish(_id, -1, errMsg, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        LogD("onResponse(call:" + call + " response:" + response + " file:" + _tempFile);
        if (!response.isSuccessful()) {
            response.close();
            _downloader.onFinish(_id, response.code(), "HTTP " + response.code(), null);
            return;
        }

        ResponseBody body = response.body();
        if (body == null) {
            _downloader.onFinish(_id, 0, null, null);
            return;
        }

        // onStart fires only for a 2xx response that has a body, before any byte is written.
        _downloader.onStart(_id);

        long total = body.contentLength();
        InputStream is = body.byteStream();
        // Append mode keeps the bytes already in the temporary file, and _initFileLen is the
        // matching offset for progress.
        FileOutputStream fos = new FileOutputStream(_tempFile, true);
        byte[] buffer = new byte[8 * 1024];
        int len = -1;
        // E.g. 1000 bytes on disk, contentLength 5000 and a first read of 4096: progress is (4096,
        // 5096, 6000).
        long tmp_bytes = _initFileLen;
        try {
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                tmp_bytes += len;
                // Totals include the bytes that were already on disk. An unknown contentLength (-1)
                // is passed through as is.
                _downloader.onProgress(_id, len, tmp_bytes, total < 0 ? total : total + _initFileLen);
            }
        } catch (IOException e) {
            // After a read or write failure the temporary file keeps what was written and is not
            // moved, and both streams still close in finally.
            _downloader.onFinish(_id, -1, e.toString(), null);
            return;
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
            try {
                fos.close();
            } catch (IOException ignored) {
            }
        }

        String errorMsg = null;
        // An existing regular file at the destination is deleted before the rename. A directory
        // there is left in place and reported, and the temporary file then stays where it is.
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

            // The array has one slot per distinct name, and headers.get gives the last value, so a
            // repeated header forwards only its last value.
            cookiesArray = new Header[headers.names().size()];
            int headerPos = 0;
            for (String name : headers.names()) {
                cookiesArray[headerPos] = new BasicHeader(name, headers.get(name));
                headerPos++;
            }
            _downloader.onHeadersReceived(_id, cookiesArray);
        }

        // A move error travels in the message while the code stays 0, so callers must check the
        // message as well as the code.
        _downloader.onFinish(_id, 0, errorMsg, null);
    }

}
