// Stand-in for cling (org.fourthline.cling, not served): AVTransport's transport reply (called members only).
package org.fourthline.cling.support.model;

public class TransportInfo {

    private final TransportState state;

    public TransportInfo(TransportState state) {
        this.state = state;
    }

    public TransportState getState() {
        return state;
    }
}
