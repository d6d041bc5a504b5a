/*
 * Empty final class: nothing declared inside, no state, no behavior.
 */
package app.core;

public final class ReservedF0 {}
