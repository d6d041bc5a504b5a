/*
 * Final Hook implementation that declares no members of its own.
 */
package app.core.v100800;

public final class NoOpDelegate implements Hook {
}
