package app.core;

import io.reactivex.MaybeSource;

/**
 * Supplies a MaybeSource of T through source().
 */
public interface  DataSource2<T> {

    MaybeSource<T> source();
}
