package app.core.v100800;

/**
 * Base of ThemeAnimationSpec; it uses no members of it.
 */
public abstract class ThemeBase {
}
