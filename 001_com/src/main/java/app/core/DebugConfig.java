package app.core;

/**
 * Whether this is a debug build, where Checker's failed checks throw instead of only warning;
 * off in the app as shipped.
 */
public class DebugConfig {
    public static boolean debug = false;
}
