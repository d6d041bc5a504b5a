/*
 * Empty final class with no members or behavior.
 */
package app.core.v100800;

public final class EmptyPlaceholder {
}
