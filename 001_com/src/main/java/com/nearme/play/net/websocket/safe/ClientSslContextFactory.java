/*
 * Builds a TLS SSLContext for mutual authentication. Client key managers come from WSEncryptUtil's
 * bundled key store, and trust decisions go to the platform's default X509 trust manager. init
 * must run before getClientSSLContext. If init throws, clientSSLContext has already been created
 * but was never initialised.
 */
package com.nearme.play.net.websocket.safe;

import android.content.Context;

import com.nearme.play.log.QGLog;
import com.nearme.play.net.websocket.encrypt.WSEncryptUtil;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ClientSslContextFactory {
    private static final String TAG = "ClientSslContextFactory";
    private SSLContext clientSSLContext;
    private Context mContext;

    private KeyManager[] getKeyManagersClient(Context context) {
        return WSEncryptUtil.safe_d(context);
    }

    /**
     * 从指定证书获取key
     *
     */
    private KeyStore getKeyStore() {
        return WSEncryptUtil.safe_c(mContext);
    }

    private TrustManager[] getTrustManagersClient() throws Exception {
        final TrustManagerFactory factory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trust store.
        factory.init((KeyStore) null);

        X509TrustManager defaultTm = null;
        // Takes the first X509TrustManager the factory returns. If there is none, defaultTm stays
        // null.
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                defaultTm = (X509TrustManager) tm;
                break;
            }
        }

        // Copied into a final local so the anonymous trust manager below can capture it.
        final X509TrustManager finalDefaultTm = defaultTm;
        TrustManager[] trustManagers = new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] x509Certificates,
                                                   String authType) {
                        try {
                            finalDefaultTm.checkClientTrusted(x509Certificates, authType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] x509Certificates,
                                                   String authType) throws CertificateException {
                        // With no default trust manager, every server chain is rejected rather
                        // than accepted.
                        if (finalDefaultTm == null) {
                            throw new CertificateException("no default trust manager");
                        }
                        // A server chain is accepted only if the platform's default trust store
                        // validates it. Its CertificateException propagates to the caller.
                        finalDefaultTm.checkServerTrusted(x509Certificates, authType);
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        try {
                            // Any exception here, including one caused by a null default trust
                            // manager, is printed and answered with null.
                            return finalDefaultTm.getAcceptedIssuers();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }
        };

        return trustManagers;
    }

    /**
     * Throws if the client key managers cannot be obtained; both key and trust managers go into the
     * context.
     */
    public void init(Context context) throws Exception {
        mContext = context;

        clientSSLContext = SSLContext.getInstance("TLS");
        KeyManager[] clientKeyManagers = getKeyManagersClient(mContext);
        // safe_d returns null when loading or initialising the key store fails. init then throws
        // rather than building a context with no client certificate.
        if (clientKeyManagers == null || clientKeyManagers.length == 0) {
            QGLog.w(TAG, "get keyManagers failed");
            throw new Exception("get clientSSLContext failed");
        }
        TrustManager[] clientTrustManagers = getTrustManagersClient();
        if (clientTrustManagers == null || clientTrustManagers.length == 0) {
            QGLog.w(TAG, "get trustManagers failed");
            throw new Exception("get clientSSLContext failed");
        }
        // The client key managers supply the client certificate, and a null SecureRandom
        // uses the default source.
        clientSSLContext.init(clientKeyManagers, clientTrustManagers, null);
    }

    /**
     * Returns null until init has been called.
     */
    public SSLContext getClientSSLContext() {
        return clientSSLContext;
    }
}
