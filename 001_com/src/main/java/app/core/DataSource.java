package app.core;

/**
 * A source of T that a SourceProvider hands out. No member of it is called.
 */
public interface DataSource<T> {
}
