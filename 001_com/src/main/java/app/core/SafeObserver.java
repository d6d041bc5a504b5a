package app.core;

/**
 * Passes every signal to a wrapper around the downstream subscriber.
 */
public class SafeObserver<T> extends DownstreamSubscriber<T> {

    public final Observer2<T> delegate;

    public SafeObserver(DownstreamSubscriber<? super T> downstreamSubscriber) {
        this(downstreamSubscriber, true);
    }

    /**
     * The flag is passed straight to the superclass.
     */
    public SafeObserver(DownstreamSubscriber<? super T> downstreamSubscriber, boolean delayMilliSeconds) {
        super(downstreamSubscriber, delayMilliSeconds);
        delegate = new ObserverWrapper<T>(downstreamSubscriber);
    }

    @Override
    public void onNext(T next) {
        delegate.onNext(next);
    }

    @Override
    public void onError(Throwable throwable) {
        delegate.onError(throwable);
    }

    @Override
    public void onCompleted() {
        delegate.onCompleted();
    }
}
