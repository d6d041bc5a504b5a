/*
 * Holds a mutable static flag, defaultEnabled, set to TRUE when the class loads.
 */
package app.core.v100800;

public final class DefaultFlags {
    public static Boolean defaultEnabled;

    static {
        Boolean bool = Boolean.TRUE;
        defaultEnabled = bool;
    }
}
