package app.core;

import io.reactivex.annotations.CheckReturnValue;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

public abstract class ReactiveSubjectBase<T> extends BaseFlowable<T> implements StreamProcessor<T, T>, FlowableSubscriber<T> {

    @CheckReturnValue
    @NonNull
    public final ReactiveSubjectBase<T> toSerialized() {
        // Wrapping is skipped if this is already serialized, so calling it twice does not
        // double-wrap.
        if (this instanceof SerializedReactiveSubject) {
            return this;
        }
        return new SerializedReactiveSubject<T>(this);
    }

    public abstract boolean hasComplete();

    public abstract boolean hasThrowable();

    @Nullable
    public abstract Throwable getThrowable();

    public abstract boolean hasSubscribers();

}
