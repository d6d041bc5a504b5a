// Stand-in for the LeLink cast SDK (com.hpplay, not served): called members only.
package com.hpplay.sdk.source.mdns;

public class ServiceName {
    private final String instance;

    public ServiceName(String instance) {
        this.instance = instance;
    }

    public String getInstance() {
        return instance;
    }

    @Override
    public String toString() {
        return instance;
    }
}
