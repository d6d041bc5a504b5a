/*
 * A UPnP header whose value is a MAC address as bytes, read and written as colon-separated hex
 * through HexUtil.
 */
package app.core;

import org.fourthline.cling.model.message.header.InvalidHeaderException;
import org.fourthline.cling.model.message.header.UpnpHeader;

public class MacAddressHeader extends UpnpHeader<byte[]> {
    public MacAddressHeader() {
    }
    public MacAddressHeader(byte[] s) {
        setValue(s);
    }

    public MacAddressHeader(String s) {
        setString(s);
    }

    @Override
    public String getString() {
        return HexUtil.bytesToHex(getValue(),":");
    }

    @Override
    public void setString(String s) throws InvalidHeaderException {
        byte[] data = HexUtil.hexToBytes(s,":");
        // The value is set before the length check, so a string that is not six bytes still
        // replaces the stored bytes before the exception.
        setValue(data);
        if(data.length!=6)
            throw new InvalidHeaderException("Invalid MAC address: " + s);
    }

    @Override
    public String toString() {
        return "(" + getClass().getSimpleName() + ") '" + getString() + "'";
    }
}
