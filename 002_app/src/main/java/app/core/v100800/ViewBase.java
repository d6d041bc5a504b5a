package app.core.v100800;

/**
 * Base of SimpleView; it uses no members of it.
 */
public abstract class ViewBase {
}
