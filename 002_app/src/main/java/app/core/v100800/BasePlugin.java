package app.core.v100800;

/**
 * Base of DefaultPlugin; it uses no members of it.
 */
public abstract class BasePlugin {
}
