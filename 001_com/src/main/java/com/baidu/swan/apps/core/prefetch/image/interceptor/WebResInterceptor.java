/*
 * Declares one step in a chain of web request interceptors: intercept either returns its own
 * response or calls Chain.proceed, possibly with a changed URL, headers or check flag. The chain
 * also exposes a MIME type that a step can read or set.
 */
package com.baidu.swan.apps.core.prefetch.image.interceptor;

import androidx.annotation.NonNull;

import com.baidu.webkit.sdk.WebResourceResponse;

import java.util.Map;

/**
 * web资源拦截
 */
public interface WebResInterceptor {

    /**
     * web资源拦截接口，自己实现替换本地返回，或继续chain执行调用
     *
     * @param chain 拦截器链
     * @return web资源响应
     */
    WebResourceResponse intercept(@NonNull Chain chain);

    interface Chain {

        String getRequestUrl();

        boolean needCheckUrl();

        Map<String, String> getRequestHeaders();

        WebResourceResponse proceed(String url, Map<String, String> requestHeaders, boolean needCheckUrl);

        String getMimeType();

        void setMimeType(String mimeType);
    }
}
