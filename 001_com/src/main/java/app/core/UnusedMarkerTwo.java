/*
 * Declares a final class in app.core whose body is empty.
 */
package app.core;

public final class UnusedMarkerTwo {
}
