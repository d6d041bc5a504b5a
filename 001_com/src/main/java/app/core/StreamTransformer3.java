package app.core;

import io.reactivex.annotations.NonNull;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

/**
 * Maps an upstream Maybe to a MaybeSource. Neither the argument nor the result may be
 * null.
 */
public interface StreamTransformer3<Upstream, Downstream> {


    @NonNull
    MaybeSource<Downstream> apply(@NonNull Maybe<Upstream> upstream);
}
