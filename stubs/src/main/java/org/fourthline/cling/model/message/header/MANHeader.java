// Stand-in for cling (org.fourthline.cling, not served): the MAN header of a search, its quoted subtype (called members only).
package org.fourthline.cling.model.message.header;

public class MANHeader extends UpnpHeader<String> {

    public MANHeader(String value) {
        setValue(value);
    }

    @Override
    public String getString() {
        return "\"" + getValue() + "\"";
    }

    @Override
    public void setString(String s) throws InvalidHeaderException {
        if (s.length() < 2 || !s.startsWith("\"") || !s.endsWith("\"")) {
            throw new InvalidHeaderException("Invalid MAN header value: " + s);
        }
        setValue(s.substring(1, s.length() - 1));
    }
}
