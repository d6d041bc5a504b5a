/*
 * Implements ExtensionBridge by forwarding every call to one ComponentSource created with the
 * instance, and keeps no other state. Several names change across the boundary: reset starts the
 * source, release clears it, getRawResponse resolves an IP and fetchData reads a record.
 */
package app.core.v100800;

public final class HttpDnsDelegate implements ExtensionBridge {
    public final ComponentSource delegate = new ComponentSource();

    @Override
    public final void registerCallback(String callbackName, Callback2 callback) {
        delegate.addCallback(callbackName, callback);
    }

    @Override
    public final void initSession(String accountId, String cdo, String sdkExtraInfo, com.heytap.httpdns.webkit.extension.api.c resolver) {
        delegate.setResolver(accountId, cdo, sdkExtraInfo, resolver);
    }

    @Override
    public final void setConfig(Config config) {
        delegate.setConfig(config);
    }

    @Override
    public final String resolveHost(String input) {
        return delegate.resolve(input);
    }

    @Override
    public final String getRawResponse(String input) {
        return delegate.resolveIp(input);
    }

    @Override
    public final void release() {
        delegate.clear();
    }

    @Override
    public final boolean isReady() {
        return delegate.isReady();
    }

    @Override
    public final void reset() {
        delegate.start();
    }

    @Override
    public final String fetchData(String input) {
        return delegate.getRecord(input);
    }

    @Override
    public final boolean isEnabled(String input) {
        return delegate.isEnabled(input);
    }
}
