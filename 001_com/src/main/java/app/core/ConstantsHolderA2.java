/*
 * Declares an empty final class in the core package with no members.
 */
package app.core;

public final class ConstantsHolderA2 {
}
