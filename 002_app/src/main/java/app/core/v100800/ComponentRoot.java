package app.core.v100800;

/**
 * Base of ComponentBase; it uses no members of it.
 */
public abstract class ComponentRoot {
}
