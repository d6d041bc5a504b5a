package app.core;

/**
 * Wraps a gate so acquire is passed on only once until release, with all calls synchronized on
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
    public synchronized boolean isAvailable() {
        return delegate.isAvailable();
    }

    @Override
    public synchronized boolean isReady() {
        return delegate.isReady();
    }

    @Override
    public synchronized boolean isClosed() {
        return delegate.isClosed();
    }

    @Override
    public synchronized boolean isIdle() {
        return delegate.isIdle();
    }

    @Override
    public synchronized boolean acquire(boolean isEarly) {
        if (acquired) {
            return delegate.isReady();
        } else {
            acquired = true;
            return delegate.acquire(isEarly);
        }
    }

    @Override
    public synchronized void release() {
        if (acquired) {
            acquired = false;
            delegate.release();
        }
    }
}
