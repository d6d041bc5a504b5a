/*
 * Abstract base for Scope implementations that adds no members of its own.
 */
package app.core.v100800;

public abstract class AbstractScope implements Scope {
}
