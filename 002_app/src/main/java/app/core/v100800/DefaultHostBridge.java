/*
 * Empty final implementation of ServiceHolder with no members of its own.
 */
package app.core.v100800;

public final class DefaultHostBridge implements ServiceHolder {
}
