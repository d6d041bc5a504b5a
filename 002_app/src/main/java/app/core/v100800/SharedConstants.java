/*
 * Static holder that builds one SharedInstance at class load, after a SharedInitializer.
 */
package app.core.v100800;

public final class SharedConstants {
    public static final SharedInstance shared;

    static {
        new SharedInitializer();
        shared = new SharedInstance();
    }
}
