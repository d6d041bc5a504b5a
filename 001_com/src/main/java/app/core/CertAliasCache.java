package app.core;

/**
 * Keeps, per server host, the aliases of the system certificates that issued its chain
 * ("a1;a2;"), so later handshakes need not match the chain again.
 */
public interface CertAliasCache {

    void put(String host, String aliases);

    String get(String host);
}
