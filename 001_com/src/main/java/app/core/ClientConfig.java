/*
 * Describes the settings an OkHttp client is built from: three timeouts, interceptors, an event
 * listener or its factory, and the socket, TLS trust and hostname-verification objects.
 */
package app.core;

import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.EventListener;
import okhttp3.Interceptor;

/**
 * No time unit or default value is declared for the timeouts, and whether any returned object may
 * be null is left to each implementation.
 */
public interface ClientConfig {

    /**
     * 配置连接超时
     */
    int getConnectTimeout();

    /**
     * 配置读取超时
     */
    int getReadTimeout();

    /**
     * 配置写超时
     */
    int getWriteTimeout();

    /**
     * 添加拦截器
     */
    List<Interceptor> getInterceptors();

    /**
     * 配置 EventListener
     */
    EventListener getEventListener();

    /**
     * 配置 EventListener.Factory
     */
    EventListener.Factory getEventListenerFactory();

    /**
     * 配置 SSLSocketFactory
     */
    SSLSocketFactory getSSLSocketFactory();

    /**
     * 配置 X509TrustManager
     */
    X509TrustManager getTrustManager();

    /**
     * 配置 HostnameVerifier
     */
    HostnameVerifier getHostnameVerifier();

    /**
     * 配置 SocketFactory
     */
    SocketFactory getSocketFactory();

}
