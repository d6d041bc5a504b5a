/*
 * Adapts a NetworkEngine to the app's component and request-engine interfaces, with most methods
 * forwarding straight to the engine. The static helpers wrap named memory-file caches from an
 * ICacheManager as KeyValueCache objects. An asynchronous request goes from an IRequest through
 * generateRequest, which builds a QgProtoRequest with method, body, result class, encoded headers
 * and tag. It then passes to request(BaseRequest, listener), which stamps the app version, ensures
 * a retry handler and runs a high-priority QgNetRequestTransaction as IO. Synchronous calls go to
 * the engine unchanged.
 */
package com.nearme.play.sdk.network.extend;

import app.core.DefaultRetryHandler;
import app.core.Interceptor2;
import app.core.KeyValueCache;
import app.core.NetworkEngine;
import app.core.RequestParams;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.IComponent;
import com.nearme.cache.Cache;
import com.nearme.cache.ICacheManager;
import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.BaseRequest;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.internal.NetworkResponse;
import com.nearme.network.internal.Request;
import com.nearme.network.request.GetRequest;
import com.nearme.network.request.IRequest;
import com.nearme.network.request.PostRequest;
import com.nearme.network.util.NetAppUtil;
import com.nearme.play.sdk.common.AppVersionUtil;
import com.nearme.network.INetRequestEngine;
import com.nearme.transaction.BaseTransaction;
import com.nearme.transaction.ITagable;
import com.nearme.transaction.TransactionEndListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;

import okhttp3.EventListener;

public class QgNetworkModule implements IComponent, INetRequestEngine {
    private final NetworkEngine engine;

    public QgNetworkModule(NetworkEngine engine) {
        this.engine = engine;
    }

    /**
     * These are the cache names passed to getMemoryFileCache; each helper below opens the cache
     * with the matching name.
     */
    public static String NET_OFFLINE_CACHE = "offline";
    public static String NET_CAHCE_DIR = "network";
    public static String CERTIFICATE_CACHE = "certificate";

    /**
     * Each adapter keeps the Cache it opened and forwards get and both put forms to it. Reads are
     * cast unchecked to the caller's expected type, so a wrong type shows up at the caller as a
     * ClassCastException.
     */
    public static KeyValueCache getCertificateCache(final ICacheManager cacheManager) {
        final Cache certificateCache = cacheManager.getMemoryFileCache(CERTIFICATE_CACHE);
        return new KeyValueCache() {
            @Override
            public <K, V> V get(K k) {
                return (V) certificateCache.get(k);
            }

            @Override
            public <K, V> void put(K k, V v) {
                certificateCache.put(k, v);
            }

            @Override
            public <K> void put(K k, K v, int timeout) {
                certificateCache.put(k, v, timeout);
            }
        };
    }

    public static KeyValueCache getNetCache(final ICacheManager cacheManager) {
        final Cache netCache = cacheManager.getMemoryFileCache(NET_CAHCE_DIR);
        return new KeyValueCache() {
            @Override
            public <K, V> V get(K k) {
                return (V) netCache.get(k);
            }

            @Override
            public <K, V> void put(K k, V v) {
                netCache.put(k, v);
            }

            @Override
            public <K> void put(K k, K v, int timeout) {
                netCache.put(k, v, timeout);
            }
        };
    }

    public static KeyValueCache getOfflineCache(final ICacheManager cacheManager) {
        final Cache offlineCache = cacheManager.getMemoryFileCache(NET_OFFLINE_CACHE);
        return new KeyValueCache() {
            @Override
            public <K, V> V get(K k) {
                return (V) offlineCache.get(k);
            }

            @Override
            public <K, V> void put(K k, V v) {
                offlineCache.put(k, v);
            }

            @Override
            public <K> void put(K k, K v, int timeout) {
                offlineCache.put(k, v, timeout);
            }
        };
    }

    /**
     * There is nothing to set up, and isInitialed reports true unconditionally, so the component
     * counts as ready once it is constructed.
     */
    @Override
    public void initial(Context context) {

    }

    @Override
    public boolean isInitialed() {
        return true;
    }

    @Override
    public String getComponentName() {
        return "netengine";
    }

    @Override
    public void destroy() {
        engine.destroy();
    }


    @Override
    public <T> T request(BaseRequest<T> baseRequest) throws BaseDALException {
        return engine.request(baseRequest);
    }

    @Override
    public NetworkResponse execute(Request request) throws BaseDALException {
        return engine.execute(request);
    }


