// Stand-in for cling (org.fourthline.cling, not served): AVTransport's evented state variables (called members only).
package org.fourthline.cling.support.avtransport.lastchange;

import java.util.regex.Pattern;

import org.fourthline.cling.model.types.Datatype;
import org.fourthline.cling.model.types.InvalidValueException;

import app.core.PlaySpeedValue;

public class AVTransportVariable {

    /** A play speed, "1", "-2", "1/2": a whole number with an optional divisor. */
    public static class TransportPlaySpeed extends PlaySpeedValue<String> {

        static final Pattern PATTERN = Pattern.compile("^-?\\d+(/\\d+)?$");

        public TransportPlaySpeed(String value) {
            super(value);
            if (!PATTERN.matcher(value).matches()) {
                throw new InvalidValueException("Can't parse TransportPlaySpeed speeds.");
            }
        }

        @Override
        public Datatype getDatatype() {
            return new Datatype<String>() {
                @Override
                public String valueOf(String s) {
                    return s;
                }

                @Override
                public String getString(String value) {
                    return value == null ? "" : value;
                }
            };
        }
    }
}
