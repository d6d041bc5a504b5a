package app.core;

import org.fourthline.cling.model.message.header.InvalidHeaderException;
import org.fourthline.cling.model.message.header.UpnpHeader;

public class HostHeader extends UpnpHeader<HostAddress> {
    public String host = "239.255.255.250";
    public int port = 1900;

    public HostHeader() {
        setValue(new HostAddress("239.255.255.250", 1900));
    }

    public HostHeader(int port) {
        setValue(new HostAddress("239.255.255.250", port));
    }

    public HostHeader(String mult, int port) {
        setValue(new HostAddress(mult, port));
    }

    @Override
    public String getString() {
        return getValue().toString();
    }

    @Override
    public void setString(String value) throws InvalidHeaderException {
        if (value.contains(":")) {
            try {
                // The port is parsed before host is assigned, so a failed parse leaves both fields
                // and the value unchanged.
                port = Integer.valueOf(value.substring(value.indexOf(":") + 1));
                host = value.substring(0, value.indexOf(":"));
                setValue(new HostAddress(host, port));
            } catch (NumberFormatException ex) {
                throw new InvalidHeaderException("Invalid HOST header value, can't parse port: " + value + " - " + ex.getMessage());
            }
        } else {
            host = value;
            setValue(new HostAddress(host, port));
        }
    }
}
