/*
 * Holds the parts of one HTTP request (method, host, path, object key, text body, headers, query
 * parameters, timeout and a RequestAuth) on top of the SDK's AbstractBceRequest. Callers build it
 * with a constructor and then chain the with* methods, each of which writes one field and returns
 * the same instance. Headers and query parameters live in mutable maps that the getters hand out
 * directly, so whoever sends the request reads exactly what was added.
 */
package app.core;

import com.baidubce.auth.BceCredentials;
import com.baidubce.http.HttpMethodName;
import com.baidubce.model.AbstractBceRequest;

import java.util.HashMap;
import java.util.Map;

public class AdHttpRequest extends AbstractBceRequest {
    public Map<String, String> headers;
    public Map<String, String> queryParams;
    public String objectKey;
    public String host;
    public String path;
    /**
     * Starts at -1 and keeps that value until withTimeout or setTimeout replaces it.
     */
    public int timeout = -1;
    public String content;
    public HttpMethodName method;
    public RequestAuth auth;

    /**
     * Shorthand for the three-argument constructor with GET as the method.
     */
    public AdHttpRequest(String objectKey, String content) {
        this(objectKey, content, HttpMethodName.GET);
    }

    public AdHttpRequest(String objectKey, String content, HttpMethodName method) {
        // Both maps are created here, so addHeader and addQueryParam never meet a null map on a
        // new instance.
        this.queryParams = new HashMap();
        this.headers = new HashMap();
        this.objectKey = objectKey;
        this.content = content;
        this.method = method;
    }

    public AdHttpRequest withAuth(RequestAuth auth) {
        setAuth(auth);
        return this;
    }

    public AdHttpRequest withObjectKey(String objectKey) {
        setObjectKey(objectKey);
        return this;
    }

    public AdHttpRequest withHost(String host) {
        this.host = host;
        return this;
    }

    public AdHttpRequest withPath(String path) {
        setPath(path);
        return this;
    }

    public AdHttpRequest withTimeout(int timeout) {
        setTimeout(timeout);
        return this;
    }

    public AdHttpRequest withContent(String content) {
        setContent(content);
        return this;
    }

    public AdHttpRequest withMethod(HttpMethodName method) {
        setMethod(method);
        return this;
    }

    /**
     * Overridden so the chained call returns AdHttpRequest rather than the base type, letting
     * withHost and the other with* methods follow it.
     */
    @Override
    public AdHttpRequest withRequestCredentials(BceCredentials viewBinder) {
        setRequestCredentials(viewBinder);
        return this;
    }

    public void addHeader(String name, String value) {
        // A second call with the same name replaces the earlier value, since the map keeps one
        // value per key.
        this.headers.put(name, value);
    }

    public void addQueryParam(String name, String value) {
        this.queryParams.put(name, value);
    }

    public String getObjectKey() {
        return this.objectKey;
    }

    public String getHost() {
        return this.host;
    }

    public String getPath() {
        return this.path;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public String getContent() {
        return this.content;
    }

    public HttpMethodName getMethod() {
        return this.method;
    }

    /**
     * Returns the live map, not a copy; changes made through it show up in the request.
     */
    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public Map<String, String> getQueryParams() {
        return this.queryParams;
    }

    public RequestAuth getAuth() {
        return this.auth;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMethod(HttpMethodName method) {
        this.method = method;
    }

    public void setAuth(RequestAuth auth) {
        this.auth = auth;
    }
}
