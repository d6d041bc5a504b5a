package app.core;

import io.reactivex.annotations.NonNull;

public interface Transformer<T, R> {
    /**
     * @param t the received item
     * @return the value to pass further
     * @throws Exception if something bad happened
     */
    R apply(@NonNull T t) throws Exception;
}
