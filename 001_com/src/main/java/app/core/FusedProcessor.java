package app.core;

import io.reactivex.Observer;

/**
 * Processes input values of type {@code T} and emits values of type {@code U}.
 *
 * @param <T> the input value type
 * @param <U> the output value type
 */
public interface FusedProcessor<T, U> {

    /**
     * Requests a fusion mode.
     *
     * @param requestId the fusion mode requested
     * @return the fusion mode established
     */
    int requestFusion(int requestId);

    /**
     * True when no value is currently waiting to be emitted.
     */
    boolean isEmpty();

    boolean isCancelled();

    /**
     * Processes the given value and emits the result to the given observer.
     *
     * @param item the observer to emit to
     * @param t    the value to process
     */
    void emit(Observer<? super U> item, T t);

    /**
     * True once the upstream has finished; check error() to tell failure from normal completion.
     */
    boolean done();

    /**
     * @return the current error if any, null otherwise
     */
    Throwable error();
}
