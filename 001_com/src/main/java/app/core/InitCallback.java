/*
 * Callback reporting whether initialization succeeded, with a DnsClient and a string.
 */
package app.core;

public interface InitCallback {
    void onResult(boolean success, DnsClient bean, String str);
}
