/*
 * Gives ClientConfig implementations a base in which no HTTP client setting is set: each object
 * getter returns null and each timeout returns 0. Subclasses extend it and override only the
 * settings they need, such as interceptors, timeouts or TLS pieces, and inherit null or 0 for the
 * rest.
 */
package app.core;

import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.EventListener;
import okhttp3.Interceptor;

public abstract class EmptyHttpConfig implements ClientConfig {
    @Override
    public SocketFactory getSocketFactory() {
        return null;
    }

    @Override
    public EventListener.Factory getEventListenerFactory() {
        return null;
    }

    @Override
    public int getConnectTimeout() {
        return 0;
    }

    @Override
    public int getReadTimeout() {
        return 0;
    }

    @Override
    public int getWriteTimeout() {
        return 0;
    }

    @Override
    public List<Interceptor> getInterceptors() {
        return null;
    }

    @Override
    public EventListener getEventListener() {
        return null;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return null;
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return null;
    }

    @Override
    public X509TrustManager getTrustManager() {
        return null;
    }
}
