package app.core.v100800;

/**
 * The default Defaults3 holds; no members of it are used.
 */
public final class DefaultLoader {
}
