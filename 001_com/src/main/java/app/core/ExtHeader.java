package app.core;

import org.fourthline.cling.model.message.header.InvalidHeaderException;
import org.fourthline.cling.model.message.header.UpnpHeader;

/**
 * The EXT header, which has no value (cling's EXTHeader, renamed).
 */
public class ExtHeader extends UpnpHeader<String> {

    public ExtHeader() {
        setValue("");
    }

    @Override
    public String getString() {
        return getValue();
    }

    @Override
    public void setString(String s) throws InvalidHeaderException {
        if (s != null && s.length() > 0) {
            throw new InvalidHeaderException("Invalid EXT header, it has no value: " + s);
        }
    }
}
