/*
 * Exposes a platform WebResourceError through the library's WebResourceError type, answering
 * getDescription and getErrorCode straight from the wrapped object at call time.
 */
package com.heytap.tbl.wrapper;

import android.annotation.TargetApi;
import android.os.Build;

import com.heytap.tbl.webkit.WebResourceError;

/**
 * @Desc wrapper(包装类)
 */
@TargetApi(Build.VERSION_CODES.M)
public class WebResourceErrorWrapper extends WebResourceError {
    private android.webkit.WebResourceError delegate;

    public WebResourceErrorWrapper(android.webkit.WebResourceError delegate) {
        this.delegate = delegate;
    }

    @Override
    public CharSequence getDescription() {
        return delegate.getDescription();
    }

    @Override
    public int getErrorCode() {
        return delegate.getErrorCode();
    }
}
