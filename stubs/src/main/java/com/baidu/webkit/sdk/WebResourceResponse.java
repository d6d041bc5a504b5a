// Stand-in for com.baidu.webkit.sdk.WebResourceResponse of Baidu's T7 (Zeus) webkit SDK (no
// registry serves it): called members only; the kernel is absent, so it is the system web view's
// resource response (MIME type, encoding, data).
package com.baidu.webkit.sdk;

import java.io.InputStream;

public class WebResourceResponse extends android.webkit.WebResourceResponse {
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
