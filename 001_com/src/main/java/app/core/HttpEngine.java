/*
 * Declares the contract for an HTTP backend: it executes a library request and returns its
 * response, accepts OkHttp event listener factories, interceptors and a hostname verifier,
 * resolves host names, and is shut down with exit.
 */
package app.core;

import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.NetworkResponse;
import com.nearme.network.internal.Request;

import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.HostnameVerifier;

import okhttp3.EventListener;
import okhttp3.Interceptor;

public interface HttpEngine {

    NetworkResponse execute(Request networkRequest) throws BaseDALException;

    void addEventListenerFactory(EventListener.Factory eventListenerFactory);

    void addInterceptor(Interceptor interceptor);

    void exit();

    void setCallbackHandler(Interceptor2 callbackHandler);

    void setHostnameVerifier(HostnameVerifier verifier);

    /**
     * Resolution failure surfaces as UnknownHostException.
     */
    List<String> dnsLookup(String host) throws UnknownHostException;
}
