package app.core;

/**
 * Base of RefCountedBase, which keeps the count.
 */
public class ReferenceCounted {
}
