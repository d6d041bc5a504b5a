/*
 * UPnP search-target header fixed to NotificationSubtype.ALL. The constructor sets ALL and
 * getString renders its header string. setString accepts only that exact string, leaving the value
 * unchanged, and throws InvalidHeaderException for anything else.
 */
package app.core;

import org.fourthline.cling.model.message.header.InvalidHeaderException;
import org.fourthline.cling.model.message.header.UpnpHeader;
import org.fourthline.cling.model.types.NotificationSubtype;

public class SearchTargetHeader extends UpnpHeader<NotificationSubtype> {
    public SearchTargetHeader() {
        setValue(NotificationSubtype.ALL);
    }

    @Override
    public String getString() {
        return getValue().getHeaderString();
    }

    @Override
    public void setString(String s) throws InvalidHeaderException {
        if (s.equals(NotificationSubtype.ALL.getHeaderString()))
            return;
        throw new InvalidHeaderException("Invalid ST header value (not " + NotificationSubtype.ALL + "): " + s);
    }
}
