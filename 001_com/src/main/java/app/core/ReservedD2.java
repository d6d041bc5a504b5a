/*
 * Declares an empty final class that holds no state and defines no behavior.
 */
package app.core;

public final class ReservedD2 {
}
