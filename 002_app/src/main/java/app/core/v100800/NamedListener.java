package app.core.v100800;

import java.util.List;

/**
 * Listener given the previous and current lists on each change; it also reports a name.
 */
public interface NamedListener {
    void onDataChanged(List previous, List current);

    String getName();
}
