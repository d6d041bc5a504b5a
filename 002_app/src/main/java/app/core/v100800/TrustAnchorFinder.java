/*
 * Finds the trust anchor that issued a certificate by calling a reflected method on an
 * X509TrustManager, returning that anchor's certificate or null. equals and hashCode use both the
 * trust manager and the method, so two finders match only when both do.
 */
package app.core.v100800;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class TrustAnchorFinder implements CertificateValidator {
    public final Method findIssuerMethod;
    public final X509TrustManager trustManager;

    public TrustAnchorFinder(X509TrustManager x509TrustManager, Method method) {
        this.findIssuerMethod = method;
        this.trustManager = x509TrustManager;
    }

    @Override
    public final X509Certificate validate(X509Certificate x509Certificate) {
        try {
            TrustAnchor trustAnchor = (TrustAnchor) this.findIssuerMethod.invoke(this.trustManager, x509Certificate);
            if (trustAnchor != null) {
                return trustAnchor.getTrustedCert();
            }
            return null;
        } catch (IllegalAccessException e) {
            // An access failure means the method cannot be called at all, so it becomes an
            // AssertionError. An exception thrown by the method itself is treated as no issuer
            // found.
            throw new AssertionError("unable to get issues and signature", e);
        } catch (InvocationTargetException e) {
            return null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TrustAnchorFinder)) {
            return false;
        }
        TrustAnchorFinder trustAnchorFinder = (TrustAnchorFinder) obj;
        return this.trustManager.equals(trustAnchorFinder.trustManager) && this.findIssuerMethod.equals(trustAnchorFinder.findIssuerMethod);
    }

    @Override
    public final int hashCode() {
        return this.trustManager.hashCode() + (this.findIssuerMethod.hashCode() * 31);
    }
}
