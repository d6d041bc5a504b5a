package com.nearme.network.util;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

/**
 * Reads the device's certificate store ("AndroidCAStore", whose aliases start with "system:" for
 * preinstalled and "user:" for user-installed certificates).
 */
public class CertificateUtil {

    /**
     * The certificates stored under the given aliases; null when none is found.
     */
    public static X509Certificate[] a(List<String> aliases, KeyStore keyStore) {
        if (aliases == null || aliases.isEmpty() || keyStore == null) {
            return null;
        }
        List<X509Certificate> certificates = new ArrayList<X509Certificate>();
        for (String alias : aliases) {
            try {
                Certificate certificate = keyStore.getCertificate(alias);
                if (certificate instanceof X509Certificate) {
                    certificates.add((X509Certificate) certificate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return certificates.isEmpty() ? null : certificates.toArray(new X509Certificate[0]);
    }

    /**
     * Fills userCerts with the user-installed certificates and systemCertAliases with each
     * preinstalled certificate and its alias.
     */
    public static void b(KeyStore keyStore, List<X509Certificate> userCerts, Map<X509Certificate, String> systemCertAliases) {
        if (keyStore == null) {
            return;
        }
        try {
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                Certificate certificate = keyStore.getCertificate(alias);
                if (!(certificate instanceof X509Certificate)) {
                    continue;
                }
                if (alias.startsWith("user:")) {
                    userCerts.add((X509Certificate) certificate);
                } else if (alias.startsWith("system:")) {
                    systemCertAliases.put((X509Certificate) certificate, alias);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The host a server certificate was issued to: the CN of its subject, "" when it has none.
     */
    public static String c(X509Certificate certificate) {
        if (certificate == null) {
            return "";
        }
        String name = certificate.getSubjectX500Principal().getName(X500Principal.RFC2253);
        for (String part : name.split(",")) {
            String p = part.trim();
            if (p.regionMatches(true, 0, "CN=", 0, 3)) {
                return p.substring(3);
            }
        }
        return "";
    }
}
