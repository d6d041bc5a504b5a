// Stand-in for cling (org.fourthline.cling, not served): the transport protocols of a DIDL resource's protocol info (called members only).
package org.fourthline.cling.support.model;

public enum Protocol {
    HTTP_GET("http-get");

    private final String protocolString;

    Protocol(String protocolString) {
        this.protocolString = protocolString;
    }

    @Override
    public String toString() {
        return protocolString;
    }
}
