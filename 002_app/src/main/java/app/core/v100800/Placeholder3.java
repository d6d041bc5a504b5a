/*
 * Empty final class with no fields or methods beyond the default constructor.
 */
package app.core.v100800;

public final class Placeholder3 {
}
