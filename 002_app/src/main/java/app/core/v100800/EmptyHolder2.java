/*
 * Declares an empty final class with no fields or methods.
 */
package app.core.v100800;

public final class EmptyHolder2 {
}
