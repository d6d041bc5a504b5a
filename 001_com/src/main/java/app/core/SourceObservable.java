package app.core;

/**
 * Wraps a CompletionSource so subscribers of this flowable receive its signals.
 */
public final class SourceObservable<T> extends BaseFlowable<T> {

    public final CompletionSource source;

    public SourceObservable(CompletionSource source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(FlowSubscriber<? super T> observer) {
        // Each subscription gets its own adapter, so the source is subscribed once per observer.
        SubscriberAdapter<T> parent = new SubscriberAdapter<>(observer);
        source.subscribe(parent);
    }

}
