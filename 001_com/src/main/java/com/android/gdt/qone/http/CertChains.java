/*
 * Keeps the server certificates last passed in by CertFetchTask, plus a text form of their issuers
 * that callers read through getCertificateChains. Both methods lock on the class, so a reader
 * never sees chains halfway through an update.
 */
package com.android.gdt.qone.http;

import com.android.gdt.qone.annotation.Keep2;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

public abstract class CertChains {
    public static String chains = "";
    public static Certificate[] certificates;

    // Stores the certificates and joins their issuer names with ';'.
    public static void update(Certificate[] certificateArr) {
        synchronized (CertChains.class) {
            certificates = certificateArr;
            String str = "";
            if (certificateArr == null) {
                chains = str;
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            // Certificates that are not X.509, or whose issuer name is empty, add nothing to the
            // string.
            for (Certificate certificate : certificates) {
                if (certificate instanceof X509Certificate) {
                    X509Certificate x509Certificate = (X509Certificate) certificate;
                    String str2 = "";
                    if (x509Certificate.getIssuerX500Principal() != null) {
                        str2 = x509Certificate.getIssuerX500Principal().getName();
                    }
                    if (!str2.isEmpty()) {
                        stringBuilder.append(str2);
                        stringBuilder.append(";");
                    }
                }
            }
            // Drops the trailing separator, so issuers CN=A and CN=B give "CN=A;CN=B". A null
            // array, or one where every certificate is skipped, gives an empty string.
            if (stringBuilder.length() > 0) {
                str = stringBuilder.substring(0, stringBuilder.length() - 1);
            } else {
                str = stringBuilder.toString();
            }
            chains = str;
        }
    }

    @Keep2
    public static String getCertificateChains() {
        String str;
        synchronized (CertChains.class) {
            str = chains;
        }
        return str;
    }
}
