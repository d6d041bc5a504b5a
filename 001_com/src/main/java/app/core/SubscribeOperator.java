package app.core;

/**
 * Operator that subscribes to its upstream source with the downstream
 * subscriber wrapped in a {@link SubscriberWrapper}.
 *
 * @param <T> The type of items emitted by this operator
 */
public final class SubscribeOperator<T> extends UpstreamOperator<T, T> {

    /**
     * The source is handed to the upstream base, which keeps it as the field used in
     * subscribeActual.
     */
    public SubscribeOperator(BaseFlowable<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(final Subscriber<? super T> observer) {
        // Every subscriber is wrapped before reaching the source, so items pass through
        // SubscriberWrapper rather than going straight to the observer.
        source.subscribe(new SubscriberWrapper<T>(observer));
    }
}
