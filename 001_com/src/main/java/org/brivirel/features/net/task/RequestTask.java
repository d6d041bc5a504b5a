package org.brivirel.features.net.task;

import android.util.Log;

import java.io.IOException;

import okio.BufferedSource;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.webviewfeature.network.Fetch;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * system.requesttask: request sends the HTTP request its params describe (url, method, header,
 * data, as system.fetch takes them) and answers the task's handle at once; the page gets
 * {statusCode, data, header} as system.fetch answers when the body has come. While it comes,
 * onHeadersReceived listeners hear {header}, onOpen listeners {statusCode, header}, onEvent
 * listeners {data} for each line of the body (without its line end; one event per line is chosen
 * here, the JS side is not in the tree) and onClosed listeners the call's end: success, or the
 * cancel or error the page gets. abort cancels the task.
 */
@FeatureExtensionAnnotation(
        name = RequestTask.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = RequestTask.ACTION_REQUEST, mode = Extension.Mode.SYNC_CALLBACK),
                @ActionAnnotation(name = "onHeadersReceived", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "offHeadersReceived", mode = Extension.Mode.SYNC, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = NetTaskFeature.ACTION_ABORT, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "onOpen", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "onEvent", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI),
                @ActionAnnotation(name = "onClosed", mode = Extension.Mode.CALLBACK, multiple = Extension.Multiple.MULTI)
        })
public class RequestTask extends NetTaskFeature {
    public static final String FEATURE_NAME = "system.requesttask";
    public static final String ACTION_REQUEST = "request";
    private static final String TAG = "RequestTask";

    @Override
    NetTask newTask(Request request) {
        return ACTION_REQUEST.equals(request.getAction()) ? new Task(request) : null;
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
                try (okhttp3.Response response = execute(Fetch.buildRequest(params == null ? new JSONObject() : params))) {
                    if (response == null) {
                        return;
                    }
                    JSONObject header = headers(response);
                    dispatch("Open", new Response(new JSONObject().put("statusCode", response.code()).put("header", header)));
                    StringBuilder data = new StringBuilder();
                    BufferedSource source = response.body().source();
                    while (!source.exhausted()) {
                        long end = source.indexOf((byte) '\n');
                        String line = end == -1 ? source.readUtf8() : source.readUtf8(end + 1);
                        data.append(line);
                        dispatch("Event", new Response(new JSONObject().put("data", line.replaceFirst("\r?\n$", ""))));
                    }
                    dispatch("Closed", Response.SUCCESS);
                    request.getCallback().callback(new Response(new JSONObject().put("statusCode", response.code())
                            .put("data", data.toString()).put("header", header)));
                }
            } catch (IOException e) {
                Log.e(TAG, "request failed", e);
                Response failure = failure(e);
                dispatch("Closed", failure);
                request.getCallback().callback(failure);
            } catch (JSONException | IllegalArgumentException e) {
                request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, e.getMessage()));
            }
        }
    }
}
