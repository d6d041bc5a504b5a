/*
 * Adapts a NetworkEngine to INetRequestEngine. Setters pass straight to the engine or to
 * NetAppUtil, and asynchronous IRequest calls become QgProtoRequest objects run as
 * NetworkTransactions. The synchronous IRequest overload instead hands the IRequest to the engine
 * unchanged, without generateRequest. Static helpers wrap three named memory-file caches from an
 * ICacheManager as KeyValueCache objects.
 */
package com.nearme.play.network;

import app.core.DefaultRetryHandler;
import app.core.KeyValueCache;
import app.core.Interceptor2;
import app.core.NetworkEngine;
import app.core.RequestParams;
import app.core.NetworkTransaction;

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
import com.nearme.play.utils.AppUtil;
import com.nearme.transaction.BaseTransaction;
import com.nearme.transaction.ITagable;
import com.nearme.transaction.TransactionEndListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;

/**
 * The inner NetworkEngine.
 *
 */
public class QgNetworkModule implements IComponent, INetRequestEngine {
    private final NetworkEngine engine;
    /**
     * These fields are public and not final, so assigning them elsewhere changes which caches the
     * helpers open.
     */
    public static String NET_CAHCE_DIR = "network";
    public static String NET_OFFLINE_CACHE = "offline";
    public static String CERTIFICATE_CACHE = "certificate";

    /**
     * The three cache helpers differ only in the cache name. Each adapter forwards get and both
     * put forms to the Cache it obtained once, when it was created.
     */
    public static KeyValueCache getCertificateCache(ICacheManager cacheManager) {
        final Cache certificateCache = cacheManager.getMemoryFileCache(CERTIFICATE_CACHE);
        return new KeyValueCache() {
            @Override
            public <K, V> V get(K key) {
                return certificateCache.get(key);
            }

            @Override
            public <K, V> void put(K key, V val) {
                certificateCache.put(key, val);
            }

            @Override
            public <K> void put(K key, K val, int expiretime) {
                certificateCache.put(key, val, expiretime);
            }
        };
    }

    public static KeyValueCache getNetCache(ICacheManager cacheManager) {
        final Cache netCache = cacheManager.getMemoryFileCache(NET_CAHCE_DIR);
        return new KeyValueCache() {
            @Override
            public <K, V> V get(K key) {
                return netCache.get(key);
            }

            @Override
            public <K, V> void put(K key, V val) {
                netCache.put(key, val);
            }

            @Override
            public <K> void put(K key, K val, int expiretime) {
                netCache.put(key, val, expiretime);
            }
        };
    }

    public static KeyValueCache getOfflineCache(ICacheManager cacheManager) {
        final Cache offlineCache = cacheManager.getMemoryFileCache(NET_OFFLINE_CACHE);
        return new KeyValueCache() {
            @Override
            public <K, V> V get(K key) {
                return offlineCache.get(key);
            }

            @Override
            public <K, V> void put(K key, V val) {
                offlineCache.put(key, val);
            }

            @Override
            public <K> void put(K key, K val, int expiretime) {
                offlineCache.put(key, val, expiretime);
            }
        };
    }

    public QgNetworkModule(NetworkEngine engine) {
        this.engine = engine;


    }

    @Override
    public void initial(Context context) {

    }

    @Override
    public void destroy() {
        // Destroys the wrapped engine itself, not just this adapter.
        engine.destroy();
    }

    @Override
    public void setAppId(String appId) {
        NetAppUtil.setAppId(appId);
    }

    @Override
    public void setAppVersion(String versionName) {
        NetAppUtil.setAppVersion(versionName);
    }

    public NetworkResponse execute(final Request request) throws com.nearme.network.exception.BaseDALException {
        return engine.execute(request);
    }

    @Override
    public void setInterceptor(Interceptor2 interceptor2) {
        engine.setInterceptor(interceptor2);
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        engine.setHostnameVerifier(hostnameVerifier);
    }

    @Override
    public void setNeedHttpDns(boolean enable) {
        NetAppUtil.setNeedHttpDns(enable);
    }

    @Override
    public boolean isInitialed() {
        // Always true, because the engine is supplied already constructed.
        return true;
    }

    @Override
    public <T> void request(ITagable tagableKey, final IRequest request, HashMap<String, String> header,
                            final TransactionEndListener<T> endListener) {
        // A null RequestParams leaves the retry handler empty, and the BaseRequest overload then
        // replaces it with a DefaultRetryHandler.
        request(tagableKey, request, null, header, endListener);
    }

