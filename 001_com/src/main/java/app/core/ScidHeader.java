/*
 * A DLNA header with a string value that starts empty. Parsing rejects an empty string with
 * InvalidHeaderException and otherwise stores the text unchanged.
 */
package app.core;

import org.fourthline.cling.model.message.header.InvalidHeaderException;
import org.fourthline.cling.support.model.dlna.message.header.DLNAHeader;

public class ScidHeader extends DLNAHeader<String> {


    public ScidHeader() {
        setValue("");
    }

    @Override
    public String getString() {
        return getValue().toString();
    }


    @Override
    public void setString(String s) throws InvalidHeaderException {
        if (s.length() == 0) {
            throw new InvalidHeaderException("Invalid SCID header value: " + s);
        }
        setValue(s);
    }
}
