/*
 * Wraps an initialised HTTP DNS center and exposes host lookups, header handling, response
 * reporting and redirect handling through one object. The static create builds the center off the
 * calling thread and hands a client to a callback. The constructor builds four handlers that all
 * share that same center. Most instance methods delegate to one of those handlers, while setHostIp
 * talks to the center's DNS request component directly.
 */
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

public class DnsClient {

    public final HeyCenter center;
    public final Dns dns;
    public final HeaderInterceptor2 headerInterceptor;
    public final ResponseHandler responseHandler;
    public final RedirectFollowUpHandler redirectHandler;

    public DnsClient(HeyCenter center) {
        this.center = center;
        dns = new DnsImpl(center);
        headerInterceptor = new HeaderInterceptorImpl(center);
        redirectHandler = new RedirectFollowUpHandlerImpl(center);
        responseHandler = new ResponseHandlerImpl(center);
    }

    /**
     * Initialisation runs on the center's IO executor, so the callback fires on that pool thread,
     * not on the caller's thread. A null center from the manager is reported as false, with a null
     * client and the message "init failed".
     */
    public static void create(final Context context, final HttpDnsConfig config, final InitCallback callback) {
        HeyCenter.getIOExcPool().execute(new Runnable() {
            @Override
            public void run() {
                HeyCenter center = HttpDnsManager.INSTANCE.initCenter(context, config);
                if (center != null) {
                    DnsClient arcusDns = new DnsClient(center);
                    callback.onResult(true, arcusDns, "");
                } else {
                    callback.onResult(false, null, "init failed");
                }
            }
        });
    }

    public void setHostIp(String host, String ip) {
        // Acts only when the registered DNS request component is the core implementation;
        // otherwise the call does nothing. It pins the host by reporting a successful connection
        // to ip, passing null as the second argument and an empty message.
        if (center.getComponent(DnsRequestHandler.class) instanceof HttpDnsCore) {
            HttpDnsCore dns = (HttpDnsCore) center.getComponent(DnsRequestHandler.class);
            if (dns != null) {
                dns.reportConnectResult(host, null, ip, true, "");
            }
        }
    }

    /**
     * Despite the method name, the headers are fed to the interceptor's response-header path, and
     * nothing is returned.
     */
    public void addHeaders(String url, Map<String, String> headers) {
        headerInterceptor.handleResponseHeader(url, headers);
    }

    public Map<String, String> interceptHeaders(String url, Map<String, String> headers) {
        return headerInterceptor.handleRequestHeader(url, headers);
    }

    /**
     * Both lookups throw UnknownHostException when the resolver fails, as declared.
     */
    public List<DnsRecord> lookup(String host) throws UnknownHostException {
        return dns.lookup(host);
    }

    public List<DnsRecord> lookupWithPort(String host, int port) throws UnknownHostException {
        return dns.lookupWithPort(host, port);
    }

    public void handleResponse(String url, String ip, int code, Map<String, String> headers) {
        responseHandler.handleResponse(url, ip, code, headers);
    }

    public RedirectResult redirect(String url, int code, Map<String, String> headers) {
        return redirectHandler.handleRedirect(url, code, headers);
    }
}
