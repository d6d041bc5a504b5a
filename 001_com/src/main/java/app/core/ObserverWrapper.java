/*
 * Serializes calls to a wrapped Observer so that onNext, onError and onCompleted from several
 * threads never run on it at the same time. A thread that finds emitting false claims it and calls
 * the wrapped observer directly. Threads arriving during an emission add a NotificationLite to
 * pending, and the onNext thread drains that queue before releasing emitting. terminated is set
 * when a terminal event is accepted, after which later calls are dropped.
 */
package app.core;

import rx.exceptions.OnErrorThrowable;
import rx.internal.operators.NotificationLite;
import rx.Observer;
import rx.exceptions.Exceptions;

public class ObserverWrapper<T> implements Observer<T> {
    public final Observer<? super T> actual;
    /**
     * Guarded by this; it is true while some thread is delivering to actual.
     */
    public boolean emitting;
    public NotificationQueue pending;
    /**
     * Volatile so the fast checks outside the lock see termination without locking; each check is
     * repeated inside the lock.
     */
    public volatile boolean terminated;

    public ObserverWrapper(Observer<? super T> observer2) {
        this.actual = observer2;
    }

    @Override
    public void onCompleted() {
        if (this.terminated) {
            return;
        }
        synchronized (this) {
            if (this.terminated) {
                return;
            }
            // Set before delivering or queuing, so a second terminal event is dropped even while
            // the first still waits in the queue.
            this.terminated = true;
            if (this.emitting) {
                NotificationQueue queue = this.pending;
                if (queue == null) {
                    queue = new NotificationQueue();
                    this.pending = queue;
                }
                queue.add(NotificationLite.completed());
                return;
            }
            // emitting is never cleared after a terminal event, since every later call returns
            // early on terminated.
            this.emitting = true;
        }
        this.actual.onCompleted();
    }

    @Override
    public void onError(Throwable th) {
        // Fatal errors are rethrown before any state changes.
        Exceptions.throwIfFatal(th);
        if (this.terminated) {
            return;
        }
        synchronized (this) {
            if (this.terminated) {
                return;
            }
            this.terminated = true;
            if (this.emitting) {
                NotificationQueue queue = this.pending;
                if (queue == null) {
                    queue = new NotificationQueue();
                    this.pending = queue;
                }
                queue.add(NotificationLite.error(th));
                return;
            }
            this.emitting = true;
        }
        this.actual.onError(th);
    }

    @Override
    public void onNext(T t) {
        if (this.terminated) {
            return;
        }
        synchronized (this) {
            if (this.terminated) {
                return;
            }
            if (this.emitting) {
                NotificationQueue queue2 = this.pending;
                if (queue2 == null) {
                    queue2 = new NotificationQueue();
                    this.pending = queue2;
                }
                queue2.add(NotificationLite.next(t));
                return;
            }
            this.emitting = true;
        }
        try {
            this.actual.onNext(t);
        } catch (Throwable th) {
            // A throwing onNext terminates the wrapper, and the error is reported to actual with t
            // attached.
            this.terminated = true;
            Exceptions.throwOrReport(th, this.actual, t);
            return;
        }
        // Drain notifications queued by other threads while emitting.
        while (true) {
            NotificationQueue queue;
            synchronized (this) {
                // Taking pending and nulling it under the lock hands the whole batch to this
                // thread. emitting is cleared only when no batch is waiting, so no queued item is
                // left undelivered.
                queue = this.pending;
                if (queue == null) {
                    this.emitting = false;
                    return;
                } else {
                    this.pending = null;
                }
            }
            for (Object obj : queue.items) {
                // Slots past size in the backing array are null and mark the end of the batch.
                if (obj == null) {
                    break;
                }
                try {
                    // accept returns true for a completed or error notification, which ends
                    // draining and marks the wrapper terminated.
                    if (NotificationLite.accept(this.actual, obj)) {
                        this.terminated = true;
                        return;
                    }
                } catch (Throwable th) {
                    this.terminated = true;
                    Exceptions.throwIfFatal(th);
                    // The error carries the value t that started this drain, not the queued item
                    // that failed.
                    this.actual.onError(OnErrorThrowable.addValueAsLastCause(th, t));
                    return;
                }
            }
        }
    }

    /**
     * An append-only array queue: it starts at 16 slots and grows by a quarter when full, so
     * capacity goes 16, 20, 25, 31.
     */
    public static final class NotificationQueue {
        public Object[] items;
        public int size;

        public void add(Object value) {
            int size = this.size;
            Object[] objArr = this.items;
            Object[] objArr2 = objArr;
            if (objArr == null) {
                objArr2 = new Object[16];
                this.items = objArr2;
            } else if (size == objArr.length) {
                objArr2 = new Object[(size >> 2) + size];
                System.arraycopy(objArr, 0, objArr2, 0, size);
                this.items = objArr2;
            }
            objArr2[size] = value;
            this.size = size + 1;
        }
    }
}
