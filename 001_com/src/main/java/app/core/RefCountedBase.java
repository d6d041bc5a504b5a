/*
 * Adds an atomic reference counter, starting at zero, to ReferenceCounted.
 */
package app.core;

import java.util.concurrent.atomic.AtomicInteger;

public class RefCountedBase extends ReferenceCounted {
    public final AtomicInteger refCount;

    public RefCountedBase() {
        this.refCount = new AtomicInteger();
    }
}
