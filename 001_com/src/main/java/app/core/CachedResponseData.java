/*
 * Mutable holder that serves a cached request through the r2 accessors: entity bytes, request
 * headers, parameters and a string. Every field starts null except body, which starts empty.
 */
package app.core;

import com.loc.r2;

import java.util.Map;

public final class CachedResponseData extends r2 {
    public byte[] bodyBytes = null;
    public Map<String, String> headers = null;
    public Map<String, String> parameters = null;
    public String body = "";

    public CachedResponseData() {
    }

    @Override
    public byte[] getEntityBytes() {
        return this.bodyBytes;
    }

    /**
     * Returns the body field, so the string given to setBody is what callers read as the URL.
     */
    @Override
    public String getURL() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public Map<String, String> getRequestHead() {
        return this.headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Map<String, String> getParams() {
        return this.parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }
}
