/*
 * Presents a platform WebResourceResponse as the library's WebResourceResponse by forwarding each
 * getter and setter to a delegate supplied after construction. The constructor only hands
 * mimeType, encoding and data to the superclass, and the overridden getters here read the delegate
 * rather than those values. The required order is therefore construct, then init, then use.
 */
package com.heytap.tbl.wrapper;

import android.annotation.SuppressLint;

import com.heytap.tbl.webkit.WebResourceResponse;

import java.io.InputStream;
import java.util.Map;

/**
 * @Desc wrapper(包装类)
 */
@SuppressLint("NewApi")
public class WebResourceResponseWrapper extends WebResourceResponse {
    private android.webkit.WebResourceResponse delegate;

    public WebResourceResponseWrapper(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }

    /**
     * Stores the platform response that later calls forward to; until this runs, every getter and
     * setter except setData throws NullPointerException.
     */
    public void init(android.webkit.WebResourceResponse delegate) {
        this.delegate = delegate;
    }

    @Override
    public InputStream getData() {
        return delegate.getData();
    }

    @Override
    public String getEncoding() {
        return delegate.getEncoding();
    }

    @Override
    public String getMimeType() {
        return delegate.getMimeType();
    }

    @Override
    public String getReasonPhrase() {
        return delegate.getReasonPhrase();
    }

    @Override
    public Map<String, String> getResponseHeaders() {
        return delegate.getResponseHeaders();
    }

    @Override
    public int getStatusCode() {
        return delegate.getStatusCode();
    }

    @Override
    public void setData(InputStream data) {
        // The null check lets setData be called before init without failing, but the stream is
        // then dropped rather than kept for a later delegate.
        if (delegate != null) {
            delegate.setData(data);
        }
    }

    @Override
    public void setEncoding(String encoding) {
        delegate.setEncoding(encoding);
    }

    @Override
    public void setMimeType(String mimeType) {
        delegate.setMimeType(mimeType);
    }

    @Override
    public void setResponseHeaders(Map<String, String> headers) {
        delegate.setResponseHeaders(headers);
    }

    @Override
    public void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase) {
        delegate.setStatusCodeAndReasonPhrase(statusCode, reasonPhrase);
    }
}
