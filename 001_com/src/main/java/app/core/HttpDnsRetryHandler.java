/*
 * Decides whether a failed request is retried over another DNS-resolved route, sent back to its
 * original URL, handed to a fallback handler, or failed by rethrowing. Each call advances one
 * stage: while routes remain, the next route decorates the request; when they run out, the
 * original URL is restored and originalUrlTried is set; after that, a failure calls the fallback
 * once and sets baseHandlerTried, so every later call rethrows. The two flags and retryCount carry
 * state across calls on one instance.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;

import com.nearme.network.exception.BaseDALException;
import com.nearme.network.httpdns.entity.IpInfoLocal;
import com.nearme.network.internal.Request;
import com.nearme.network.util.LogUtility;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public class HttpDnsRetryHandler implements RequestParams {
    public int retryCount = 1;
    public boolean originalUrlTried;
    public boolean baseHandlerTried = false;
    public RequestParams fallbackHandler;

    @Override
    public void retry(Request request, BaseDALException exception) throws BaseDALException {
        Throwable cause = exception.getCause();
        LogUtility.warnWithFlag("httpdns", "RetryHandler.retry, originUrl: " + request.getOriginUrl()
                + ", url: " + request.getUrl()
                + ", reason: " + cause
                + ", retryTimes: " + retryCount
                + ", haveTriedOriginalUrl: " + originalUrlTried
                + ", haveTriedBaseHandler: " + baseHandlerTried, false);

        // Once the fallback stage has run, any later failure is rethrown at once, before
        // retryCount is incremented.
        if (baseHandlerTried) {
            throw exception;
        }
        retryCount++;
        HttpDnsManager2 manager = HttpDnsManager2.from(request);
        IpInfoLocal ipInfo = manager.getIpInfo();
        if(!TextUtils.isEmpty(request.getUrl())) {
            Uri uri = Uri.parse(request.getUrl());
            // The host is recorded for every attempt that reaches this point, including those
            // rethrown below.
            HostRetryRecorder.record(uri.getHost());
        }
        // Image URLs are never rerouted; the pattern must match the whole URL, so a URL with text
        // after the extension, such as a query string, is not treated as an image.
        if (request.getUrl().matches("https?://.+\\.(jpg|gif|png|JPG|webp|PNG)")) {
            throw exception;
        }
        // Only I/O, timeout, unknown-host, protocol and SSL causes go on; any other cause,
        // including a null one, is rethrown.
        if (!(cause instanceof IOException)
                && !(cause instanceof ConnectException)
                && !(cause instanceof SocketException)
                && !(cause instanceof FileNotFoundException)
                && !(cause instanceof SocketTimeoutException)
                && !(cause instanceof TimeoutException)
                && !(cause instanceof UnknownHostException)
                && !(cause instanceof ProtocolException)
                && !(cause instanceof HttpRetryException)
                && !(cause instanceof SSLException)
                && !(cause instanceof SSLHandshakeException)
                && !(cause instanceof SSLProtocolException)) {
            throw exception;
        }
        // The IP used by the failed attempt is reported before the next stage is chosen.
        if (ipInfo != null) {
            HttpDnsManager3.getInstance().reportBadIp(ipInfo);
        }
        if (originalUrlTried) {
            if (fallbackHandler != null) {
                // If the fallback throws, its exception escapes before baseHandlerTried is set.
                fallbackHandler.retry(request, exception);
            }
            baseHandlerTried = true;
        } else {
            HttpDnsRoute route = manager.nextRoute();
            if (route != null) {
                // When the manager does not accept the URL, the request stays unchanged, yet the
                // call still returns without throwing.
                if (manager.acceptsUrl(request.getUrl())) {
                    route.decorate(request);
                }
            } else {
                // No further route left: fall back to the original URL.
                request.setUrl(request.getOriginUrl());
                request.removeHeader("host");
                originalUrlTried = true;
                HttpDnsManager3.getInstance().tryFailUpdate();
            }
        }
    }

    /**
     * Passing true for originalUrlTried skips the route stage, so the first network failure goes
     * straight to the fallback handler.
     */
    public HttpDnsRetryHandler(RequestParams fallbackHandler, boolean originalUrlTried) {
        this.fallbackHandler = fallbackHandler;
        this.originalUrlTried = originalUrlTried;
    }
}
