/*
 * Passes the ThemeProvider entry looked up in ServiceRegistry to CallbackResponses.install.
 */
package app.core.v100800;

public final class ThemeBootstrap {
    public static void initialize() {
        CallbackResponses.install(ServiceRegistry.instance.lookup("ThemeProvider"));
    }
}
