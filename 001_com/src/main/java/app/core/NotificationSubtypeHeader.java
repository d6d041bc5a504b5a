package app.core;

import org.fourthline.cling.model.message.header.InvalidHeaderException;
import org.fourthline.cling.model.message.header.UpnpHeader;
import org.fourthline.cling.model.types.NotificationSubtype;

/**
 * The NTS header, a notification subtype (cling's NTSHeader, renamed).
 */
public class NotificationSubtypeHeader extends UpnpHeader<NotificationSubtype> {

    @Override
    public String getString() {
        return getValue().getHeaderString();
    }

    @Override
    public void setString(String s) throws InvalidHeaderException {
        for (NotificationSubtype subtype : NotificationSubtype.values()) {
            if (subtype.getHeaderString().equals(s)) {
                setValue(subtype);
                return;
            }
        }
        throw new InvalidHeaderException("Invalid NTS header value: " + s);
    }
}
