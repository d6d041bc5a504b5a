/*
 * Declares an empty final class; it holds no state or methods.
 */
package app.core;

public final class UnusedMarkerThree {
}
