package app.core;

import org.fourthline.cling.model.message.header.InvalidHeaderException;
import org.fourthline.cling.support.model.dlna.message.header.DLNAHeader;

public class ScidHeader extends DLNAHeader<String> {


    /**
     * Starts with an empty value, which d itself would reject.
     */
    public ScidHeader() {
        e("");
    }

    @Override
    public String a() {
        return b().toString();
    }


    @Override
    public void d(String s) throws InvalidHeaderException {
        if (s.length() == 0) {
            throw new InvalidHeaderException("Invalid SCID header value: " + s);
        }
        e(s);
    }
}
