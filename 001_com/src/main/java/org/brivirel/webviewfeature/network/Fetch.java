package org.brivirel.webviewfeature.network;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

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
 * system.fetch for web pages: request answers the task's handle at once and sends the HTTP request
 * (url, method, header, data; a body is sent as the header's content-type, JSON by default), as
 * the applet SDK's same-named request API does; the page gets {statusCode, data, header}, data as
 * text or, for responseType "arraybuffer", the bytes' list. abort cancels the task by its handle.
 */
@WebFeatureExtensionAnnotation(
        name = Fetch.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Fetch.ACTION_REQUEST, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = Fetch.ACTION_ABORT, mode = Extension.Mode.ASYNC)
        })
public class Fetch extends WebFeatureExtension {
    public static final String TAG = "Fetch";
    public static final String FEATURE_NAME = "system.fetch";
    public static final String ACTION_REQUEST = "request";
    public static final String ACTION_ABORT = "abort";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public Response invokeInner(Request request) {
        if (ACTION_REQUEST.equals(request.getAction())) {
            final FetchTask task = new FetchTask(request);
            Response handle = new Response(InstanceManager.getInstance().createInstance(null, task));
            Executors.io().execute(task::fetch);
            return handle;
        }
        if (!ACTION_ABORT.equals(request.getAction())) {
            return Response.NO_ACTION;
        }
        InstanceManager.IInstance instance = InstanceManager.getInstance().getInstance(request.getInstanceId());
        if (!(instance instanceof FetchTask)) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "find no task"));
            return Response.ERROR;
        }
        ((FetchTask) instance).release();
        request.getCallback().callback(Response.SUCCESS);
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    /** The HTTP request of a request call, built from the page's params. */
    public static okhttp3.Request buildRequest(JSONObject params) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(params.optString("url"));
        JSONObject header = params.optJSONObject("header");
        String contentType = "application/json";
        if (header != null) {
            for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                String key = keys.next();
                builder.header(key, header.optString(key));
                if ("content-type".equalsIgnoreCase(key)) {
                    contentType = header.optString(key);
                }
            }
        }
        String method = params.optString("method", "GET").toUpperCase();
        if ("GET".equals(method) || TextUtils.isEmpty(method)) {
            builder.get();
        } else if ("HEAD".equals(method)) {
            builder.head();
        } else {
            builder.method(method, RequestBody.create(MediaType.parse(contentType), params.optString("data")));
        }
        return builder.build();
    }

    /** One request call: its call, cancelled by abort or when the page goes. */
    public static final class FetchTask implements InstanceManager.IInstance {
        private final Request request;
        private volatile Call call;
        private volatile boolean aborted;

        public FetchTask(Request request) {
            this.request = request;
        }

        public void fetch() {
            try {
                JSONObject params = request.getJSONParams();
                synchronized (this) {
                    if (aborted) {
                        request.getCallback().callback(Response.CANCEL);
                        return;
                    }
                    call = CLIENT.newCall(buildRequest(params));
                }
                try (okhttp3.Response response = call.execute()) {
                    byte[] body = response.body() == null ? new byte[0] : response.body().bytes();
                    JSONObject header = new JSONObject();
                    for (String name : response.headers().names()) {
                        header.put(name, response.header(name));
                    }
                    JSONObject result = new JSONObject();
                    result.put("statusCode", response.code());
                    result.put("data", "arraybuffer".equals(params.optString("responseType"))
                            ? Arrays.toString(body) : new String(body, java.nio.charset.StandardCharsets.UTF_8));
                    result.put("header", header);
                    request.getCallback().callback(new Response(result));
                }
            } catch (IOException e) {
                Log.e(TAG, "request failed", e);
                request.getCallback().callback(aborted ? Response.CANCEL
                        : new Response(Response.CODE_IO_ERROR, e.getMessage()));
            } catch (JSONException | IllegalArgumentException e) {
                request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, e.getMessage()));
            }
        }

        @Override
        public void release() {
            Call current;
            synchronized (this) {
                aborted = true;
                current = call;
            }
            if (current != null) {
                current.cancel();
            }
        }

        @Override
        public String getFeatureName() {
            return FEATURE_NAME;
        }
    }
}
