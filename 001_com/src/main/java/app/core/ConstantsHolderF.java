/*
 * Final class with no members; it declares only its name.
 */
package app.core;

public final class ConstantsHolderF {
}
