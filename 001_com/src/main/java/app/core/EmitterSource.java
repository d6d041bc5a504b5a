package app.core;

import io.reactivex.annotations.NonNull;

/**
 * Source that pushes values of T into the emitter it is given.
 */
public interface EmitterSource<T> {

    void subscribe(@NonNull Emitter<? super T> emitter);
}
