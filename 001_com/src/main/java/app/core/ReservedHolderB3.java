/*
 * Final class with no members; it declares a type and nothing else.
 */
package app.core;

public final class ReservedHolderB3 {
}
