package app.core;

import org.fourthline.cling.model.message.header.InvalidHeaderException;
import org.fourthline.cling.model.message.header.UpnpHeader;
import org.fourthline.cling.model.types.InvalidValueException;

public class UpnpRangeHeader extends UpnpHeader<RangeHeader> {
    public UpnpRangeHeader() {
    }

    // Parses the header text and stores it as the header value
    @Override // org.fourthline.cling.model.message.header.UpnpHeader
    public void setString(String value) throws InvalidHeaderException {
        try {
            setValue(RangeHeader.parse(value));
        } catch (InvalidValueException ex) {
            // Only the message of the value error is carried over; it is not attached as the
            // cause.
            throw new InvalidHeaderException("Invalid Range Header: " + ex.getMessage());
        }
    }

    // Returns the header text of the stored value
    @Override // org.fourthline.cling.model.message.header.UpnpHeader
    public String getString() {
        return getValue().toHeaderString();
    }

    public UpnpRangeHeader(RangeHeader value) {
        setValue(value);
    }

    public UpnpRangeHeader(String s) {
        // A malformed string makes this constructor throw InvalidHeaderException.
        setString(s);
    }
}
