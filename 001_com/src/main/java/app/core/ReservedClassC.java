/*
 * Empty final class, with no members declared at all.
 */
package app.core;

public final class ReservedClassC {
}
