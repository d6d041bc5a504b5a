package app.core;

import io.reactivex.Flowable;
import org.reactivestreams.Subscriber;
import io.reactivex.subscribers.SerializedSubscriber;

/**
 * Operator that subscribes to its upstream source with the downstream
 * subscriber wrapped in a {@link SerializedSubscriber}.
 *
 * @param <T> The type of items emitted by this operator
 */
public final class SubscribeOperator<T> extends UpstreamOperator<T, T> {

    /**
     * The source is handed to the upstream base, which keeps it as the field used in
     * subscribeActual.
     */
    public SubscribeOperator(Flowable<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(final Subscriber<? super T> observer) {
        // Every subscriber is wrapped before reaching the source, so items pass through
        // SerializedSubscriber rather than going straight to the observer. (chosen here: the
        // absent SubscriberWrapper is read as RxJava's SerializedSubscriber, FlowableSerialized's.)
        source.subscribe(new SerializedSubscriber<T>(observer));
    }
}
