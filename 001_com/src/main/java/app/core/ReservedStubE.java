/*
 * Empty final class with no members, fields or behavior of its own.
 */
package app.core;

public final class ReservedStubE {
}
