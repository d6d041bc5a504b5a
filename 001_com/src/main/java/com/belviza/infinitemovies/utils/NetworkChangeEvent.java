package com.belviza.infinitemovies.utils;

/** A change of network, posted on the event bus: its type (0 none, 1 mobile data, 2 Wi-Fi). */
public class NetworkChangeEvent {
    private final int type;

    public NetworkChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
