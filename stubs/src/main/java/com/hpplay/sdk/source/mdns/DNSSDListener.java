// Stand-in for the LeLink cast SDK (com.hpplay, not served): called members only.
package com.hpplay.sdk.source.mdns;

import com.hpplay.sdk.source.mdns.xbill.dns.Message;

public interface DNSSDListener {
    void receiveMessage(Object id, Message message);

    void handleException(Object id, Exception e);

    void serviceDiscovered(Object id, ServiceInstance service);

    void serviceRemoved(Object id, ServiceInstance service);
}
