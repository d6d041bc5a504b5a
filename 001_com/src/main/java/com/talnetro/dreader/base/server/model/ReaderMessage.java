package com.talnetro.dreader.base.server.model;

/** A message to the reader screen on the app's event bus; its type names what it asks. */
public class ReaderMessage {
    public final String type;

    public ReaderMessage(String type) {
        this.type = type;
    }
}
