package app.core.v100800;

/**
 * Adds nothing to Flow; subclasses supply all of the behavior.
 */
public abstract class BaseTextMatcher implements Flow {
}
