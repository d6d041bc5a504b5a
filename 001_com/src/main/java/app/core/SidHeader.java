package app.core;

import org.fourthline.cling.model.message.header.InvalidHeaderException;
import org.fourthline.cling.model.message.header.UpnpHeader;

/**
 * The SID header of a GENA message, the subscription's id (cling's SubscriptionIdHeader, renamed).
 */
public class SidHeader extends UpnpHeader<String> {

    @Override
    public String getString() {
        return getValue();
    }

    @Override
    public void setString(String s) throws InvalidHeaderException {
        if (!s.startsWith("uuid:")) {
            throw new InvalidHeaderException("Invalid subscription ID header value, must start with 'uuid:': " + s);
        }
        setValue(s);
    }
}
