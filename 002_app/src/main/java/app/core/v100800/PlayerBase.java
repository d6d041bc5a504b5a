/*
 * Final LockFreeQueue subclass that adds no members of its own.
 */
package app.core.v100800;

public final class PlayerBase extends LockFreeQueue {
}
