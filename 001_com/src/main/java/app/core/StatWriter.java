package app.core;

/**
 * A writer of statistics records; StatCacheQueue is one. No member of it is called.
 */
public interface StatWriter {
}
