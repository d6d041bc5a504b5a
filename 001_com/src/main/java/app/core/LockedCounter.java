/*
 * Bundles a ReentrantLock with a plain int count that other code can guard with it.
 */
package app.core;

import java.util.concurrent.locks.ReentrantLock;

public final class LockedCounter {
    public final ReentrantLock lock = new ReentrantLock();
    public int count;
}
