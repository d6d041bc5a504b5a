/*
 * Declares an empty final class; it holds nothing and defines no behavior.
 */
package app.core;

public final class ConstantsHolderC2 {
}
