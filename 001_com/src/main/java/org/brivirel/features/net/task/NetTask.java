package org.brivirel.features.net.task;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call of system.requesttask, system.uploadtask or system.downloadtask: its request, the
 * listeners its on* actions added (by event: HeadersReceived, ProgressUpdate, Open, Event,
 * Closed) and the running HTTP call, cancelled by abort or when the page goes.
 */
abstract class NetTask implements InstanceManager.IInstance {
    static final String EVENT_HEADERS_RECEIVED = "HeadersReceived";
    static final String EVENT_PROGRESS_UPDATE = "ProgressUpdate";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    final Request request;
    private final String featureName;
    private final Map<String, List<Request>> listeners = new ConcurrentHashMap<>();
    private volatile Call call;
    private volatile boolean aborted;

    NetTask(Request request, String featureName) {
        this.request = request;
        this.featureName = featureName;
    }

    /** Runs the call and answers the page through the request's callback. */
    abstract void run();

    void listen(String event, Request listener) {
        listeners.computeIfAbsent(event, key -> new CopyOnWriteArrayList<>()).add(listener);
    }

    void unlisten(String event) {
        listeners.remove(event);
    }

    void dispatch(String event, Response response) {
        List<Request> list = listeners.get(event);
        if (list != null) {
            for (Request listener : list) {
                listener.getCallback().callback(response);
            }
        }
    }

    /**
     * Sends the request; null when the task was aborted before (the page is told so). The
     * HeadersReceived listeners get {header} when the answer starts.
     */
    okhttp3.Response execute(okhttp3.Request httpRequest) throws IOException, JSONException {
        synchronized (this) {
            if (aborted) {
                request.getCallback().callback(Response.CANCEL);
                return null;
            }
            call = CLIENT.newCall(httpRequest);
        }
        okhttp3.Response response = call.execute();
        dispatch(EVENT_HEADERS_RECEIVED, new Response(new JSONObject().put("header", headers(response))));
        return response;
    }

    static JSONObject headers(okhttp3.Response response) throws JSONException {
        JSONObject header = new JSONObject();
        for (String name : response.headers().names()) {
            header.put(name, response.header(name));
        }
        return header;
    }

    /** The answer of a failed call: cancel when it was aborted, else the IO error. */
    Response failure(IOException e) {
        return aborted ? Response.CANCEL : new Response(Response.CODE_IO_ERROR, e.getMessage());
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

    @Override
    public void release() {
        listeners.clear();
        abort();
    }

    @Override
    public String getFeatureName() {
        return featureName;
    }
}
