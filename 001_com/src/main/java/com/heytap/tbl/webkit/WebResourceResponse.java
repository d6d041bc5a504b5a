/*
 * TBL response type whose three constructors forward their arguments unchanged to the system
 * WebResourceResponse constructors of the same shapes.
 */
package com.heytap.tbl.webkit;

import android.annotation.SuppressLint;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponse extends android.webkit.WebResourceResponse {
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }

    /**
     * The status-code constructor needs a newer API level, hence the lint suppression.
     */
    @SuppressLint({"NewApi"})
    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase, Map<String, String> responseHeaders, InputStream data) {
        super(mimeType, encoding, statusCode, reasonPhrase, responseHeaders, data);
    }

    public WebResourceResponse(boolean dummy1, String dummy2, String dummy3, int dummy4, String dummy5, Map<String, String> dummy6, InputStream dummy7) {
        super(dummy1, dummy2, dummy3, dummy4, dummy5, dummy6, dummy7);
    }
}
