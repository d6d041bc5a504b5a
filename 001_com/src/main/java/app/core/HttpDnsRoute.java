/*
 * Rewrites a request to go straight to a resolved IP: the scheme, host and port prefix of the URL
 * becomes ipInfo's protocol, ip and port, the original domain goes into the host header, and an
 * ols header is added. Without ipInfo, or when the URL is malformed, the request is left
 * unchanged.
 */
package app.core;

import android.text.TextUtils;

import com.nearme.network.httpdns.entity.IpInfoLocal;
import com.nearme.network.internal.Request;
import com.nearme.network.util.LogUtility;

import java.net.MalformedURLException;
import java.net.URL;

public class HttpDnsRoute {
    public IpInfoLocal ipInfo;

    public HttpDnsRoute(IpInfoLocal ipInfo) {
        this.ipInfo = ipInfo;
    }

    public void decorate(Request request) {
        LogUtility.info("httpdns", "Route.decorate: " + request.getUrl());
        LogUtility.info("httpdns", "Route.decorate: mInetAddress = " + this.ipInfo);
        if (ipInfo == null) {
            return;
        }

        try {
            String url = request.getUrl();
            URL newUrl = new URL(url);
            LogUtility.info("httpdns", "Route.decorate, " +
                    newUrl.getHost() + "->" + ipInfo.protocol + "://" + ipInfo.ip + ":" + ipInfo.port
                    + " timeout: " + ipInfo.timeout + " ols: " + ipInfo.idc);
            // str matches URLs with an explicit port; for a URL without one, getPort() is -1, so
            // str ends in ':-1', never matches, and the host-only prefix str2 is replaced instead.
            // String.replace replaces every occurrence, not only the prefix.
            String str = newUrl.getProtocol() + "://" + newUrl.getHost() + ":" + newUrl.getPort();
            String str2 = newUrl.getProtocol() + "://" + newUrl.getHost();
            if (url.startsWith(str)) {
                url = url.replace(str, ipInfo.protocol + "://" + ipInfo.ip + ":" + ipInfo.port);
            } else {
                url = url.replace(str2, ipInfo.protocol + "://" + ipInfo.ip + ":" + ipInfo.port);
            }
            request.setUrl(url);
            request.addHeader("host", ipInfo.domain);
            String value = DnsResolver4.getInstance().getOls(ipInfo.domain);
            // Prefers the ols value from DnsResolver4 for the domain and falls back to ipInfo.idc
            // when that value is empty.
            request.addHeader("ols", TextUtils.isEmpty(value) ? ipInfo.idc : value);
            HttpDnsCache.recordIp(ipInfo.ip, ipInfo.domain);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

}
