package app.core;

import org.fourthline.cling.model.message.header.InvalidHeaderException;
import org.fourthline.cling.model.message.header.UpnpHeader;

/**
 * The SERVER header, "OS/version UPnP/1.0 product/version" (cling's ServerHeader, renamed).
 */
public class ServerHeader extends UpnpHeader<String> {

    public ServerHeader() {
        // The product token is the UPnP library's own default (chosen here).
        setValue(System.getProperty("os.name") + "/" + System.getProperty("os.version") + " UPnP/1.0 Cling/2.0");
    }

    @Override
    public String getString() {
        return getValue();
    }

    @Override
    public void setString(String s) throws InvalidHeaderException {
        setValue(s);
    }
}
