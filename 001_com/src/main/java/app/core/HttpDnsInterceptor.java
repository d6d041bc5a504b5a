/*
 * Request interceptor that routes traffic through HTTP DNS. apply runs it only when NetAppUtil
 * reports networking enabled and the extDontApplyHttpDns extra is not "true". preIntercept saves
 * the original URL and asks HttpDnsManager2 for a route that rewrites the request; if there is
 * none, it adds an ols header from DnsResolver4. It then wraps the retry handler. afterIntercept
 * marks the used IP available on success and then drops the request's HttpDnsManager2 state.
 */
package app.core;

import android.text.TextUtils;

import com.nearme.network.httpdns.entity.IpInfoLocal;
import com.nearme.network.internal.NetworkResponse;
import com.nearme.network.internal.Request;
import com.nearme.network.util.LogUtility;
import com.nearme.network.util.NetAppUtil;

import java.net.URL;

public class HttpDnsInterceptor implements Interceptor2 {

    @Override
    public boolean apply(Request request) {
        LogUtility.info("httpdns", "apply, ON: " + NetAppUtil.isNetworkEnabled());
        if (NetAppUtil.isNetworkEnabled()) {
            String value = request.getExtras().get("extDontApplyHttpDns");
            LogUtility.info("httpdns", "apply, extDontApplyHttpDns: " + value);
            // Only the exact value "true" opts out; "TRUE", "1" or a missing extra still applies
            // HTTP DNS.
            if (TextUtils.isEmpty(value) || !"true".equals(value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void preIntercept(Request request) {
        try {
            // The URL is saved before any route rewrites the request, so the pre-rewrite URL stays
            // readable from the extras.
            request.addExtra("extOriginalUrl", request.getOriginUrl());
            LogUtility.info("httpdns", "HttpDnsInterceptor.preIntercept, input: " + request.getUrl());
            HttpDnsRoute route = HttpDnsManager2.from(request).getRoute();
            LogUtility.info("httpdns", "preIntercept: route = " + route);
            if (route != null) {
                route.decorate(request);
            } else {
                String host = new URL(request.getOriginUrl()).getHost();
                String olsParams = DnsResolver4.getInstance().getOls(host);
                if (!TextUtils.isEmpty(olsParams)) {
                    request.addHeader("ols", olsParams);
                    LogUtility.debug("httpdns", "preIntercept : no route found add header ols for " + request.getOriginUrl() + " ols : " + olsParams);
                }
            }
            LogUtility.info("httpdns", "HttpDnsInterceptor.preIntercept, output: " + request.getUrl());
            // The new handler wraps the previous one; the flag is true only when no route was
            // found.
            request.setRetryHandler(new HttpDnsRetryHandler(request.getRetryHandler(), (route == null) ? true : false));
        } catch (Throwable t) {
            // Any failure, including a malformed URL, is printed. The request then goes on with
            // whatever changes were made before the failure.
            t.printStackTrace();
        }
    }

    @Override
    public void afterIntercept(Request request, NetworkResponse response, Exception e) {
        try {
            if (response != null) {
                int code = response.getCode();
                // Success requires HTTP 200 and no exception; a 304 or any other code leaves
                // HttpDnsCache untouched.
                boolean success = (200 == code && null == e) ? true : false;
                LogUtility.info("httpdns", "HttpDnsInterceptor.afterIntercept, " + request.getUrl() + "#" + code + "#" + e);
                if (success) {
                    IpInfoLocal ipInfo = HttpDnsManager2.from(request).getIpInfo();
                    if (null != ipInfo) {
                        HttpDnsCache.markAvailable(ipInfo.domain, ipInfo.ip);
                    }
                }
            }
            // The per-request HttpDnsManager2 state is removed even when the response is null,
            // which keeps entries from piling up.
            HttpDnsManager2.remove(request);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
