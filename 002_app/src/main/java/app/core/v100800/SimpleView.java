/*
 * Subclass of ViewBase that adds no members of its own.
 */
package app.core.v100800;

public class SimpleView extends ViewBase {
}
