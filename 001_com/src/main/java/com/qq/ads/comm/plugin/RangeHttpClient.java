/*
 * Opens HttpURLConnections for GET or HEAD requests with fixed timeouts, an auth header and an
 * optional byte Range. openRequest builds the connection through openConnection and then sets the
 * method; no request is sent here. The auth token can be changed at any time and affects only
 * connections opened afterwards.
 */
package com.qq.ads.comm.plugin;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class RangeHttpClient {

    private final int connectTimeout;
    private final int readTimeout;
    private String authToken;
    private final boolean rangeSupported;

    public RangeHttpClient(int connectionTimeout, int readTimeout, boolean rangeSupported) {
        connectTimeout = connectionTimeout;
        this.readTimeout = readTimeout;
        this.rangeSupported = rangeSupported;
    }

    public RangeConnection openRequest(String url, long offset, long limit, boolean head) throws IOException {
        HttpURLConnection connection = openConnection(url, offset, limit);
        String requestMethod = head ? "HEAD" : "GET";
        connection.setRequestMethod(requestMethod);
        // The connection is wrapped with 0 and null for RangeConnection's remaining arguments.
        return new RangeConnection(connection, 0, null);
    }

    private HttpURLConnection openConnection(String url, long offset, long limit) throws IOException {
        // The URL is transformed by UrlCodec before parsing; a malformed result throws
        // MalformedURLException, which is an IOException.
        String targetUrl = UrlCodec.transform(url, 2);
        URL urlLocal = new URL(targetUrl);
        HttpURLConnection connection = (HttpURLConnection) urlLocal.openConnection();
        // A null token, or one beginning with "null", falls back to the default header value
        // instead of the token-derived one.
        if (authToken != null && !authToken.startsWith("null")) {
            connection.setRequestProperty(HeaderUtils.headerName(), HeaderUtils.tokenValue(authToken));
        } else {
            connection.setRequestProperty(HeaderUtils.headerName(), HeaderUtils.defaultValue());
        }
        connection.setConnectTimeout(this.connectTimeout);
        connection.setReadTimeout(this.readTimeout);
        // The Range header is sent only when this client supports ranges and the offset is
        // non-negative.
        if (rangeSupported) {
            String range = buildRangeHeader(offset, limit);
            if (!TextUtils.isEmpty(range)) {
                connection.setRequestProperty("Range", range);
            }
        }
        return connection;
    }

    /**
     * With offset 100 and limit 50, the header is "bytes=100-149". A limit of 0 or below gives the
     * open-ended "bytes=100-". A negative offset returns null and no header is set.
     */
    private String buildRangeHeader(long offset, long limit) {
        String range = null;
        if (offset >= 0) {
            if (limit > 0) {
                range = new StringBuilder()
                        .append("bytes=")
                        .append(offset)
                        .append("-")
                        .append(offset + limit - 1)
                        .toString();
            } else {
                range = new StringBuilder()
                        .append("bytes=")
                        .append(offset)
                        .append("-")
                        .toString();
            }
        }
        return range;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

}
