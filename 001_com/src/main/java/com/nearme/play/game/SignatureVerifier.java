package com.nearme.play.game;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Reads the signer certificates of a signed game package (a jar-signed zip): every entry outside
 * META-INF must carry the same signers, whose certificate chains are returned.
 */
public class SignatureVerifier {

    public static X509Certificate[][] verify(String packagePath)
            throws SignatureNotFoundException, IOException {
        Certificate[] signers = null;
        try (JarFile jarFile = new JarFile(packagePath, true)) {
            byte[] buffer = new byte[8192];
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                // The certificates are known only once the entry has been read through, which
                // also checks its digest (a SecurityException when it was changed).
                try (InputStream in = jarFile.getInputStream(entry)) {
                    while (in.read(buffer) != -1) {
                        // read through
                    }
                }
                Certificate[] entryCerts = entry.getCertificates();
                if (entryCerts == null || entryCerts.length == 0) {
                    throw new SignatureNotFoundException("No signature for entry " + entry.getName());
                }
                if (signers == null) {
                    signers = entryCerts;
                } else if (!Arrays.equals(signers, entryCerts)) {
                    throw new SecurityException("Entry " + entry.getName() + " has other signers");
                }
            }
        }
        if (signers == null) {
            throw new SignatureNotFoundException("No signed entry in " + packagePath);
        }
        return toChains(signers);
    }

    /**
     * Splits the flat list of a jar entry's certificates into chains: a chain goes on while each
     * certificate is issued by the next one.
     */
    private static X509Certificate[][] toChains(Certificate[] certs) {
        List<X509Certificate[]> chains = new ArrayList<>();
        List<X509Certificate> chain = new ArrayList<>();
        for (Certificate cert : certs) {
            X509Certificate x509 = (X509Certificate) cert;
            if (!chain.isEmpty()) {
                X509Certificate last = chain.get(chain.size() - 1);
                if (!last.getIssuerX500Principal().equals(x509.getSubjectX500Principal())) {
                    chains.add(chain.toArray(new X509Certificate[0]));
                    chain = new ArrayList<>();
                }
            }
            chain.add(x509);
        }
        if (!chain.isEmpty()) {
            chains.add(chain.toArray(new X509Certificate[0]));
        }
        return chains.toArray(new X509Certificate[0][]);
    }

    public static class SignatureNotFoundException extends Exception {
        public SignatureNotFoundException(String message) {
            super(message);
        }
    }

    public static class CacheException extends Exception {
        private final int errorCode;

        public CacheException(int errorCode, String message) {
            super(message);
            this.errorCode = errorCode;
        }

        public CacheException(int errorCode, String message, Throwable cause) {
            super(message, cause);
            this.errorCode = errorCode;
        }
    }
}
