package com.heytap.mspsdk.common;

/**
 * The SDK's shared event recorder (CommonHolder.instance); keeps the value it is made with
 * (the holder gives 0). Nothing in the tree records through it yet.
 */
public class EventRecorder {
    public final int value;

    public EventRecorder(int value) {
        this.value = value;
    }
}
