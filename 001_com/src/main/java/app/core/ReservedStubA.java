/*
 * Declares an empty final class with only the implicit default constructor.
 */
package app.core;

public final class ReservedStubA {}
