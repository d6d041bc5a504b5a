package app.core;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Publisher;

/**
 * The observer interface.
 * @param <T> the input value type
 * @param <R> the output value type
 */
public interface Processor<T, R> extends Subscriber<T>, Publisher<R> {
}
