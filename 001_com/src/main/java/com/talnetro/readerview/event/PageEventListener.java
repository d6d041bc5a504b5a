package com.talnetro.readerview.event;

/** Hears the reader events of the types it registered for. */
public interface PageEventListener {
    void onEvent(ReaderEvent event);
}
