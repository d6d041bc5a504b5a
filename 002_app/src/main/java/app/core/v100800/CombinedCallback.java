/*
 * Joins MarkerInterface2 and ContinuationHandler into one type and adds no members of its own.
 */
package app.core.v100800;

public interface CombinedCallback extends MarkerInterface2, ContinuationHandler {
}
