/*
 * Implements Callback3 while adding no members of its own.
 */
package app.core.v100800;

public final class EmptyCallback implements Callback3 {
}
