// Stand-in for cling (org.fourthline.cling, not served): AVTransport's record quality modes (called members only).
package org.fourthline.cling.support.model;

import java.util.ArrayList;
import java.util.List;

public enum RecordQualityMode {
    EP("0:EP"), LP("1:LP"), SP("2:SP"), BASIC("0:BASIC"), MEDIUM("1:MEDIUM"), HIGH("2:HIGH"), NOT_IMPLEMENTED("NOT_IMPLEMENTED");

    private final String protocolString;

    RecordQualityMode(String protocolString) {
        this.protocolString = protocolString;
    }

    @Override
    public String toString() {
        return protocolString;
    }

    /** Parses "A,B,..."; a mode of no known name throws IllegalArgumentException. */
    public static RecordQualityMode[] valueOfCommaSeparatedList(String s) {
        List<RecordQualityMode> result = new ArrayList<>();
        if (s != null && s.length() > 0) {
            for (String part : s.split(",")) {
                RecordQualityMode mode = null;
                for (RecordQualityMode m : values()) {
                    if (m.protocolString.equals(part.trim())) {
                        mode = m;
                    }
                }
                if (mode == null) {
                    throw new IllegalArgumentException("Invalid record quality mode string: " + part);
                }
                result.add(mode);
            }
        }
        return result.toArray(new RecordQualityMode[0]);
    }
}
