/*
 * DLNA attribute holding a list of transport play speeds and converting between that array and a
 * comma-separated string. The constructors start with an empty list, take an array, or parse each
 * string into a speed. setString parses a comma list, and getString writes one back without speed
 * "1".
 */
package app.core;

import org.fourthline.cling.model.types.InvalidValueException;
import org.fourthline.cling.support.avtransport.lastchange.AVTransportVariable.TransportPlaySpeed;
import org.fourthline.cling.support.model.dlna.DLNAAttribute;
import org.fourthline.cling.support.model.dlna.InvalidDLNAProtocolAttributeException;

public class PlaySpeedAttribute extends DLNAAttribute<TransportPlaySpeed[]>{

    public PlaySpeedAttribute() {
        setValue(new TransportPlaySpeed[0]);
    }

    public PlaySpeedAttribute(TransportPlaySpeed[] speeds) {
        setValue(speeds);
    }

    public PlaySpeedAttribute(final String[] speeds) {
        // If any entry fails to parse, the constructor throws
        // InvalidDLNAProtocolAttributeException before setValue runs, so no partial list is
        // stored.
        TransportPlaySpeed[] t = new TransportPlaySpeed[speeds.length];
        try {
            for (int i = 0; i < speeds.length; ++i)
                t[i] = new TransportPlaySpeed(speeds[i]);
        } catch (InvalidValueException e) {
            throw new InvalidDLNAProtocolAttributeException("Can't parse DLNA play speeds.");
        }
        setValue(t);
    }

    @Override
    public String getString() {
        // The "1" speed is left out of the string.
        String ret = "";
        for (TransportPlaySpeed item : getValue()) {
            if(!item.getValue().equals("1")) {
                // A comma goes only between written entries; for speeds 1, 2 and -1, only the 2
                // and -1 entries are written, joined by a single comma.
                ret += (ret.length() == 0 ? "" : ",") + item;
            }
        }
        return ret;
    }

    @Override
    public void setString(String s, String cf) throws InvalidDLNAProtocolAttributeException {
        TransportPlaySpeed[] speeds = null;
        // A null or empty string, or any entry that fails to parse, leaves speeds null and leads
        // to the exception below, so the previous value is kept.
        if(s != null && s.length() !=0) {
            String items[] = s.split(",");
            try {
                TransportPlaySpeed[] t = new TransportPlaySpeed[items.length];
                for (int i = 0; i < items.length; ++i)
                    t[i] = new TransportPlaySpeed(items[i]);
                speeds = t;
            } catch (InvalidValueException e) {}
        }

        if (speeds == null) {
            throw new InvalidDLNAProtocolAttributeException("Can't parse DLNA play speeds from: " + s);
        } else {
            setValue(speeds);
        }
    }
}
