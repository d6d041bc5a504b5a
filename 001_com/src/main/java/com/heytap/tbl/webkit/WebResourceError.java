/*
 * Abstract TBL subclass of the system WebResourceError, with no added members.
 */
package com.heytap.tbl.webkit;

import android.annotation.SuppressLint;

@SuppressLint({"NewApi"})
public abstract class WebResourceError extends android.webkit.WebResourceError {
    public WebResourceError() {
    }
}
