package app.core.v100800;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The card engine's font registry: the fonts (id, style) that are ready, and the trackers waiting for one. */
public final class Dispatcher {
    private static final Dispatcher INSTANCE = new Dispatcher();

    public final List<RequestTracker> requestTrackers = new ArrayList<>();
    public final Set<String> readyFonts = new HashSet<>();

    public static Dispatcher instance() {
        return INSTANCE;
    }

    public synchronized boolean isReady(int id, int style) {
        return readyFonts.contains(id + ":" + style);
    }
}
