package app.core;

/**
 * Supplies a new observable each time it is asked.
 */
public interface ObservableProvider<T> {
    RxObservable<T> createObservable();
}
