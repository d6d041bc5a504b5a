/*
 * Callback contract through which inner queued observers report values, errors and completion to a
 * drainer.
 */
package app.core;

import io.reactivex.internal.observers.InnerQueuedObserver;

public interface InnerQueueDrain<T> {

    void innerNext(InnerQueuedObserver<T> inner, T value);

    void innerError(InnerQueuedObserver<T> inner, Throwable e);

    void innerComplete(InnerQueuedObserver<T> inner);

    void drain();
}
