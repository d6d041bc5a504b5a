package app.core;

import io.reactivex.annotations.NonNull;
import io.reactivex.Maybe;

/**
 * Maps an upstream Maybe to an EmitterSource. Neither the argument nor the result may be
 * null.
 */
public interface StreamTransformer3<Upstream, Downstream> {


    @NonNull
    EmitterSource<Downstream> apply(@NonNull Maybe<Upstream> upstream);
}
