/*
 * Declares subscribe, taking a Reactive Streams Subscriber of T or a supertype.
 */
package app.core;

import org.reactivestreams.Subscriber;

public interface ObservableSource3<T> {
    void subscribe(Subscriber<? super T> observable);
}
