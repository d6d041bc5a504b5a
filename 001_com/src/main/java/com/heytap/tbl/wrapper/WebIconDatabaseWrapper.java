/*
 * Adapts a platform android.webkit.WebIconDatabase to the library's WebIconDatabase type by
 * passing each overridden call, with its arguments unchanged, to the wrapped instance; apart from
 * that reference the wrapper keeps no state.
 */
package com.heytap.tbl.wrapper;

import android.content.ContentResolver;

import com.heytap.tbl.webkit.WebIconDatabase;

/**
 * @Desc wrapper(包装类)
 */
@Deprecated
public class WebIconDatabaseWrapper extends WebIconDatabase {
    /**
     * Set only by the constructor and read by every method, so a null delegate makes each call
     * throw NullPointerException.
     */
    private android.webkit.WebIconDatabase delegate;

    public WebIconDatabaseWrapper(android.webkit.WebIconDatabase delegate) {
        this.delegate = delegate;
    }

    @Override
    public void bulkRequestIconForPageUrl(ContentResolver cr, String where,
                                          android.webkit.WebIconDatabase.IconListener listener) {
        // The listener is already the platform IconListener type, so icon callbacks come from the
        // platform object directly rather than through this wrapper.
        delegate.bulkRequestIconForPageUrl(cr, where, listener);
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public void open(String path) {
        delegate.open(path);
    }

    @Override
    public void releaseIconForPageUrl(String url) {
        delegate.releaseIconForPageUrl(url);
    }

    @Override
    public void removeAllIcons() {
        delegate.removeAllIcons();
    }

    @Override
    public void requestIconForPageUrl(String url, android.webkit.WebIconDatabase.IconListener listener) {
        delegate.requestIconForPageUrl(url, listener);
    }

    @Override
    public void retainIconForPageUrl(String url) {
        delegate.retainIconForPageUrl(url);
    }
}
