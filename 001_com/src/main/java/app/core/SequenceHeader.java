package app.core;

import org.fourthline.cling.model.message.header.InvalidHeaderException;
import org.fourthline.cling.model.message.header.UpnpHeader;
import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;

/**
 * The SEQ header of a GENA event, the event's sequence number (cling's EventSequenceHeader, renamed).
 */
public class SequenceHeader extends UpnpHeader<UnsignedIntegerFourBytes> {

    @Override
    public String getString() {
        return getValue().getValue().toString();
    }

    @Override
    public void setString(String s) throws InvalidHeaderException {
        try {
            setValue(new UnsignedIntegerFourBytes(Long.parseLong(s)));
        } catch (NumberFormatException ex) {
            throw new InvalidHeaderException("Invalid event sequence, " + ex.getMessage());
        }
    }
}
