package app.core;

import io.reactivex.annotations.NonNull;

/**
 * Maps an upstream RxObservable to an EmitterSource. Neither the argument nor the result may be
 * null.
 */
public interface StreamTransformer3<Upstream, Downstream> {


    @NonNull
    EmitterSource<Downstream> apply(@NonNull RxObservable<Upstream> upstream);
}
