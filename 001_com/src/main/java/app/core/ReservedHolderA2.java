/*
 * Final empty class with no members, so it has no state.
 */
package app.core;

public final class ReservedHolderA2 {
}
