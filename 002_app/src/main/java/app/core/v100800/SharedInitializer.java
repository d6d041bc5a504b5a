package app.core.v100800;

/**
 * Initializer that SharedConstants creates once when it loads; no members of it are used.
 */
public final class SharedInitializer {
}
