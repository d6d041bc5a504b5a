/*
 * Wraps an OkHttp Response to expose its body stream, status and headers. The typed header readers
 * log a bad value and return a sentinel instead of throwing. The body stream is taken once in the
 * constructor and kept in a field, so every getStream call returns that same stream.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.internal.http.HttpDate;

public class HttpResponseWrapper {
    public InputStream stream;
    public Response response;

    public HttpResponseWrapper(Response response) throws IOException {
        this.response = response;
        InputStream ss = null;
        // If the body cannot be opened, the exception is swallowed and stream stays null, so
        // callers of getStream must handle null.
        try {
            ss = response.body().byteStream();
        } catch (Exception e) {

        }
        this.stream = ss;


    }

    public InputStream getStream() {
        return stream;
    }

    public String getHeader(String param) {
        return response.header(param, null);
    }

    /**
     * Returns -1 both when the header is absent and when it is not a long, so the two cases look
     * the same to the caller. For example, "12a" is logged and gives -1.
     */
    public long getLongHeader(String header) {
        String value = getHeader(header);
        if (value == null) {
            return -1;
        }
        try {
            return Long.valueOf(value);
        } catch (Exception e) {
            ErrorLogger.log("Invalid " + header + ":" + value, e);
            return -1;
        }
    }

    public Date getDateHeader(String header) {
        String value = getHeader(header);
        if (value == null) {
            return null;
        }
        try {
            return HttpDate.parse(value);
        } catch (Exception e) {
            ErrorLogger.log("Invalid " + header + ":" + value, e);
            return null;
        }
    }

    /**
     * Headers are copied by position into a plain map. When a name repeats, each later value
     * overwrites the earlier one, so only the last value is kept.
     */
    public Map<String, String> getHeaders() {
        Headers headers = getResponse().headers();
        Map<String, String> headerMap = new HashMap<>();
        for (int i = 0; i < headers.size(); i++) {
            String key = headers.name(i);
            String value = headers.value(i);
            headerMap.put(key, value);
        }
        return headerMap;
    }

    public Response getResponse() {
        return response;
    }

    public int getStatusCode() {
        return response.code();
    }

    public String getStatusMessage() {
        return response.message();
    }
}
