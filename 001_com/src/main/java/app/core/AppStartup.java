/*
 * Provides a static init entry point whose body currently does nothing.
 */
package app.core;

public final class AppStartup {

    public static void init() {
    }
}
