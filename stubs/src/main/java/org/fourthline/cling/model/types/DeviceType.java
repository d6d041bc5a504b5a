// Stand-in for cling (org.fourthline.cling, not served): a device type (called members only).
package org.fourthline.cling.model.types;

public class DeviceType {

    private final String type;

    public DeviceType(String namespace, String type, int version) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
