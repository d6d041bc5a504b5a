// Stand-in for cling (org.fourthline.cling, not served): the NTS/ST header subtypes (called members only).
package org.fourthline.cling.model.types;

public enum NotificationSubtype {
    ALL("ssdp:all");

    private final String headerString;

    NotificationSubtype(String headerString) {
        this.headerString = headerString;
    }

    public String getHeaderString() {
        return headerString;
    }
}
