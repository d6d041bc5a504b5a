/*
 * Declares an empty final class that carries no state or behaviour of its own.
 */
package app.core;

public final class EmptyMarkerA2 {
}
