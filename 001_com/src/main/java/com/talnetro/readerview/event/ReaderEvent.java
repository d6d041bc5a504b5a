package com.talnetro.readerview.event;

/**
 * An event of the reader's page views: its type (1 battery level in arg, 2 content changed, 3
 * display mode changed, 4 an ad view is ready, 6 and 105 scroll-page events, 101 a page shown,
 * with the page in data), an int argument and a data object.
 */
public class ReaderEvent {
    public final int type;
    public int arg;
    public Object data;

    public ReaderEvent(int type) {
        this.type = type;
    }
}
