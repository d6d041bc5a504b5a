/*
 * Final class that has no fields or methods.
 */
package app.core.v100800;

public final class Placeholder {
}
