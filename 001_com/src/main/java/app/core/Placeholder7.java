/*
 * Empty final class with no members, usable only as a type reference.
 */
package app.core;

public final class Placeholder7 {
}
