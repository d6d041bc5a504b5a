package org.brivirel.features.net.task;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.webviewfeature.network.Upload;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * system.uploadtask: uploadFile sends the app's file at filePath to url as the multipart part
 * named name, with the formData fields beside it and the header lines on the request (the params
 * of the web system.upload), and answers the task's handle at once; the page gets
 * {statusCode, data} when the server answers. onProgressUpdate listeners hear {progress,
 * totalBytesSent, totalBytesExpectedToSend} as the body goes, onHeadersReceived listeners
 * {header}; abort cancels the task.
 */
@FeatureExtensionAnnotation(
        name = UploadTask.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = UploadTask.ACTION_UPLOAD_FILE, mode = Extension.Mode.SYNC_CALLBACK),
                @ActionAnnotation(name = "onProgressUpdate", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "offProgressUpdate", mode = Extension.Mode.SYNC, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "onHeadersReceived", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "offHeadersReceived", mode = Extension.Mode.SYNC, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = NetTaskFeature.ACTION_ABORT, mode = Extension.Mode.ASYNC)
        })
public class UploadTask extends NetTaskFeature {
    public static final String FEATURE_NAME = "system.uploadtask";
    public static final String ACTION_UPLOAD_FILE = "uploadFile";
    private static final String TAG = "UploadTask";

    @Override
    NetTask newTask(Request request) {
        return ACTION_UPLOAD_FILE.equals(request.getAction()) ? new Task(request) : null;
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
            try {
                JSONObject params = request.getJSONParams();
                String url = params == null ? "" : params.optString(Upload.PARAM_URL);
                String filePath = params == null ? "" : params.optString(Upload.PARAM_FILE_PATH);
                String name = params == null ? "" : params.optString(Upload.PARAM_NAME);
                if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(name)) {
                    request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "url, filePath and name are required"));
                    return;
                }
                File file = request.getApplicationContext().getUnderlyingFile(filePath);
                if (file == null || !file.isFile()) {
                    request.getCallback().callback(new Response(Response.CODE_IO_ERROR, "file not found: " + filePath));
                    return;
                }
                MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
                JSONObject formData = params.optJSONObject(Upload.PARAM_FORM_DATA);
                if (formData != null) {
                    for (Iterator<String> keys = formData.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        body.addFormDataPart(key, formData.optString(key));
                    }
                }
                body.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).post(new ProgressBody(body.build()));
                JSONObject header = params.optJSONObject(Upload.PARAM_HEADER);
                if (header != null) {
                    for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        builder.header(key, header.optString(key));
                    }
                }
                try (okhttp3.Response response = execute(builder.build())) {
                    if (response != null) {
                        request.getCallback().callback(new Response(new JSONObject().put("statusCode", response.code())
                                .put("data", response.body() == null ? "" : response.body().string())));
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "upload failed", e);
                request.getCallback().callback(failure(e));
            } catch (JSONException | IllegalArgumentException e) {
                request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, e.getMessage()));
            }
        }

        /** The multipart body, telling the progress listeners of the bytes as okhttp writes them. */
        private final class ProgressBody extends RequestBody {
            private final RequestBody delegate;

            ProgressBody(RequestBody delegate) {
                this.delegate = delegate;
            }

            @Override
            public MediaType contentType() {
                return delegate.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return delegate.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long expected = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    private long sent;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        sent += byteCount;
                        try {
                            Task.this.dispatch(EVENT_PROGRESS_UPDATE, new Response(new JSONObject()
                                    .put(Upload.KEY_PROGRESS, expected > 0 ? (int) (sent * 100 / expected) : 0)
                                    .put(Upload.KEY_TOTAL_BYTES_SENT, sent)
                                    .put(Upload.KEY_TOTAL_BYTES_EXPECTED_TO_SEND, expected)));
                        } catch (JSONException e) {
                            Log.e(TAG, "progress", e);
                        }
                    }
                });
                delegate.writeTo(counting);
                counting.flush();
            }
        }
    }
}
