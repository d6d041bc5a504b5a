/*
 * Abstract hook mapping a hostname and unverified list to a list, possibly throwing
 * SSLPeerUnverifiedException.
 */
package app.core.v100800;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class CertificateChainCleaner {

    public abstract List clean(String hostname, List unverified) throws SSLPeerUnverifiedException;
}
