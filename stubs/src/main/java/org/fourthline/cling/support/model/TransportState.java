// Stand-in for cling (org.fourthline.cling, not served): AVTransport's transport states (called members only).
package org.fourthline.cling.support.model;

public enum TransportState {
    STOPPED, PLAYING, TRANSITIONING, PAUSED_PLAYBACK, PAUSED_RECORDING, RECORDING, NO_MEDIA_PRESENT, CUSTOM;

    public String getValue() {
        return name();
    }
}
