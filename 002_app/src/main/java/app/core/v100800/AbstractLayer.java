package app.core.v100800;

/**
 * Abstract base with no members of its own; behavior comes from Flow.
 */
public abstract class AbstractLayer implements Flow {
}
