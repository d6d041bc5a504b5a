package com.nearme.network.internal;

import app.core.RequestParams;

import com.nearme.network.cache.CacheStrategy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One HTTP call as the engine sends it: method (0 GET, 1 POST, 2 PUT, 4 HEAD), url, headers,
 * body, and how it is cached, retried and redirected. The url may change on the way (redirects,
 * HttpDNS); getOriginUrl keeps the one it was made with.
 */
public class Request {

    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int HEAD = 4;

    /**
     * Protocols a request may use; toString gives the name OkHttp knows it by.
     */
    public enum Protocol {
        HTTP_1_0("http/1.0"),
        HTTP_1_1("http/1.1"),
        SPDY_3("spdy/3.1"),
        HTTP_2("h2"),
        QUIC("quic");

        private final String protocol;

        Protocol(String protocol) {
            this.protocol = protocol;
        }

        @Override
        public String toString() {
            return protocol;
        }
    }

    private final int mMethod;
    private final String mOriginUrl;
    private String mUrl;
    private final Map<String, String> mHeaders = new ConcurrentHashMap<String, String>();
    private final Map<String, String> mExtras = new ConcurrentHashMap<String, String>();
    private NetRequestBody mRequestBody;
    private boolean mNeedGzip = false;
    private boolean mFollowRedirects = true;
    private List<Protocol> mProtocols;
    private RequestParams mRetryHandler;
    private String mTag;
    private final String mStaticTag;
    private CacheStrategy mCacheControl = CacheStrategy.STANDERED;
    private int mVersionCode;
    private String mVersionName;

    public Request(String url) {
        this(GET, url);
    }

    public Request(int method, String url) {
        mMethod = method;
        mUrl = url;
        mOriginUrl = url;
        mStaticTag = getClass().getSimpleName() + "#" + System.currentTimeMillis();
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getOriginUrl() {
        return mOriginUrl;
    }

    public Map<String, String> getRequestHeader() {
        return mHeaders;
    }

    /**
     * A null name or value is not added.
     */
    public void addHeader(String name, String value) {
        if (name != null && value != null) {
            mHeaders.put(name, value);
        }
    }

    public void removeHeader(String name) {
        if (name != null) {
            mHeaders.remove(name);
        }
    }

    /**
     * Settings for the engine and interceptors that are not sent, e.g. extTimeout.
     */
    public Map<String, String> getExtras() {
        return mExtras;
    }

    public void addExtra(String name, String value) {
        if (name != null && value != null) {
            mExtras.put(name, value);
        }
    }

    public NetRequestBody getRequestBody() {
        return mRequestBody;
    }

    public void setRequestBody(NetRequestBody requestBody) {
        mRequestBody = requestBody;
    }

    public boolean isNeedGzip() {
        return mNeedGzip;
    }

    public void setEnableGzip(boolean enableGzip) {
        mNeedGzip = enableGzip;
    }

    public boolean followRedirects() {
        return mFollowRedirects;
    }

    public void setFollowRedirects(boolean followRedirects) {
        mFollowRedirects = followRedirects;
    }

    public List<Protocol> getProtocols() {
        return mProtocols;
    }

    public void setProtocols(List<Protocol> protocols) {
        mProtocols = protocols;
    }

    public RequestParams getRetryHandler() {
        return mRetryHandler;
    }

    public void setRetryHandler(RequestParams retryHandler) {
        mRetryHandler = retryHandler;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    /**
     * "<class name>#<creation time in ms>", read by the statistics of the call.
     */
    public String getStaticTag() {
        return mStaticTag;
    }

    public CacheStrategy getCacheControl() {
        return mCacheControl;
    }

    public void setCacheStragegy(CacheStrategy cacheStrategy) {
        mCacheControl = cacheStrategy == null ? CacheStrategy.STANDERED : cacheStrategy;
    }

    /**
     * Only GET answers are cached, and not when the strategy forbids storing them.
     */
    public boolean isCacheable() {
        return mMethod == GET && !mCacheControl.noStore();
    }

    public String getCacheKey(String url) {
        return url;
    }

    public void setVersion(int versionCode, String versionName) {
        mVersionCode = versionCode;
        mVersionName = versionName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }
}
