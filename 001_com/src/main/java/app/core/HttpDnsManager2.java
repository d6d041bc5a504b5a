package app.core;

import android.net.Uri;

import com.nearme.network.httpdns.entity.IpInfoLocal;
import com.nearme.network.internal.Request;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The HTTP DNS routes of one request: the IPs HttpDnsManager3 knows for the host of its original
 * URL, tried in order (HttpDnsInterceptor takes the first, HttpDnsRetryHandler the next ones).
 */
public class HttpDnsManager2 {
    private static final Map<Request, HttpDnsManager2> STATES = Collections.synchronizedMap(new IdentityHashMap<>());

    public String domain;
    public List<IpInfoLocal> ips = new ArrayList<>();
    public int index = -1;

    public HttpDnsManager2(Request request) {
        domain = Uri.parse(request.getOriginUrl()).getHost();
        try {
            List<IpInfoLocal> found = HttpDnsManager3.getInstance().lookupIps(domain);
            if (found != null) {
                ips = found;
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    public static HttpDnsManager2 from(Request request) {
        synchronized (STATES) {
            HttpDnsManager2 state = STATES.get(request);
            if (state == null) {
                state = new HttpDnsManager2(request);
                STATES.put(request, state);
            }
            return state;
        }
    }

    public static void remove(Request request) {
        STATES.remove(request);
    }

    /** The route in use: the first one on the first call. */
    public HttpDnsRoute getRoute() {
        if (index < 0) {
            return nextRoute();
        }
        IpInfoLocal ipInfo = getIpInfo();
        return ipInfo == null ? null : new HttpDnsRoute(ipInfo);
    }

    /** Moves to the next IP; null once every IP has been tried. */
    public HttpDnsRoute nextRoute() {
        if (index < ips.size()) {
            index++;
        }
        IpInfoLocal ipInfo = getIpInfo();
        return ipInfo == null ? null : new HttpDnsRoute(ipInfo);
    }

    /** The IP of the route in use, or null. */
    public IpInfoLocal getIpInfo() {
        return index >= 0 && index < ips.size() ? ips.get(index) : null;
    }

    /**
     * Chosen here: a URL is rerouted only while its host is this request's domain or one of its
     * IPs, so a URL that went to another host is left as it is.
     */
    public boolean acceptsUrl(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        if (host.equals(domain)) {
            return true;
        }
        for (IpInfoLocal ipInfo : ips) {
            if (host.equals(ipInfo.ip)) {
                return true;
            }
        }
        return false;
    }
}
