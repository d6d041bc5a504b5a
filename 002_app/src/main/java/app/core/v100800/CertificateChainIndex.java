/*
 * Indexes certificates by subject name so that the issuer of a given certificate can be found
 * among them. The constructor groups certificates that share a subject into insertion-ordered
 * sets. validate looks up the set for the certificate's issuer and returns the first member whose
 * public key verifies the certificate's signature, or null when there is none. Equality and hash
 * code depend only on the index.
 */
package app.core.v100800;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class CertificateChainIndex implements CertificateValidator {
    public final LinkedHashMap index = new LinkedHashMap();

    public CertificateChainIndex(X509Certificate... certs) {
        for (X509Certificate cert : certs) {
            X500Principal subject = cert.getSubjectX500Principal();

            Set existing = (Set) index.get(subject);
            if (existing == null) {
                existing = new LinkedHashSet(1);
                index.put(subject, existing);
            }

            existing.add(cert);
        }
    }

    @Override
    public final X509Certificate validate(X509Certificate cert) {
        X500Principal issuer = cert.getIssuerX500Principal();
        Set candidates = (Set) index.get(issuer);
        if (candidates == null) return null;

        for (Object candidate : candidates) {
            X509Certificate cCert = (X509Certificate) candidate;
            PublicKey publicKey = cCert.getPublicKey();
            try {
                // A throw means this candidate did not sign the certificate, so the next one with
                // the same name is tried.
                cert.verify(publicKey);
                return cCert;
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        return !(other instanceof CertificateChainIndex)
                || !((CertificateChainIndex) other).index.equals(index) ? false : true;
    }

    @Override
    public final int hashCode() {
        return index.hashCode();
    }
}
