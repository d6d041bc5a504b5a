package app.core;

/**
 * The page a SessionCallback result is about. No member of it is read.
 */
public interface PageInfo {
}
