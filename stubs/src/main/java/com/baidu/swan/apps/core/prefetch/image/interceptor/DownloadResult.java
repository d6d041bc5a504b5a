// Stand-in for com.baidu.swan.apps.core.prefetch.image.interceptor.DownloadResult of Baidu's swan
// (smart program) runtime (no registry serves it): called members only; what a web resource
// download answered.
package com.baidu.swan.apps.core.prefetch.image.interceptor;

import java.io.InputStream;
import java.util.Map;

public final class DownloadResult {
    public final int statusCode;
    public final String reasonPhrase;
    public final InputStream inputStream;
    public final Map<String, String> responseHeaders;
    public final String encoding;
    public final String mimeType;

    public DownloadResult(int statusCode, String reasonPhrase, InputStream inputStream,
            Map<String, String> responseHeaders, String encoding, String mimeType) {
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.inputStream = inputStream;
        this.responseHeaders = responseHeaders;
        this.encoding = encoding;
        this.mimeType = mimeType;
    }
}
