package app.core.v100800;

/**
 * Abstract base with no members of its own beyond FlowCollector.
 */
public abstract class AbstractFilterNode implements FlowCollector {
}
