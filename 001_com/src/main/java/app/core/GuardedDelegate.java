/*
 * Every call synchronizes on this wrapper, and the acquired flag records whether focus was already
 * passed on to the delegate.
 */
package app.core;

/**
 * Wraps a gate so requestFocus is passed on only once until release, with all calls synchronized on
 * this wrapper.
 */
public class GuardedDelegate
        implements ResourceGate {

    public ResourceGate delegate;
    public boolean acquired;

    public GuardedDelegate(ResourceGate delegate) {
        this.delegate = delegate;
    }

    @Override
    public synchronized boolean isOpen() {
        return delegate.isOpen();
    }

    @Override
    public synchronized boolean isRunning() {
        return delegate.isRunning();
    }

    @Override
    public synchronized boolean isClosed() {
        return delegate.isClosed();
    }

    @Override
    public synchronized boolean isPaused() {
        return delegate.isPaused();
    }

    @Override
    public synchronized boolean requestFocus(boolean isEarly) {
        if (acquired) {
            // A repeat request does not ask the delegate again. It reports the delegate's running
            // state instead.
            return delegate.isRunning();
        } else {
            acquired = true;
            // The flag is set before the delegate is asked, so even a false result counts as
            // acquired until release.
            return delegate.requestFocus(isEarly);
        }
    }

    @Override
    public synchronized void release() {
        // A release without a prior request, or a second release, is ignored and never reaches the
        // delegate.
        if (acquired) {
            acquired = false;
            delegate.release();
        }
    }
}
