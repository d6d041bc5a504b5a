package app.core.lib.v100800;

import app.core.v100800.Marker;

/**
 * The card engine's host as the features reach it: the statistics marker the host hands in. Until
 * a host sets one, marker is null and nothing is reported.
 */
public final class HostHolder {
    private static final HostHolder INSTANCE = new HostHolder();

    public volatile Marker marker;

    private HostHolder() {
    }

    public static HostHolder getInstance() {
        return INSTANCE;
    }
}
