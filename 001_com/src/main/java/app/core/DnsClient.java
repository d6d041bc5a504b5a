package app.core;

import android.content.Context;

import com.heytap.httpdns.HttpDnsCore;
import com.heytap.httpdns.webkit.extension.api.DnsImpl;
import com.heytap.httpdns.webkit.extension.api.HeaderInterceptorImpl;
import com.heytap.httpdns.webkit.extension.api.RedirectFollowUpHandlerImpl;
import com.heytap.httpdns.webkit.extension.api.ResponseHandlerImpl;
import com.heytap.nearx.taphttp.core.HeyCenter;

import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

/**
 * Wraps an initialised HeyCenter and routes DNS lookup, header handling, response handling and
 * redirect handling to the implementations built on it.
 */
public class DnsClient {

    public final HeyCenter center;
    public final DnsResolver3 dns;
    public final HeaderInterceptor2 headerInterceptor;
    public final Reporter responseHandler;
    public final ResponseInterceptor redirectHandler;

    public DnsClient(HeyCenter center) {
        this.center = center;
        dns = new DnsImpl(center);
        headerInterceptor = new HeaderInterceptorImpl(center);
        redirectHandler = new RedirectFollowUpHandlerImpl(center);
        responseHandler = new ResponseHandlerImpl(center);
    }

    /**
     * Runs initialisation on the HeyCenter IO pool, so the callback fires on that pool thread, not
     * the caller's. On failure the callback gets false, a null client and "init failed".
     */
    public static void create(final Context context, final HttpDnsConfig config, final InitCallback callback) {
        HeyCenter.Companion_2.getIOExcPool().execute(new Runnable() {
            @Override
            public void run() {
                HeyCenter center = HttpDnsManager.INSTANCE.initCenter(context, config);
                if (center != null) {
                    DnsClient arcusDns = new DnsClient(center);
                    callback.onInitResult(true, arcusDns, "");
                } else {
                    callback.onInitResult(false, null, "init failed");
                }
            }
        });
    }

    /**
     * Only applies when the HttpDnsComponent is an HttpDnsCore; for any other component the call
     * does nothing.
     */
    public void setHostIp(String host, String ip) {
        if (center.getComponent(HttpDnsComponent.class) instanceof HttpDnsCore) {
            HttpDnsCore dns = (HttpDnsCore) center.getComponent(HttpDnsComponent.class);
            if (dns != null) {
                dns.u().l(host, ip);
            }
        }
    }

    public void addHeaders(String url, Map<String, String> headers) {
        headerInterceptor.addHeaders(url, headers);
    }

    public Map<String, String> interceptHeaders(String url, Map<String, String> headers) {
        return headerInterceptor.interceptHeaders(url, headers);
    }

    public List<InetAddressRecord> lookup(String host) throws UnknownHostException {
        return dns.lookup(host);
    }

    public List<InetAddressRecord> lookupByFamily(String host, int family) throws UnknownHostException {
        return dns.lookupByFamily(host, family);
    }

    public void handleResponse(String url, String ip, int code, Map<String, String> headers) {
        responseHandler.handleResponse(url, ip, code, headers);
    }

    public DnsResponse redirect(String url, int code, Map<String, String> headers) {
        return redirectHandler.redirect(url, code, headers);
    }
}
