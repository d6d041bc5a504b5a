package app.core.v100800;

import java.util.Map;

/**
 * The host's statistics marker (HostHolder.marker). The statistics service behind it is not in the
 * tree: an exception event is written to the log only.
 */
public final class MarkerImpl implements Marker {

    public void reportException(String pkg, String src, String category, String event, Map<String, String> params) {
        Logger2.w("Marker", category + "/" + event + " " + pkg + " " + src + " " + params);
    }
}
