package app.core.v100800;

/**
 * The shared state SharedHolder holds; no members of it are used.
 */
public final class SharedState {
}
