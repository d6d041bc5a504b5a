/*
 * Exposes one shared SharedInstance, created at class load, as a constant; the class cannot be
 * instantiated.
 */
package app.core.v100800;

public final class ObjectDefaults {
    public static final SharedInstance DEFAULT_INSTANCE = new SharedInstance();

    private ObjectDefaults() {
    }
}