    /**
     * The result class goes through setClazz, so a DTO without a usable no-argument constructor
     * fails while the request is being built, not when the reply is parsed.
     */
    public final <T> QgProtoRequest<T> generateRequest(String tag, IRequest request, HashMap<String, String> paramHeaders) {
        final QgProtoRequest<T> bleRequest;
        // Anything that is not a PostRequest is cast to GetRequest, so any other IRequest kind
        // fails with a ClassCastException.
        if (request instanceof PostRequest) {
            // method 1: POST
            bleRequest = new QgProtoRequest<>(1, request.getUrl());
            // A POST goes to the request URL with gzip turned off. A null body leaves the request
            // without a body instead of failing.
            bleRequest.setEnableGzip(false);
            NetRequestBody body = ((PostRequest) request).getRequestBody();
            if (body != null) {
                bleRequest.setRequestBody(body);
            }
        } else {
            GetRequest get = (GetRequest) request;
            // method 0: GET
            bleRequest = new QgProtoRequest<>(0, get.generateRequestBody());
            bleRequest.setCacheStragegy(get.cacheStrategy());
        }
        bleRequest.setClazz(request.getResultDtoClass());
        if (paramHeaders != null && paramHeaders.size() > 0) {
            for (String key : paramHeaders.keySet()) {
                String value = paramHeaders.get(key);
                try {
                    // Header values are URL-encoded as UTF-8, so for example a space becomes "+".
                    // Values that encode to an empty string are dropped.
                    String encode = URLEncoder.encode(value, "UTF-8");
                    if (!TextUtils.isEmpty(encode)) {
                        bleRequest.addHeader(key, encode);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        if (tag != null) {
            bleRequest.setTag(tag);
        }
        return bleRequest;
    }

    @Override
    public <T> T request(ITagable itagable, IRequest request, HashMap<String, String> headers) throws BaseDALException {
        // This blocking variant passes the tag (null when there is no tagable), the raw request
        // and the headers straight to the engine, skipping generateRequest and the transaction.
        return engine.requestByTag(itagable != null ? itagable.getTag() : null, request, headers);
    }

    @Override
    public <T> void request(ITagable itagable, IRequest request, HashMap<String, String> headers, TransactionEndListener<T> endCallback) {
        request(itagable, request, null, headers, endCallback);
    }

    @Override
    public <T> void request(ITagable itagable, IRequest request, RequestParams requestParams,
                            HashMap<String, String> customHeader, TransactionEndListener<T> endCallback) {
        String tag = itagable != null ? itagable.getTag() : null;
        QgProtoRequest<T> bleRequest = generateRequest(tag, request, customHeader);
        // The handler from requestParams is set before request(BaseRequest, listener) runs, so
        // that method's check for a missing handler sees it.
        bleRequest.setRetryHandler(requestParams);
        request(bleRequest, endCallback);
    }

    @Override
    public <T> void request(BaseRequest<T> request, TransactionEndListener<T> listener) {
        // Version code and name are read from the engine's context on every call, so each request
        // carries the current app version.
        request.setVersion(AppVersionUtil.getAppVersionCode(engine.getContext()), AppVersionUtil.getAppVersionName(engine.getContext()));
        if (request.getRetryHandler() == null) {
            request.setRetryHandler(new DefaultRetryHandler());
        }
        // the engine also acts as the cache listener
        QgNetRequestTransaction<T> transaction = new QgNetRequestTransaction<>(request,
                engine.getHttpEngine(), engine,
                BaseTransaction.Priority.HIGH);
        // The listener is set before executeAsIO so that a fast completion cannot notify before
        // the listener exists. The transaction also takes the request's tag.
        transaction.setEndListener(listener);
        transaction.setTag(request.getTag());
        transaction.executeAsIO();
    }


    @Override
    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        engine.setHostnameVerifier(hostnameVerifier);
    }

    public void setCustomEvtFactory(EventListener.Factory factory) {
        engine.setCustomEvtFactory(factory);
    }

    @Override
    public void setInterceptor(Interceptor2 interceptor) {
        engine.setInterceptor(interceptor);
    }

    /**
     * HTTP DNS, app version and app id are set through NetAppUtil's static methods, not on this
     * engine instance.
     */
    @Override
    public void setNeedHttpDns(boolean isNeed) {
        NetAppUtil.setNeedHttpDns(isNeed);
    }

    @Override
    public void setAppVersion(String version) {
        NetAppUtil.setAppVersion(version);
    }

    @Override
    public void setAppId(String appId) {
        NetAppUtil.setAppId(appId);
    }
}
