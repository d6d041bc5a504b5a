/*
 * Holds one shared DefaultOptions built with argument 0, and the private constructor blocks
 * instances.
 */
package app.core.v100800;

public final class DefaultsHolder {
    public static final DefaultOptions DEFAULT = new DefaultOptions(0);

    private DefaultsHolder() {
    }
}
