/*
 * Contract for objects that supply an RxJava Observable emitting values of type T.
 */
package app.core;

import io.reactivex.Observable;

public interface ObservableProvider<T> {
    Observable<T> createObservable();
}
