/*
 * Holds one SharedInstance, created at class initialization, in a static field; the class itself
 * cannot be instantiated.
 */
package app.core.v100800;

public final class InstanceHolder {
    public static final SharedInstance INSTANCE = new SharedInstance();

    private InstanceHolder() {}
}
