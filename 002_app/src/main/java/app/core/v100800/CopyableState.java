/*
 * Abstract state that subclasses duplicate through copy(), and index defaults to -1.
 */
package app.core.v100800;

public abstract class CopyableState {
    public int index = -1;

    public abstract CopyableState copy();
}
