/*
 * A final class with no members, holding no state or behaviour.
 */
package app.core;

public final class EmptyStub1 {
}
