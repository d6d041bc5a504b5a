/*
 * Singleton holder that also exposes one default FormatConfig, created when the class loads.
 */
package app.core.v100800;

public final class EmptyHolder4 {
    public static final FormatConfig defaultFormat = new FormatConfig();
    public static final EmptyHolder4 INSTANCE = new EmptyHolder4();

    private EmptyHolder4() {
    }
}
