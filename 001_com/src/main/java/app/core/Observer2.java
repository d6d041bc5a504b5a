package app.core;

/**
 * Callback contract: any number of onNext calls, then at most one of onError or onCompleted.
 */
public interface Observer2<T> {

    /**
     * Provides the Observer with a new item to observe.
     *
     * @param t
     *          the emitted item
     */
    public void onNext(T t);

    /**
     * Notifies the Observer that an error occurred.
     *
     * @param e
     *          the exception encountered
     */
    public void onError(Throwable e);

    /**
     * Notifies the Observer that no more items will be sent.
     */
    public void onCompleted();
}
