/*
 * A final class with an empty body and no members at all.
 */
package app.core;

public final class EmptyUtilityC {
}
