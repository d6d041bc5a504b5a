/*
 * Declares an empty final class, so it has no state or methods.
 */
package app.core;

public final class StubOvSix {
}
