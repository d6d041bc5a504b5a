package app.core;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.message.header.InvalidHeaderException;
import org.fourthline.cling.support.model.dlna.message.header.DLNAHeader;

public class PragmaHeader extends DLNAHeader<List<RangeHeader>> {

    public PragmaHeader() {
        setValue(new ArrayList<RangeHeader>());
    }

    @Override
    public String getString() {

        String s = "";
        for (RangeHeader rangeHeader : getValue()) {
            // Header values are joined with commas here, a separator setString splits on too, so
            // text produced here parses back as the same values.
            s += (s.length() == 0 ? "" : ",") + rangeHeader.toHeaderString();
        }
        return s;
    }

    @Override
    public void setString(String s) throws InvalidHeaderException {
        // An empty value is rejected; a null value would throw NullPointerException before this
        // message could be built.
        if (s.length() == 0) throw new InvalidHeaderException("Invalid Pragma header value: " + s);

        // Strip trailing semicolon
        if (s.endsWith(";")) s = s.substring(0, s.length() - 1);

        // Multiple header values are separated by semicolons or commas
        String[] rangeHeaderStrings = s.split("\\s*[;,]\\s*");
        List<RangeHeader> headerList = new ArrayList<RangeHeader>();
        for (String rangeHeaderString : rangeHeaderStrings) {
            // Each part is parsed independently; a single malformed part causes the whole header
            // to be rejected.
            headerList.add(RangeHeader.parse(rangeHeaderString));
        }
        setValue(headerList);
    }
}