    @Override
    public <T> void request(ITagable tagableKey, final IRequest request, RequestParams retryHandler, HashMap<String, String> header,
                            final TransactionEndListener<T> endListener) {
        // The tag comes from tagableKey when one is given; otherwise no tag is set on the request.
        QgProtoRequest protoRequest = generateRequest(tagableKey != null ? tagableKey.getTag() : null, request, header);
        protoRequest.setRetryHandler(retryHandler);
        request(protoRequest, endListener);
    }

    @Override
    public <T> T request(ITagable tagableKey, IRequest request, HashMap<String, String> header)
            throws com.nearme.network.exception.BaseDALException {

        // Unlike the asynchronous path, this builds no QgProtoRequest and does not URL-encode the
        // headers. The engine receives the raw IRequest.
        return engine.request(tagableKey != null ? tagableKey.getTag() : null, request, header);

    }

    @Override
    public <T> T request(BaseRequest<T> request) throws BaseDALException {
        return engine.request(request);
    }

    @Override
    public <T> void request(BaseRequest<T> request, final TransactionEndListener<T> endListener) {
        // Stamps the host app's version code and name, taken from the engine's context, before the
        // request is queued.
        request.setVersion(AppUtil.getAppVersionCode(engine.getContext()), AppUtil.getAppVersionName(engine.getContext()));

        if (request.getRetryHandler() == null) {
            request.setRetryHandler(new DefaultRetryHandler());
        }
        // Queued at HIGH priority on the engine's transaction manager, with the outcome reported
        // to endListener.
        NetworkTransaction<T> transaction = new NetworkTransaction<T>(request, engine.getTransactionManager(), engine, BaseTransaction.Priority.HIGH);
        transaction.setEndListener(endListener);
        transaction.setTag(request.getTag());
        transaction.executeAsIO();
    }

    @Override
    public String getComponentName() {
        return "netengine";
    }

    /**
     * Maps an IRequest to a protostuff request. POST uses the request URL and body with gzip off.
     * Anything else is treated as a GET, whose URL and cache strategy come from the GetRequest.
     * The result class is set so parseNetworkResponse has an instance to merge into, and header
     * values are URL-encoded before being added.
     */
    public final <T> QgProtoRequest<T> generateRequest(String tag, final IRequest request, HashMap<String, String> header) {
        QgProtoRequest<T> baseRequest;
        if (request instanceof PostRequest) {
            PostRequest postRequest = (PostRequest) request;
            // method 1: POST
            baseRequest = new QgProtoRequest<T>(1, postRequest.getUrl());
            baseRequest.setEnableGzip(false);
            NetRequestBody requestBody = postRequest.getRequestBody();
            if (requestBody != null) {
                ((BaseRequest) baseRequest).setRequestBody(requestBody);
            }
        } else {
            // Any IRequest that is not a PostRequest is cast here, so a type that is neither POST
            // nor GET fails with ClassCastException.
            GetRequest getRequest = (GetRequest) request;
            // method 0: GET
            baseRequest = new QgProtoRequest<T>(0, getRequest.generateRequestBody());
            baseRequest.setCacheStragegy(getRequest.cacheStrategy());
        }

        // setClazz builds an empty result instance at once. A result class without a usable
        // no-argument constructor therefore fails here with IllegalAccessError.
        baseRequest.setClazz(request.getResultDtoClass());

        if (header != null) {
            // Transfer headers to baseRequest
            for (final String key : header.keySet()) {
                String value = header.get(key);
                try {
                    // Values are form-encoded in UTF-8; for example, "a b/c" becomes "a+b%2Fc". A
                    // value that encodes to an empty string is dropped rather than sent as an
                    // empty header.
                    String encodeValue = URLEncoder.encode(value, "UTF-8");
                    if (!TextUtils.isEmpty(encodeValue)) {
                        baseRequest.addHeader(key, encodeValue);
                    }
                } catch (UnsupportedEncodingException e) {
                    // Java always supports UTF-8, so this branch is not expected to run.
                    e.printStackTrace();
                }
            }
        }

        // Without a tag, the request keeps whatever tag BaseRequest gives it, and that tag is what
        // the transaction later copies.
        if (tag != null) {
            baseRequest.setTag(tag);
        }
        return baseRequest;
    }


}
