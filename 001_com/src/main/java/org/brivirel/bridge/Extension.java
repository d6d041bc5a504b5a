package org.brivirel.bridge;

/** The kinds that describe how an action of an extension is called. */
public interface Extension {

    /** How the answer comes back; the numbers are the JS side's mode codes. */
    enum Mode {
        /** Returned by the call itself. */
        SYNC,
        /** Sent once through the callback. */
        ASYNC,
        /** Sent through the callback each time the event happens. */
        CALLBACK,
        /** Returned by the call, with later answers through the callback. */
        SYNC_CALLBACK
    }

    /** What the action stands for on the JS side. */
    enum Type {
        FUNCTION,
        ATTRIBUTE,
        EVENT
    }

    /** For an attribute: whether it can be read, written or both. */
    enum Access {
        NONE,
        READ,
        WRITE
    }

    /** The form the parameters are handed over in. */
    enum Normalize {
        RAW,
        JSON
    }

    /** Whether an event keeps one listener or several. */
    enum Multiple {
        SINGLE,
        MULTI
    }
}
