/*
 * Process-wide singleton that exposes the IWebViewCache operations and passes each call straight
 * to one WebViewCache created in its private constructor. Only init adds its own check, which
 * rejects a null context or null params before delegating.
 */
package com.ixtavio.cmn.biz.web.cache.api;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.ixtavio.cmn.biz.web.cache.engine.IWebViewCache;
import com.ixtavio.cmn.biz.web.cache.engine.WebViewCache;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class WebViewCacheManager implements IWebViewCache {
    /**
     * Volatile so that a thread reading a non-null reference after the unsynchronized check also
     * sees a fully constructed instance.
     */
    private static volatile WebViewCacheManager sWebViewCacheManager;
    private static final byte[] LOCK = new byte[0];
    private IWebViewCache mIWebViewCache;

    private WebViewCacheManager() {
        mIWebViewCache = new WebViewCache();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check keeps two threads that both saw null from each building one.
     */
    public static WebViewCacheManager getInstance() {
        if (sWebViewCacheManager == null) {
            synchronized (LOCK) {
                if (sWebViewCacheManager == null) {
                    sWebViewCacheManager = new WebViewCacheManager();
                }
            }
        }
        return sWebViewCacheManager;

    }

    @Override
    public ThreadPoolExecutor getExecutor() {
        return mIWebViewCache.getExecutor();
    }

    @Override
    public void init(Context context, InitParams initParams) {
        // sneakyThrow raises this checked Exception although init declares none, so callers get it
        // without a throws clause; the throw keyword here only satisfies the compiler, since
        // sneakyThrow never returns.
        if (context == null || initParams == null) {
            throw sneakyThrow(new Exception("init params error"));
        }
        mIWebViewCache.init(context, initParams);
    }

    @Override
    public WebResourceResponse loadResourceFormLocalCache(String productPkg) {
        return mIWebViewCache.loadResourceFormLocalCache(productPkg);
    }

    @Override
    public void pauseAll() {
        mIWebViewCache.pauseAll();
    }

    @Override
    public void startAll() {
        mIWebViewCache.startAll();
    }

    @Override
    public void startCacheResource(List<CacheResourceRequest> indexs) {
        mIWebViewCache.startCacheResource(indexs);
    }

    @Override
    public void startCacheResource(String str, String url) {
        mIWebViewCache.startCacheResource(str, url);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the original checked exception propagates
        // unchanged.
        throw (T) throwable;
    }
}
