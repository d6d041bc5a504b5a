package app.core.v100800;

/**
 * Final class with no members beyond its default constructor.
 */
public final class EmptyHolder3 {
}
