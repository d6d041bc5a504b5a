/*
 * Empty final class with no fields, methods or behavior of any kind.
 */
package app.core;

public final class ReservedF9 {}
