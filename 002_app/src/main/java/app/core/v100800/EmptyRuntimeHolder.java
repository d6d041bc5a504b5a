/*
 * Implements RuntimeHolder with no members of its own, adding no state or behavior.
 */
package app.core.v100800;

public final class EmptyRuntimeHolder implements RuntimeHolder {
}
