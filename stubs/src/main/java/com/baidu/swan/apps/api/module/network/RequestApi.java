// Stand-in for com.baidu.swan.apps.api.module.network.RequestApi of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. swan.request: sends the call's url, method,
// header and data through the swan OkHttp client and answers its callback with statusCode, header and
// data (JSON parsed unless dataType is not "json"); the call returns the requestTaskId that
// cancelRequest takes.
package com.baidu.swan.apps.api.module.network;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.searchbox.http.callback.StatResponseCallback;
import com.baidu.searchbox.http.request.HttpRequestBuilder;
import com.baidu.searchbox.http.statistics.NetworkStatRecord;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.network.SwanAppNetworkUtils;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.network.config.SwanNetworkConfig;
import com.baidu.swan.network.manager.SwanHttpManager;
import com.baidu.swan.network.manager.SwanNetworkFactory;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestApi extends AbsNetworkApi {
    private static final AtomicInteger TASK_ID = new AtomicInteger();

    public RequestApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult request(@NonNull JSONObject params) {
        final String cb = params.optString("cb");
        if (TextUtils.isEmpty(cb)) {
            return new SwanApiResult(202, "cb is empty");
        }
        String url = params.optString("url");
        if (HttpUrl.parse(url) == null) {
            return new SwanApiResult(202, "illegal url");
        }
        final String taskId = RequestApiUtils.buildRequestCancelTag(Swan.get().getApp().getAppKey())
                + "-" + TASK_ID.incrementAndGet();
        SwanNetworkConfig config = new SwanNetworkConfig();
        config.method = params.optString("method", "GET").toUpperCase();
        config.url = url;
        config.isAddUa = true;
        config.setTimeout = true;
        config.tag = taskId;
        HttpRequestBuilder builder = SwanNetworkFactory.getSwanRequestBuilder(config);
        JSONObject header = params.optJSONObject("header");
        for (Iterator<String> it = header == null ? null : header.keys(); it != null && it.hasNext(); ) {
            String name = it.next();
            builder.setHeader(name, header.optString(name));
        }
        Object data = params.opt("data");
        if (data != null && !"GET".equals(config.method) && !"HEAD".equals(config.method)) {
            boolean json = data instanceof JSONObject || data instanceof JSONArray;
            builder.method(config.method, RequestBody.create(MediaType.parse(json
                    ? "application/json; charset=utf-8" : "text/plain; charset=utf-8"), data.toString()));
        }
        SwanHttpManager.getDefault().setNetworkConfig(builder, config);
        final boolean parseJson = "json".equals(params.optString("dataType", "json"));
        builder.enableStat(true).build().executeStat(new StatResponseCallback<JSONObject>() {
            @Override
            public JSONObject parseResponse(Response response, int statusCode, NetworkStatRecord record)
                    throws Exception {
                JSONObject result = new JSONObject();
                result.put("statusCode", statusCode);
                JSONObject headers = new JSONObject();
                for (String name : response.headers().names()) {
                    headers.put(name, response.header(name));
                }
                result.put("header", headers);
                String body = response.body() == null ? "" : response.body().string();
                result.put("data", parseJson && isLegalJsonStr(body)
                        ? (isArray(body) ? new JSONArray(body) : new JSONObject(body)) : body);
                return result;
            }

            @Override
            public void onSuccess(JSONObject response, int statusCode) {
                invokeCallback(cb, new SwanApiResult(0, response));
            }

            @Override
            public void onFail(Exception e) {
                invokeCallback(cb, new SwanApiResult(1001, e.getMessage()));
            }
        });
        JSONObject task = new JSONObject();
        try {
            task.put("requestTaskId", taskId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new SwanApiResult(0, task);
    }

    public SwanApiResult cancelRequest(String params) {
        Pair<SwanApiResult, JSONObject> parsed = parseJson(params);
        if (!parsed.first.isSuccess()) {
            return parsed.first;
        }
        String taskId = parsed.second.optString("requestTaskId");
        if (TextUtils.isEmpty(taskId)) {
            return new SwanApiResult(202, "requestTaskId is empty");
        }
        SwanAppNetworkUtils.cancelCallWithTag(SwanHttpManager.getDefault().getOkHttpClient(), taskId);
        return new SwanApiResult(0);
    }

    /** The body's length from its header; -1 when the answer does not say. */
    public static long getResponseLength(Response response) {
        return response.body() == null ? 0 : response.body().contentLength();
    }

    /** Text that parses as a JSON object or array. */
    public static boolean isLegalJsonStr(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            Object value = new org.json.JSONTokener(text).nextValue();
            return value instanceof JSONObject || value instanceof JSONArray;
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean isArray(String text) {
        return text != null && text.trim().startsWith("[");
    }
}
