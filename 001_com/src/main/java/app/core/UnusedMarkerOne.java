/*
 * Declares a final class with an empty body and no behavior.
 */
package app.core;

public final class UnusedMarkerOne {
}
