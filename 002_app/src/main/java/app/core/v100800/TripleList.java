package app.core.v100800;

/**
 * Marks the fixed lists that ObjectListTuple keeps as they are instead of copying.
 */
public interface TripleList {
}
