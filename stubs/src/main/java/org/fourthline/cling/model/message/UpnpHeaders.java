// Stand-in for cling (org.fourthline.cling, not served): the typed headers of a UPnP message (called members only).
package org.fourthline.cling.model.message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.fourthline.cling.model.message.header.UpnpHeader;

public class UpnpHeaders {

    private final Map<UpnpHeader.Type, List<UpnpHeader>> headers = new LinkedHashMap<>();

    public UpnpHeaders() {
    }

    public UpnpHeaders(UpnpHeaders source) {
        for (Map.Entry<UpnpHeader.Type, List<UpnpHeader>> entry : source.headers.entrySet()) {
            headers.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    public void add(UpnpHeader.Type type, UpnpHeader header) {
        List<UpnpHeader> list = headers.get(type);
        if (list == null) {
            list = new ArrayList<>();
            headers.put(type, list);
        }
        list.add(header);
    }

    /** The first header of this type, or null. */
    public UpnpHeader getFirstHeader(UpnpHeader.Type type) {
        List<UpnpHeader> list = headers.get(type);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** The first header of this type that is of this class, or null. */
    public <H extends UpnpHeader> H getFirstHeader(UpnpHeader.Type type, Class<H> subtype) {
        List<UpnpHeader> list = headers.get(type);
        if (list != null) {
            for (UpnpHeader header : list) {
                if (subtype.isInstance(header)) {
                    return subtype.cast(header);
                }
            }
        }
        return null;
    }
}
