/*
 * Base of a handler chain in which every method passes its call unchanged to next. Subclasses
 * override only the calls they handle, and the chain ends where next is null. kind is fixed at
 * construction.
 */
package app.core;

public abstract class ChainedHandler {

    public final int kind;

    public ChainedHandler next;

    public ChainedHandler(int kind) {
        this(kind, null);
    }

    public ChainedHandler(int kind, ChainedHandler next) {
        this.kind = kind;
        this.next = next;
    }

    public void onEvent(String str, Object obj) {
        if (next != null) {
            next.onEvent(str, obj);
        }
    }

    public ChainedHandler startSpan(String str, String str2) {
        if (next != null) {
            return next.startSpan(str, str2);
        }
        // The end of the chain yields null, so callers of startSpan and findSpan must expect no
        // span.
        return null;
    }

    public ChainedHandler findSpan(String str) {
        if (next != null) {
            return next.findSpan(str);
        }
        return null;
    }

    public void flush() {
        if (next != null) {
            next.flush();
        }
    }

    public void recordEvent(String str, String str2, String str3) {
        if (next != null) {
            next.recordEvent(str, str2, str3);
        }
    }
}
