/*
 * Supplies OkHttp's TLS pieces: the standard OkHttp hostname verifier, plus a socket factory and
 * an X509 trust manager that are both backed by the platform's default trust store. Each provider
 * logs the exception and returns null on failure instead of throwing, and RetrofitHelper turns
 * such a null into an exception with Objects.requireNonNull.
 */
package com.platform.oms.net;

import com.platform.usercenter.tools.log.UCLogUtil;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

public class CertificationProvider {

    private static final String TAG = "CertificationProvider";

    public static HostnameVerifier provideHostnameVerifier() {
        return OkHostnameVerifier.INSTANCE;
    }

    public static SSLSocketFactory provideSslSocketFactory() {
        try {
            TrustManagerFactory trustManagerFactory = provideTrustManagerFactory();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers are passed, so no client certificate is offered; if the trust
            // manager factory came back null, getTrustManagers throws here and the catch returns
            // null.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
        }
        return null;
    }

    private static TrustManagerFactory provideTrustManagerFactory() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            return trustManagerFactory;
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
        }
        return null;
    }

    public static X509TrustManager provideTrustManagerForCertificates() {
        try {
            TrustManagerFactory trustManagerFactory = provideTrustManagerFactory();
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Exactly one X509TrustManager is accepted; any other set of trust managers raises an
            // exception that the catch turns into a null result.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
        }
        return null;
    }
}
