/*
 * A holder whose one value is always set to 1 by its only constructor.
 */
package app.core.v100800;

public final class DefaultState {
    public final int value;

    public DefaultState() {
        this.value = 1;
    }
}
