package app.core;

import io.reactivex.annotations.NonNull;

@SuppressWarnings("unused")
public interface StreamTransformer2<Upstream, Downstream> {

    @NonNull
    ResultStream<Downstream> apply(@NonNull ReactiveObservable<Upstream> upstream);
}
