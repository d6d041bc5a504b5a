/*
 * Immutable holder for a single name string.
 */
package app.core.v100800;

public final class KeyHolder {
    public final String name;

    public KeyHolder(String name) {
        this.name = name;
    }
}
