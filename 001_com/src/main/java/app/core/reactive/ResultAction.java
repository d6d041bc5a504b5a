package app.core.reactive;

import rx.functions.Action1;

/**
 * Receives the one result a stream delivers.
 */
public interface ResultAction<T> extends Action1<T> {
}
