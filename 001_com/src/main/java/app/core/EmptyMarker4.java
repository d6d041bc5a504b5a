/*
 * Declares an empty final class that carries no members at all.
 */
package app.core;

public final class EmptyMarker4 {
}
