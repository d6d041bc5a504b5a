/*
 * Empty final class: no members, no state, nothing to call here.
 */
package app.core;

public final class ReservedFA {}
