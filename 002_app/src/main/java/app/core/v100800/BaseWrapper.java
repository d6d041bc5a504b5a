package app.core.v100800;

/**
 * Base of WrappedSource; it uses no members of it.
 */
public abstract class BaseWrapper {
}
