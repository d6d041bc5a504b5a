package app.core.v100800;

/**
 * The default instance Defaults4 holds; no members of it are used.
 */
public final class DefaultValues {
}
