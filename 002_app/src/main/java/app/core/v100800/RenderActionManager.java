package app.core.v100800;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/** A card JsThread's pending render actions, by page id. */
public final class RenderActionManager {
    public final SparseArray<List<RenderEvent>> pendingActions = new SparseArray<>();

    public void addAction(int pageId, RenderEvent event) {
        synchronized (pendingActions) {
            List<RenderEvent> actions = pendingActions.get(pageId);
            if (actions == null) {
                actions = new ArrayList<>();
                pendingActions.put(pageId, actions);
            }
            actions.add(event);
        }
    }
}
