/*
 * DLNA header whose value is a ProtocolInfo, parsed from its text form and printed back with
 * toString.
 */
package app.core;

import org.fourthline.cling.model.message.header.InvalidHeaderException;
import org.fourthline.cling.support.model.dlna.message.header.DLNAHeader;

public class PeerManagerHeader extends DLNAHeader<ProtocolInfo> {
    @Override
    public String getString() {
        return getValue().toString();
    }

    @Override
    public void setString(String s)
        throws InvalidHeaderException {

        // Every failure ends in the same InvalidHeaderException. That includes both explicit
        // checks and a null s, whose length() call throws inside the try. The value is set only
        // after parsing succeeds and both checks pass.
        try {
            if (s.length() == 0) {
                throw new InvalidHeaderException(
                    "Invalid PeerManager header value: " + s);
            }
            ProtocolInfo v = new ProtocolInfo(s);
            if (v.getUdn() == null || v.getServiceId() == null) {
                throw new InvalidHeaderException(
                    "Invalid PeerManager header value: " + s);
            }
            setValue(v);
        } catch (Exception ignored) {

            throw new InvalidHeaderException(
                "Invalid PeerManager header value: " + s);
        }
    }
}
