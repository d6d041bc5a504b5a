// Stand-in for the android-async-http (loopj) library relocated under com.nearme.instant.loopj:
// called members only.
package com.nearme.instant.loopj.android.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads into a file, resuming it: when the file already has bytes, only the rest is asked for
 * (Range), and a 206 answer is appended. 416 (nothing left to send) counts as done.
 */
public abstract class RangeFileAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

    private final File mFile;

    public RangeFileAsyncHttpResponseHandler(File file) {
        mFile = file;
    }

    public abstract void onSuccess(int statusCode, Header[] headers, File file);

    public abstract void onFailure(int statusCode, Header[] headers, Throwable throwable, File file);

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        onSuccess(statusCode, headers, mFile);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, error, mFile);
    }

    public File getTargetFile() {
        return mFile;
    }

    @Override
    Map<String, String> getRequestHeaders() {
        if (mFile.isFile() && mFile.length() > 0) {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Range", "bytes=" + mFile.length() + "-");
            return headers;
        }
        return null;
    }

    @Override
    void handleResponse(HttpCall call, int statusCode, Header[] headers, InputStream body, long contentLength) throws IOException {
        if (statusCode == 416) {
            postSuccess(statusCode, headers, null);
            return;
        }
        if (statusCode >= 300) {
            postFailure(statusCode, headers, null, new IOException("HTTP " + statusCode));
            return;
        }
        File parent = mFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        boolean append = statusCode == 206;
        long already = append ? mFile.length() : 0;
        FileOutputStream out = new FileOutputStream(mFile, append);
        try {
            if (body != null) {
                byte[] buffer = new byte[16 * 1024];
                int count;
                long written = already;
                long total = contentLength < 0 ? -1 : already + contentLength;
                while (!call.isCancelled() && (count = body.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    written += count;
                    postProgress(written, total);
                }
            }
        } finally {
            out.close();
        }
        if (!call.isCancelled()) {
            postSuccess(statusCode, headers, null);
        }
    }
}
