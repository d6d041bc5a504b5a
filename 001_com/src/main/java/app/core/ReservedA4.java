/*
 * Empty final class with no members, state or behavior at all.
 */
package app.core;

public final class ReservedA4 {}
