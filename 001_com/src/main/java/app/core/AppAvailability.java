package app.core;

/**
 * Whether the server offers a quick app for launching on this platform.
 */
public class AppAvailability {

    /**
     * Known to the server, not taken offline and not needing a newer platform.
     */
    public static boolean isAvailable(AdPosInfo info) {
        return info.isInfoValid() && !info.isOffline() && !info.isIncompatible();
    }
}
