package app.core.v100800;

/**
 * Abstract base with no members of its own; subclasses supply the Flow behaviour.
 */
public abstract class AbstractCompositeTask implements Flow {
}
