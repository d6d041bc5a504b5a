/*
 * Runs a close action at most once and then unregisters itself from its GuardRegistry. runAndClose
 * and close hold the same lock, so no close can slip between the check and the action. close is
 * idempotent, and runAndClose after any close throws IllegalStateException.
 */
package app.core;

import java.io.Closeable;

public class CloseOnceGuard implements Closeable {
    public final Object lock;
    public GuardRegistry owner;
    public Runnable onClose;
    public boolean closed;


    public CloseOnceGuard(GuardRegistry owner, Runnable onClose) {
        this.lock = new Object();
        this.owner = owner;
        this.onClose = onClose;
    }


    public void runAndClose() {
        synchronized (this.lock) {
            checkNotClosed();
            this.onClose.run();
            close();
        }
    }

    public final void checkNotClosed() {
        if (this.closed) {
            throw new IllegalStateException("Object already closed");
        }
    }

    @Override
    public void close() {
        synchronized (this.lock) {
            if (!this.closed) {
                this.closed = true;
                this.owner.unregister(this);
                this.owner = null;
                this.onClose = null;
            }
        }
    }

}
