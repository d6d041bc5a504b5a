/*
 * Empty final class with no members or behaviour of its own.
 */
package app.core.v100800;

public final class EmptyHolder6 {
}
