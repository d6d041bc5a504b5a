/*
 * Abstract ColorSource base that declares no members of its own.
 */
package app.core.v100800;

public abstract class BaseColorSource implements ColorSource {
}
