/*
 * Declares only an empty final class, holding no state or behaviour.
 */
package app.core;

public final class EmptyUtilityD {
}
