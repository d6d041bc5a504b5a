/*
 * Declares a source that delivers at most one value to a MaybeObserver.
 */
package app.core;

import io.reactivex.annotations.NonNull;
import io.reactivex.MaybeObserver;

public interface EmitterSource<T> {

    void subscribe(@NonNull MaybeObserver<? super T> emitter);
}
