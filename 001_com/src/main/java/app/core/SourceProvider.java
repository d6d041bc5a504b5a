/*
 * Supplies a DataSource of T through its single method.
 */
package app.core;

public interface SourceProvider<T> {
    DataSource<T> source();
}
