// Stand-in for cling (org.fourthline.cling, not served): the MX header of a search, seconds a device may wait before it answers (called members only).
package org.fourthline.cling.model.message.header;

public class MXHeader extends UpnpHeader<Integer> {

    public static final Integer DEFAULT_VALUE = 3;

    public MXHeader(Integer delayInSeconds) {
        setValue(delayInSeconds);
    }

    @Override
    public String getString() {
        return getValue().toString();
    }

    @Override
    public void setString(String s) throws InvalidHeaderException {
        try {
            setValue(Integer.parseInt(s));
        } catch (NumberFormatException ex) {
            throw new InvalidHeaderException("Can't parse MX seconds integer from: " + s);
        }
    }
}
