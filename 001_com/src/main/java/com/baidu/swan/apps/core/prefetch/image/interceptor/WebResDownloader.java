/*
 * Fetches a web resource with GET and packages the status, message, body stream, headers, charset
 * and content type into a DownloadResult. The caller's headers and the configured timeouts are
 * applied to each connection before its Location header is read. A redirect to another scheme
 * opens a new connection, up to a fixed limit. Headers and content type are then read from the
 * last connection assigned, and the body stream is returned unread for the caller to consume and
 * close.
 */
package com.baidu.swan.apps.core.prefetch.image.interceptor;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.swan.apps.core.prefetch.image.config.SwanHybridInterceptConfig;
import com.baidu.swan.apps.core.prefetch.image.debug.ISwanHybridDebug;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Web资源下载器
 */
final class WebResDownloader {

    /**
     * The 21st cross-scheme Location stops the loop, which returns that response's code and
     * message with no body stream.
     */
    private static final int MAX_REDIRECTS = 20;

    public WebResDownloader() {

    }


    /**
     * 下载资源
     *
     * @param downloadUrl    下载url
     * @param requestHeaders header
     * @return 下载结果
     */
    public static DownloadResult downloadRes(String downloadUrl, Map<String, String> requestHeaders) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }

        String originScheme = Uri.parse(downloadUrl).getScheme();
        String redirectUrl = downloadUrl;
        String redirectScheme = originScheme;

        HttpURLConnection urlConnection = null;

        // Stays 200 if an exception ends the loop before any response is read; the result then has
        // a null stream and the message "ok".
        int responseCode = 200;
        String respMsg = null;
        InputStream inputStream = null;
        int redirects = 0;
        // Loops only while the server points to a Location with a different scheme, at most
        // MAX_REDIRECTS times; a same-scheme Location or none ends the loop, leaving same-scheme
        // redirects to HttpURLConnection itself.
        do {

            try {
                URL url = new URL(redirectUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // Headers and timeouts must be set before getHeaderField below, because that call
                // connects, and HttpURLConnection rejects request properties once connected.
                if (requestHeaders != null) {
                    for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                        urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }

                urlConnection.setUseCaches(false);
                urlConnection.setDoInput(true);
                urlConnection.setConnectTimeout(SwanHybridInterceptConfig.get().getConnectTimeout());
                urlConnection.setReadTimeout(SwanHybridInterceptConfig.get().getReadTimeout());

                String tmpRedirectUrl = urlConnection.getHeaderField("Location");
                String tmpScheme = tmpRedirectUrl == null ? null : Uri.parse(tmpRedirectUrl).getScheme();
                if (tmpRedirectUrl == null || (tmpScheme != null && tmpScheme.equals(redirectScheme))) {
                    //无需重定向
                    responseCode = urlConnection.getResponseCode();
                    respMsg = urlConnection.getResponseMessage();
                    inputStream = urlConnection.getInputStream();
                    break;
                } else {
                    // 协议不同的重定向，继续跟踪
                    if (++redirects > MAX_REDIRECTS) {
                        responseCode = urlConnection.getResponseCode();
                        respMsg = urlConnection.getResponseMessage();
                        break;
                    }
                    urlConnection.disconnect();
                    // The new scheme becomes the base for comparison, so a hop back to the
                    // original scheme still counts as a change.
                    redirectScheme = tmpScheme;
                    redirectUrl = tmpRedirectUrl;
                }
            } catch (Exception e) {
                // Any error ends the loop. An error status makes getInputStream throw after the
                // code and message were already stored, so the result keeps them with a null
                // stream.
                if (ISwanHybridDebug.DEBUG) {
                    Log.e("HybridIntercept", Log.getStackTraceString(e));
                }
                break;
            }
        } while (true);

        String mimeType = null;
        String encoding = "UTF-8";
        Map<String, String> responseHeaders = new HashMap<>();
        if (urlConnection != null) {
            mimeType = urlConnection.getContentType();
            if (mimeType != null) {
                // Example: "text/html; charset=GBK" yields encoding GBK through the
                // case-insensitive prefix match. A bare "charset=" is skipped by the length check,
                // and the last charset wins. With no charset, UTF-8 stays.
                for (String part : mimeType.split(";")) {
                    String param = part.trim();
                    if (param.regionMatches(true, 0, "charset=", 0, 8) && param.length() > 8) {
                        encoding = param.substring(8).trim();
                    }
                }
            }
            Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
            if (headerFields != null) {
                for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                    String key = entry.getKey();
                    List<String> valueList = entry.getValue();
                    // Repeated headers such as Set-Cookie keep only their first value. The status
                    // line usually appears under a null key, which HashMap accepts.
                    if (!valueList.isEmpty()) {
                        // 只存第一个value
                        responseHeaders.put(key, valueList.get(0));
                    }
                }
            }
        }
        if (TextUtils.isEmpty(respMsg)) {
            respMsg = "ok";
        }

        return new DownloadResult(responseCode, respMsg, inputStream, responseHeaders, encoding, mimeType);
    }
}
