package app.core;

import android.text.TextUtils;

import com.heytap.nearx.net.IResponse;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * The outcome of one request to the http-dns servers: whether it succeeded, its body as text, the
 * response headers and a message for the logs and stats.
 */
public class RequestContext {
    private final IResponse response;
    private final boolean success;
    private final String body;
    private final String message;

    public RequestContext(IResponse response, boolean success, String body, String message) {
        this.response = response;
        this.success = success;
        this.body = body;
        this.message = message == null ? "" : message;
    }

    /**
     * Reads a response: a 2xx code succeeds; with {@code checkSign} a response carrying a TAP-SIGN
     * header must also carry the signature of its body.
     */
    public static RequestContext create(String tag, String url, IResponse response, boolean checkSign,
                                        DnsEnv env, TrackLogger logger) {
        if (response == null) {
            return new RequestContext(null, false, null, "no response");
        }
        int code = response.getCode();
        byte[] bytes = response.body();
        String body = bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
        boolean success = code >= 200 && code < 300;
        String message = "code " + code + " " + UrlEncoder.encode(response.getMessage());
        if (success && checkSign) {
            Map<String, String> header = response.getHeader();
            String sign = header == null ? null : header.get("TAP-SIGN");
            if (!TextUtils.isEmpty(sign) && !sign.equalsIgnoreCase(SignUtil.sign(UrlEncoder.encode(body)))) {
                success = false;
                message = "sign mismatch";
            }
        }
        if (logger != null) {
            logger.d(tag, "response of " + url + " (" + (env == null ? "" : env.region()) + "): " + message, (Throwable) null);
        }
        return new RequestContext(response, success, body, message);
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isSuccessful() {
        return success;
    }

    public String message() {
        return message;
    }

    public String getMessage() {
        return message;
    }

    public String body() {
        return body;
    }

    public String getBody() {
        return body;
    }

    public String bodyText() {
        return body;
    }

    public Map<String, String> headers() {
        Map<String, String> header = response == null ? null : response.getHeader();
        return header == null ? Collections.<String, String>emptyMap() : header;
    }

    public Map<String, String> getHeaders() {
        return headers();
    }

    @Override
    public String toString() {
        return "RequestContext(success=" + success + ", message=" + message + ")";
    }
}
