/*
 * Declares an empty final class that has no fields, methods or state.
 */
package app.core;

public final class EmptyHolder7 {
}
