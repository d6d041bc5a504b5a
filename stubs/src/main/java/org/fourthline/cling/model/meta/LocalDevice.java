// Stand-in for cling (org.fourthline.cling, not served): a device this app announces (called members only).
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

public class LocalDevice extends Device<DeviceIdentity, LocalDevice, Object> {

    public LocalDevice(DeviceIdentity identity, DeviceType type, DeviceDetails details) {
        super(identity, type, details);
    }
}
