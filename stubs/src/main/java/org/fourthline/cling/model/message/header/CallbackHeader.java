// Stand-in for cling (org.fourthline.cling, not served): the CALLBACK header of a subscription, its delivery URLs (called members only).
package org.fourthline.cling.model.message.header;

public class CallbackHeader extends UpnpHeader<String> {

    @Override
    public String getString() {
        return getValue();
    }

    @Override
    public void setString(String s) throws InvalidHeaderException {
        setValue(s);
    }
}
