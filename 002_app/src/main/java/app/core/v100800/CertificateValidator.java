/*
 * Single-method contract that takes an X509 certificate and returns an X509 certificate.
 */
package app.core.v100800;

import java.security.cert.X509Certificate;

public interface CertificateValidator {
    X509Certificate validate(X509Certificate x509Certificate);
}
