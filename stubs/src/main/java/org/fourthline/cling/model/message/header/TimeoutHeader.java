// Stand-in for cling (org.fourthline.cling, not served): the TIMEOUT header of a subscription, "Second-N" (called members only).
package org.fourthline.cling.model.message.header;

public class TimeoutHeader extends UpnpHeader<Integer> {

    @Override
    public String getString() {
        return "Second-" + getValue();
    }

    @Override
    public void setString(String s) throws InvalidHeaderException {
        if (!s.startsWith("Second-")) {
            throw new InvalidHeaderException("Can't parse timeout seconds integer from: " + s);
        }
        try {
            setValue(Integer.parseInt(s.substring("Second-".length())));
        } catch (NumberFormatException ex) {
            throw new InvalidHeaderException("Can't parse timeout seconds integer from: " + s);
        }
    }
}
