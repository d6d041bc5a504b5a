/*
 * Checks TLS hostnames with OkHttp's standard verifier. For an IP-literal hostname, it instead
 * accepts the session when any host that HttpDnsCache lists for that IP matches the certificate.
 */
package app.core;

import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.Util;
import okhttp3.internal.tls.OkHostnameVerifier;

public class IpAwareHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (Util.verifyAsIpAddress(hostname)) {
            List<String> hosts = HttpDnsCache.getHostsForIp(hostname);
            if (hosts != null) {
                for (String host : hosts) {
                    if (OkHostnameVerifier.INSTANCE.verify(host, session)) {
                        return true;
                    }
                }
            }
            // The IP itself is never checked against the certificate.
            return false;
        }

        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
}
