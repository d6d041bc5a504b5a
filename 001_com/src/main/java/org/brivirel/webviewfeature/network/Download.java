package org.brivirel.webviewfeature.network;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.common.executors.Executors;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * system.download for web pages, the counterpart of system.upload: downloadFile answers the task's
 * handle at once and fetches url (with the header lines) into a temp file of the app; the page
 * gets {statusCode, tempFilePath} (an internal uri) when it is written. abort cancels the task,
 * onProgressUpdate listeners hear {progress, totalBytesWritten, totalBytesExpectedToWrite} and
 * offProgressUpdate drops them. Keys as the applet SDK's downloadFile answers them.
 */
@WebFeatureExtensionAnnotation(
        name = Download.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Download.ACTION_DOWNLOAD_FILE, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = Download.ACTION_ABORT, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Download.ACTION_ON_PROGRESS_UPDATE, mode = Extension.Mode.CALLBACK),
                @ActionAnnotation(name = Download.ACTION_OFF_PROGRESS_UPDATE, mode = Extension.Mode.ASYNC)
        })
public class Download extends WebFeatureExtension {
    public static final String TAG = "Download";
    public static final String FEATURE_NAME = "system.download";
    public static final String ACTION_DOWNLOAD_FILE = "downloadFile";
    public static final String ACTION_ABORT = "abort";
    public static final String ACTION_ON_PROGRESS_UPDATE = "onProgressUpdate";
    public static final String ACTION_OFF_PROGRESS_UPDATE = "offProgressUpdate";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public Response invokeInner(Request request) {
        String action = request.getAction();
        if (ACTION_DOWNLOAD_FILE.equals(action)) {
            final DownloadTask task = new DownloadTask(request);
            Response handle = new Response(InstanceManager.getInstance().createInstance(null, task));
            Executors.io().execute(task::download);
            return handle;
        }
        InstanceManager.IInstance instance = InstanceManager.getInstance().getInstance(request.getInstanceId());
        if (!(instance instanceof DownloadTask)) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "find no task"));
            return Response.ERROR;
        }
        DownloadTask task = (DownloadTask) instance;
        if (ACTION_ABORT.equals(action)) {
            task.abort();
        } else if (ACTION_ON_PROGRESS_UPDATE.equals(action)) {
            task.progressListeners.add(request);
        } else if (ACTION_OFF_PROGRESS_UPDATE.equals(action)) {
            task.progressListeners.clear();
        } else {
            return Response.ERROR;
        }
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    /** One downloadFile call: its request, its progress listeners and the running call. */
    static final class DownloadTask implements InstanceManager.IInstance {
        private final Request request;
        final List<Request> progressListeners = new CopyOnWriteArrayList<>();
        private volatile Call call;
        private volatile boolean aborted;

        DownloadTask(Request request) {
            this.request = request;
        }

        void download() {
            File file = null;
            try {
                JSONObject params = request.getJSONParams();
                String url = params.optString("url");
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
                synchronized (this) {
                    if (aborted) {
                        request.getCallback().callback(Response.CANCEL);
                        return;
                    }
                    call = CLIENT.newCall(builder.build());
                }
                try (okhttp3.Response response = call.execute()) {
                    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                    file = request.getApplicationContext().createTempFile("download",
                            TextUtils.isEmpty(extension) ? null : extension);
                    long expected = response.body().contentLength();
                    long written = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new java.io.FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            written += n;
                            notifyProgress(written, expected);
                        }
                    }
                    JSONObject result = new JSONObject();
                    result.put("statusCode", response.code());
                    result.put("tempFilePath", request.getApplicationContext().getInternalUri(file));
                    request.getCallback().callback(new Response(result));
                }
            } catch (IOException e) {
                if (file != null) {
                    file.delete();
                }
                if (aborted) {
                    request.getCallback().callback(Response.CANCEL);
                } else {
                    Log.e(TAG, "download failed", e);
                    request.getCallback().callback(new Response(Response.CODE_IO_ERROR, e.getMessage()));
                }
            } catch (JSONException | IllegalArgumentException e) {
                request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, e.getMessage()));
            }
        }

        void abort() {
            Call current;
            synchronized (this) {
                aborted = true;
                current = call;
            }
            if (current != null) {
                current.cancel();
            }
        }

        private void notifyProgress(long written, long expected) {
            if (progressListeners.isEmpty()) {
                return;
            }
            try {
                JSONObject progress = new JSONObject();
                progress.put("progress", expected > 0 ? (int) (written * 100 / expected) : 0);
                progress.put("totalBytesWritten", written);
                progress.put("totalBytesExpectedToWrite", expected > 0 ? expected : 0);
                for (Request listener : progressListeners) {
                    listener.getCallback().callback(new Response(progress));
                }
            } catch (JSONException e) {
                Log.e(TAG, "progress", e);
            }
        }

        @Override
        public void release() {
            progressListeners.clear();
            abort();
        }

        @Override
        public String getFeatureName() {
            return FEATURE_NAME;
        }
    }
}
