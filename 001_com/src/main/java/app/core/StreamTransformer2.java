/*
 * Declares one method that turns an RxJava Maybe of one type into a MaybeSource of another.
 */
package app.core;

import io.reactivex.annotations.NonNull;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

@SuppressWarnings("unused")
public interface StreamTransformer2<Upstream, Downstream> {

    @NonNull
    MaybeSource<Downstream> apply(@NonNull Maybe<Upstream> upstream);
}
