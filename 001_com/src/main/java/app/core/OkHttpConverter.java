package app.core;

import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.internal.NetworkResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Moves bodies and answers between the engine's own types and OkHttp's.
 */
public class OkHttpConverter {

    public static NetworkResponse convert(Response response, Call call, EventListenerImpl eventListener) {
        Map<String, String> headers = new HashMap<>();
        for (String name : response.headers().names()) {
            headers.put(name, response.header(name));
        }
        NetworkResponse networkResponse = new NetworkResponse(response.code(), headers,
                response.body() == null ? null : response.body().byteStream());
        networkResponse.setStatusMsg(response.message());
        networkResponse.setSentTimeMillis(response.sentRequestAtMillis());
        networkResponse.setReceivedResponseAtMillis(response.receivedResponseAtMillis());
        if (eventListener != null) {
            networkResponse.setServerIp(eventListener.getTargetIp(call));
        }
        return networkResponse;
    }

    /**
     * A missing body becomes an empty one, since OkHttp requires a body for POST and PUT.
     */
    public static RequestBody toRequestBody(NetRequestBody body) {
        if (body == null) {
            return RequestBody.create(null, new byte[0]);
        }
        byte[] content = body.getContent();
        MediaType type = body.getType() == null ? null : MediaType.parse(body.getType());
        // a file body gives its bytes only as text; any other file goes out streamed from disk
        if (content == null && body instanceof FileRequestBody) {
            return RequestBody.create(type, ((FileRequestBody) body).getFile());
        }
        return RequestBody.create(type, content == null ? new byte[0] : content);
    }
}
