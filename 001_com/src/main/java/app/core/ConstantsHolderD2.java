/*
 * Declares an empty final class that carries no members of any kind.
 */
package app.core;

public final class ConstantsHolderD2 {
}
