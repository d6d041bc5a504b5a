/*
 * Defines DEFAULT_MODE as 0 and creates a ModeConfig(0) at class load.
 */
package app.core.v100800;

public abstract class Constants7 {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
        new ModeConfig(0);
    }
}
