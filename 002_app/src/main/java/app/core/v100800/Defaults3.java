/*
 * Holds one shared DefaultLoader; the private constructor blocks instantiation.
 */
package app.core.v100800;

public final class Defaults3 {
    public static final DefaultLoader DEFAULT = new DefaultLoader();

    private Defaults3() {
    }
}
