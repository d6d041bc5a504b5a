/*
 * Empty final class; it declares no members and holds no state.
 */
package app.core;

public final class ReservedF5 {}
