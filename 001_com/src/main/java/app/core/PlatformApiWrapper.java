package app.core;

/**
 * Whether the platform's configuration has been applied once in this process.
 */
public class PlatformApiWrapper {
    public static volatile boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized) {
        PlatformApiWrapper.initialized = initialized;
    }
}
