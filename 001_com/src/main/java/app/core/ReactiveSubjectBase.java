/*
 * Base for processors that are both a Flowable source and a subscriber. toSerialized wraps the
 * processor in a SerializedProcessor, or returns it as is when it already is one, so it is never
 * wrapped twice. Subclasses report completion, error and subscriber state.
 */
package app.core;

import io.reactivex.annotations.CheckReturnValue;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import org.reactivestreams.Processor;

public abstract class ReactiveSubjectBase<T> extends Flowable<T> implements Processor<T, T>, FlowableSubscriber<T> {

    @CheckReturnValue
    @NonNull
    public final ReactiveSubjectBase<T> toSerialized() {
        if (this instanceof SerializedProcessor) {
            return this;
        }
        return new SerializedProcessor<T>(this);
    }

    public abstract boolean hasComplete();

    public abstract boolean hasThrowable();

    @Nullable
    public abstract Throwable getThrowable();

    public abstract boolean hasSubscribers();

}
