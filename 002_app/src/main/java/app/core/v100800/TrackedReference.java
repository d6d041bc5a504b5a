/*
 * A closeable reference whose behaviour depends on kind. Kind 0 clones into a new kind-0 reference
 * with a wrapped stack trace, and kinds 1 and 2 return themselves on clone and ignore close. Any
 * other kind clones into kind 3 and closes through the parent. When finalized without having been
 * closed, kinds 0 and 1 log a warning. Kind 0 then notifies the listener and closes, while kind 1
 * releases its tracker directly.
 */
package app.core.v100800;

import com.facebook.common.references.ResourceReleaser;

public final class TrackedReference extends LeakGuard {
    // kind:
    // 0 = DefaultCloseableReference
    // 1 = FinalizerCloseableReference
    public final int kind;

    public TrackedReference(Object obj, ResourceReleaser releaser, ImageRequestListener imageRequestListener, Throwable th, int i) {
        super(obj, releaser, imageRequestListener, th);
        this.kind = i;
    }

    public TrackedReference(LeakTracker leakTracker, ImageRequestListener imageRequestListener, Throwable th, int i) {
        super(leakTracker, imageRequestListener, th);
        this.kind = i;
    }

    @Override
    public final TrackedReference cloneReference() {
        switch (this.kind) {
            case 0:
                // Cloning a reference that is no longer valid fails this state check.
                Preconditions2.checkState(isValid());
                LeakTracker leakTracker = this.reference;
                ImageRequestListener imageRequestListener = this.listener;
                Throwable th = this.stackTrace;
                // Wrapping the stack trace in a new Throwable gives each clone its own object
                // while keeping the original as its cause.
                return new TrackedReference(leakTracker, imageRequestListener, th != null ? new Throwable(th) : null, 0);
            case 1:
                return this;
            case 2:
                return this;
            default:
                Preconditions2.checkState(isValid());
                // Every kind other than 0, 1 and 2 clones into a kind-3 reference that shares the
                // same stack trace object.
                return new TrackedReference(this.reference, this.listener, this.stackTrace, 3);
        }
    }

    @Override
    public final Object clone() {
        switch (this.kind) {
            case 0:
                return cloneReference();
            case 1:
                return cloneReference();
            case 2:
                return cloneReference();
            default:
                return cloneReference();
        }
    }

    @Override
    public final void close() {
        switch (this.kind) {
            case 1:
                // Kinds 1 and 2 never reach the parent's close; for kind 1 the tracker is released
                // only from finalize.
                break;
            case 2:
                break;
            default:
                super.close();
                break;
        }
    }

    @Override
    public final void finalize() {
        switch (this.kind) {
            case 0:
                try {
                    // The closed check is synchronized so that a close from another thread is
                    // seen; returning here still runs the parent finalize in the finally block.
                    synchronized (this) {
                        if (this.closed) {
                            return;
                        }
                    }
                    LeakTracker leakTracker = this.reference;
                    Object obj = leakTracker.get();
                    LogHelper.warn("DefaultCloseableReference", "Finalized without closing: %x %x (type = %s)", Integer.valueOf(System.identityHashCode(this)), Integer.valueOf(System.identityHashCode(leakTracker)), obj == null ? null : obj.getClass().getName());
                    // The listener receives the tracker and the stored stack trace, and then close
                    // releases the tracker through the normal path.
                    this.listener.onLeak(leakTracker, this.stackTrace);
                    close();
                    return;
                } finally {
                    super.finalize();
                }
            case 1:
                try {
                    synchronized (this) {
                        if (this.closed) {
                            return;
                        }
                    }
                    Object objD = this.reference.get();
                    LogHelper.warn("FinalizerCloseableReference", "Finalized without closing: %x %x (type = %s)", Integer.valueOf(System.identityHashCode(this)), Integer.valueOf(System.identityHashCode(this.reference)), objD == null ? null : objD.getClass().getName());
                    this.reference.release();
                    return;
                } finally {
                    super.finalize();
                }
            default:
                super.finalize();
                return;
        }
    }
}
