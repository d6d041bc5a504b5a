package app.core;

import org.fourthline.cling.model.message.header.InvalidHeaderException;
import org.fourthline.cling.model.message.header.UpnpHeader;

/**
 * The NT header of a GENA message, "upnp:event" (cling's NTEventHeader, renamed).
 */
public class NotificationTypeHeader extends UpnpHeader<String> {

    public NotificationTypeHeader() {
        setValue("upnp:event");
    }

    @Override
    public String getString() {
        return getValue();
    }

    @Override
    public void setString(String s) throws InvalidHeaderException {
        if (!s.equals("upnp:event")) {
            throw new InvalidHeaderException("Invalid event NT header value: " + s);
        }
        setValue(s);
    }
}
