// Stand-in for the LeLink cast SDK (com.hpplay, not served): its mDNS browser. No multicast DNS
// runs in this program, so a browse discovers no service and its listener is never called.
package com.hpplay.sdk.source.mdns;

public class Browse {
    public Browse(String... serviceTypes) {
    }

    public void start(DNSSDListener listener) {
    }

    public void close() {
    }

    public String getErrorMsg() {
        return null;
    }
}
