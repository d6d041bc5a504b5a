/*
 * Presents a platform WebResourceRequest as the library's WebResourceRequest interface, reading
 * each property from the wrapped request when it is asked for rather than copying it up front.
 */
package com.heytap.tbl.wrapper;

import android.annotation.SuppressLint;
import android.net.Uri;

import com.heytap.tbl.webkit.WebResourceRequest;

import java.util.Map;

/**
 * @Desc wrapper(包装类)
 */
@SuppressLint("NewApi")
public class WebResourceRequestWrapper implements WebResourceRequest {
    /**
     * A null delegate makes every accessor throw NullPointerException; NewApi lint is suppressed
     * for the class, so there are no version checks and callers must only use it on platform
     * levels that provide these request methods.
     */
    private android.webkit.WebResourceRequest delegate;

    public WebResourceRequestWrapper(android.webkit.WebResourceRequest delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getMethod() {
        return delegate.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return delegate.getRequestHeaders();
    }

    @Override
    public Uri getUrl() {
        return delegate.getUrl();
    }

    @Override
    public boolean hasGesture() {
        return delegate.hasGesture();
    }

    @Override
    public boolean isForMainFrame() {
        return delegate.isForMainFrame();
    }

    @Override
    public boolean isRedirect() {
        return delegate.isRedirect();
    }
}
