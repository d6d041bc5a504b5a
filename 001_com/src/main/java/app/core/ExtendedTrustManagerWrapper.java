package app.core;

import java.lang.reflect.Method;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * A CertificateTrustManager that also offers the platform trust manager's trust anchor lookup,
 * which OkHttp looks for by name to clean certificate chains.
 */
public class ExtendedTrustManagerWrapper extends CertificateTrustManager {

    public ExtendedTrustManagerWrapper(X509TrustManager delegate, CertAliasCache aliasStore) {
        super(delegate, aliasStore);
    }

    public TrustAnchor findTrustAnchorByIssuerAndSignature(X509Certificate cert) {
        try {
            Method method = delegate.getClass().getDeclaredMethod("findTrustAnchorByIssuerAndSignature",
                    X509Certificate.class);
            method.setAccessible(true);
            return (TrustAnchor) method.invoke(delegate, cert);
        } catch (Exception e) {
            return null;
        }
    }
}
