package app.core;

/**
 * Supplies a ResultStream of T through source().
 */
public interface  DataSource2<T> {

    ResultStream<T> source();
}
