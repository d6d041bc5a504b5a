package app.core;

/**
 * A reference to a device's service, "udn/serviceId" (cling's ServiceReference, renamed); a string
 * of another form leaves both parts null.
 */
public class ProtocolInfo {

    public String udn;
    public String serviceId;

    public ProtocolInfo(String s) {
        String[] parts = s.split("/");
        if (parts.length == 2) {
            udn = parts[0];
            serviceId = parts[1];
        }
    }

    public String getUdn() {
        return udn;
    }

    public String getServiceId() {
        return serviceId;
    }

    @Override
    public String toString() {
        return udn == null || serviceId == null ? "" : udn + "/" + serviceId;
    }
}
