/*
 * UPnP NT header fixed to the root-device value. Parsing only validates the incoming text
 * case-insensitively and never changes the stored value.
 */
package app.core;

import java.util.Locale;

import org.fourthline.cling.model.message.header.InvalidHeaderException;
import org.fourthline.cling.model.message.header.UpnpHeader;

public class RootDeviceNtHeader extends UpnpHeader<String> {

    public RootDeviceNtHeader() {
        setValue("upnp:rootdevice");
    }

    @Override
    public String getString() {
        return getValue();
    }

    @Override
    public void setString(String s) throws InvalidHeaderException {
        // Lowercases before comparing, so "UPNP:RootDevice" is accepted.
        if (!s.toLowerCase(Locale.ROOT).equals(getValue()))
            throw new InvalidHeaderException("Invalid root device NT header value: " + s);
    }
}
