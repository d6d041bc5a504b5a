package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.BaseRequest;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.internal.NetworkResponse;
import com.nearme.network.internal.Request;
import com.nearme.network.proto.ProtoRequst;
import com.nearme.network.request.GetRequest;
import com.nearme.network.request.IRequest;
import com.nearme.network.request.PostRequest;
import com.nearme.network.util.NetAppUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;

import okhttp3.EventListener;

/**
 * The network engine NetworkManager builds: one caching OkHttp engine over the three caches it is
 * given (HTTP responses, offline answers, certificate aliases), which it also hands to that
 * engine and to the executors as their CacheListener.
 */
public class NetworkEngine implements CacheListener {
    public Context context;
    public KeyValueCache networkCache;
    public KeyValueCache offlineCache;
    public KeyValueCache certificateCache;
    public CacheHttpEngine httpEngine;

    /**
     * Makes the three caches for an engine.
     */
    public interface HttpConfigBuilder {
        KeyValueCache createCertificateCache();

        KeyValueCache createNetCache();

        KeyValueCache createOfflineCache();
    }

    public NetworkEngine(Context context, HttpConfigBuilder builder) {
        this(context, builder.createNetCache(), builder.createOfflineCache(), builder.createCertificateCache());
    }

    public NetworkEngine(Context context, KeyValueCache networkCache, KeyValueCache offlineCache,
                         KeyValueCache certificateCache) {
        this.context = context;
        this.networkCache = networkCache;
        this.offlineCache = offlineCache;
        this.certificateCache = certificateCache;
        if (context != null && NetAppUtil.getAppContext() == null) {
            NetAppUtil.setAppContext(context.getApplicationContext());
            AppInfo.initNetAppInfo(context);
        }
        httpEngine = new CacheHttpEngine(this);
    }

    @Override
    public KeyValueCache getCache(int type) {
        switch (type) {
            case TYPE_NETWORK:
                return networkCache;
            case TYPE_OFFLINE:
                return offlineCache;
            case TYPE_CERTIFICATE:
                return certificateCache;
            default:
                return null;
        }
    }

    @Override
    public CertAliasCache getCertCache(int type) {
        final KeyValueCache cache = getCache(type);
        if (cache == null) {
            return null;
        }
        return new CertAliasCache() {
            @Override
            public void put(String host, String aliases) {
                cache.put(host, aliases);
            }

            @Override
            public String get(String host) {
                return cache.get(host);
            }
        };
    }

    public Context getContext() {
        return context;
    }

    public HttpEngine getHttpEngine() {
        return httpEngine;
    }

    public NetworkResponse execute(Request request) throws BaseDALException {
        return httpEngine.execute(request);
    }

    /**
     * Runs the request now, on the calling thread, to its parsed result.
     */
    public <T> T request(BaseRequest<T> request) throws BaseDALException {
        return new CacheAwareExecutor<T>(httpEngine, this).execute(request);
    }

    public <T> T request(String tag, IRequest request, HashMap<String, String> headers) throws BaseDALException {
        return requestByTag(tag, request, headers);
    }

    /**
     * Turns a Get or Post request into a request whose answer the serializer of NetworkManager
     * reads into the request's result class, and runs it now. Header values are sent URL-encoded.
     */
    public <T> T requestByTag(String tag, IRequest request, HashMap<String, String> headers) throws BaseDALException {
        ProtoRequst<T> protoRequest;
        if (request instanceof PostRequest) {
            protoRequest = new ProtoRequst<>(Request.POST, request.getUrl());
            protoRequest.setEnableGzip(((PostRequest) request).gzip());
            NetRequestBody body = ((PostRequest) request).getRequestBody();
            if (body != null) {
                protoRequest.setRequestBody(body);
            }
        } else {
            GetRequest getRequest = (GetRequest) request;
            protoRequest = new ProtoRequst<>(Request.GET, getRequest.generateRequestBody());
            protoRequest.setCacheStragegy(getRequest.cacheStrategy());
        }
        protoRequest.setClazz(request.getResultDtoClass());
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                try {
                    String value = URLEncoder.encode(header.getValue(), "UTF-8");
                    if (!TextUtils.isEmpty(value)) {
                        protoRequest.addHeader(header.getKey(), value);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        if (tag != null) {
            protoRequest.setTag(tag);
        }
        return request(protoRequest);
    }

    /**
     * Runs the net config request (HttpDnsTransaction) now, to the ConfigResult it is answered with.
     */
    public ConfigResult requestNetConfig(NetConfigRequest request) throws BaseDALException {
        return requestByTag(null, request, null);
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        httpEngine.setHostnameVerifier(hostnameVerifier);
    }

    public void setCustomEvtFactory(EventListener.Factory factory) {
        httpEngine.addEventListenerFactory(factory);
    }

    public void setInterceptor(Interceptor2 interceptor) {
        httpEngine.setCallbackHandler(interceptor);
    }

    public void destroy() {
        httpEngine.exit();
    }
}
