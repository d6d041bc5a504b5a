package app.core;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.webviewfeature.network.Upload;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One system.upload call of a web app: the file at filePath goes to url as the multipart part
 * named name, with the formData fields beside it and the header lines on the request. The page
 * gets {statusCode, data} when the server answers; progress listeners hear each chunk sent.
 */
public class UploadTask implements InstanceManager.IInstance {
    private static final String TAG = "UploadTask";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Request request;
    private final List<Request> progressListeners = new CopyOnWriteArrayList<>();
    private volatile Call call;
    private volatile boolean aborted;

    public UploadTask(Request request) {
        this.request = request;
    }

    public void upload() {
        okhttp3.Request httpRequest;
        try {
            httpRequest = buildRequest();
        } catch (JSONException | IllegalArgumentException e) {
            Log.e(TAG, "invalid upload params", e);
            request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, e.getMessage()));
            return;
        }
        if (httpRequest == null) {
            return;
        }
        synchronized (this) {
            if (aborted) {
                request.getCallback().callback(Response.CANCEL);
                return;
            }
            call = CLIENT.newCall(httpRequest);
        }
        try (okhttp3.Response httpResponse = call.execute()) {
            JSONObject result = new JSONObject();
            result.put("statusCode", httpResponse.code());
            result.put("data", httpResponse.body() == null ? "" : httpResponse.body().string());
            request.getCallback().callback(new Response(result));
        } catch (IOException e) {
            if (aborted) {
                request.getCallback().callback(Response.CANCEL);
            } else {
                Log.e(TAG, "upload failed", e);
                request.getCallback().callback(new Response(Response.CODE_IO_ERROR, e.getMessage()));
            }
        } catch (JSONException e) {
            request.getCallback().callback(Response.ERROR);
        }
    }

    /** The multipart request; null when the file is missing (the page is told so). */
    private okhttp3.Request buildRequest() throws JSONException {
        JSONObject params = request.getJSONParams();
        String url = params.optString(Upload.PARAM_URL);
        String filePath = params.optString(Upload.PARAM_FILE_PATH);
        String name = params.optString(Upload.PARAM_NAME);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("url, filePath and name are required");
        }
        File file = request.getApplicationContext().getUnderlyingFile(filePath);
        if (file == null || !file.isFile()) {
            request.getCallback().callback(new Response(Response.CODE_IO_ERROR, "file not found: " + filePath));
            return null;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        JSONObject formData = params.optJSONObject(Upload.PARAM_FORM_DATA);
        if (formData != null) {
            for (Iterator<String> keys = formData.keys(); keys.hasNext(); ) {
                String key = keys.next();
                body.addFormDataPart(key, formData.optString(key));
            }
        }
        body.addFormDataPart(name, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        Headers.Builder headers = new Headers.Builder();
        JSONObject header = params.optJSONObject(Upload.PARAM_HEADER);
        if (header != null) {
            for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                String key = keys.next();
                headers.add(key, header.optString(key));
            }
        }
        return new okhttp3.Request.Builder()
                .url(url)
                .headers(headers.build())
                .post(new ProgressBody(body.build()))
                .build();
    }

    public void abort() {
        Call current;
        synchronized (this) {
            aborted = true;
            current = call;
        }
        if (current != null) {
            current.cancel();
        }
    }

    public void addProgressListener(Request listener) {
        progressListeners.add(listener);
    }

    public void removeProgressListeners() {
        progressListeners.clear();
    }

    private void notifyProgress(long sent, long expected) {
        if (progressListeners.isEmpty()) {
            return;
        }
        try {
            JSONObject progress = new JSONObject();
            progress.put(Upload.KEY_PROGRESS, expected > 0 ? (int) (sent * 100 / expected) : 0);
            progress.put(Upload.KEY_TOTAL_BYTES_SENT, sent);
            progress.put(Upload.KEY_TOTAL_BYTES_EXPECTED_TO_SEND, expected);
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
        return Upload.FEATURE_NAME;
    }

    /** The multipart body, counting the bytes as okhttp writes them. */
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
            Sink counting = new ForwardingSink(sink) {
                private long sent;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    sent += byteCount;
                    notifyProgress(sent, expected);
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
