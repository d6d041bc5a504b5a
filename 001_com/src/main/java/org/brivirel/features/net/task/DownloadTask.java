package org.brivirel.features.net.task;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * system.downloadtask: downloadFile fetches url (with the header lines) into a temp file of the app
 * and answers the task's handle at once; the page gets {statusCode, tempFilePath} (an internal
 * uri) when the file is written, as the web system.download answers. onProgressUpdate listeners
 * hear {progress, totalBytesWritten, totalBytesExpectedToWrite} as it comes, onHeadersReceived
 * listeners {header}; abort cancels the task.
 */
@FeatureExtensionAnnotation(
        name = DownloadTask.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = DownloadTask.ACTION_DOWNLOAD_FILE, mode = Extension.Mode.SYNC_CALLBACK),
                @ActionAnnotation(name = NetTaskFeature.ACTION_ABORT, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "onProgressUpdate", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "onHeadersReceived", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "offProgressUpdate", mode = Extension.Mode.SYNC, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "offHeadersReceived", mode = Extension.Mode.SYNC, multiple = Extension.Multiple.MULTI)
        })
public class DownloadTask extends NetTaskFeature {
    public static final String FEATURE_NAME = "system.downloadtask";
    public static final String ACTION_DOWNLOAD_FILE = "downloadFile";
    private static final String TAG = "DownloadTask";

    @Override
    NetTask newTask(Request request) {
        return ACTION_DOWNLOAD_FILE.equals(request.getAction()) ? new Task(request) : null;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    private static final class Task extends NetTask {
        Task(Request request) {
            super(request, FEATURE_NAME);
        }

        @Override
        void run() {
            File file = null;
            try {
                JSONObject params = request.getJSONParams();
                String url = params == null ? "" : params.optString("url");
                if (TextUtils.isEmpty(url)) {
                    request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "url is required"));
                    return;
                }
                okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
                JSONObject header = params.optJSONObject("header");
                if (header != null) {
                    for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        builder.header(key, header.optString(key));
                    }
                }
                try (okhttp3.Response response = execute(builder.build())) {
                    if (response == null) {
                        return;
                    }
                    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                    file = request.getApplicationContext().createTempFile("download", TextUtils.isEmpty(extension) ? null : extension);
                    long expected = response.body().contentLength();
                    long written = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            written += n;
                            dispatch(EVENT_PROGRESS_UPDATE, new Response(new JSONObject()
                                    .put("progress", expected > 0 ? (int) (written * 100 / expected) : 0)
                                    .put("totalBytesWritten", written)
                                    .put("totalBytesExpectedToWrite", expected > 0 ? expected : 0)));
                        }
                    }
                    request.getCallback().callback(new Response(new JSONObject().put("statusCode", response.code())
                            .put("tempFilePath", request.getApplicationContext().getInternalUri(file))));
                }
            } catch (IOException e) {
                if (file != null) {
                    file.delete();
                }
                Log.e(TAG, "download failed", e);
                request.getCallback().callback(failure(e));
            } catch (JSONException | IllegalArgumentException e) {
                request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, e.getMessage()));
            }
        }
    }
}
