/*
 * Empty final class with no fields, methods or declared constructors.
 */
package app.core.v100800;

public final class ReservedHolder2 {
}
