// Stand-in for cling (org.fourthline.cling, not served): a UPnP device (called members only).
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

public abstract class Device<DI extends DeviceIdentity, D extends Device, S> {

    private final DI identity;
    private final DeviceType type;
    private final DeviceDetails details;

    protected Device(DI identity, DeviceType type, DeviceDetails details) {
        this.identity = identity;
        this.type = type;
        this.details = details;
    }

    public DI getIdentity() {
        return identity;
    }

    public DeviceType getType() {
        return type;
    }

    public DeviceDetails getDetails() {
        return details;
    }
}
