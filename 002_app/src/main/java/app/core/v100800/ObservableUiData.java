package app.core.v100800;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A lite card view model's data and the watchers of its nodes (by node index); watchers added or
 * removed while the data notifies wait in pendingWatchers / pendingRemoved.
 */
public final class ObservableUiData {
    public final JSONObject data;
    public final HashMap<Integer, Function2<Integer, JSONObject, List<RenderNode2>>> watchers = new HashMap<>();
    public final HashMap<Integer, Function2<Integer, JSONObject, List<RenderNode2>>> pendingWatchers = new HashMap<>();
    public final HashSet<Integer> pendingRemoved = new HashSet<>();
    public final AtomicBoolean isNotifying = new AtomicBoolean();

    public ObservableUiData(JSONObject data) {
        this.data = data;
    }

    /**
     * Takes the keys of update that the data already holds with another value and, when one changed, runs every
     * watcher on the data (as XViewModel.updateData does) and returns their render actions.
     */
    public final List<RenderNode2> recheckRendering(JSONObject update) throws JSONException {
        boolean changed = false;
        for (Iterator<String> keys = update.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!"__prototype__".equals(key) && data.has(key) && !data.optString(key).equals(update.optString(key))) {
                data.put(key, update.opt(key));
                changed = true;
            }
        }
        ArrayList<RenderNode2> result = new ArrayList<>();
        if (changed) {
            for (Map.Entry<Integer, Function2<Integer, JSONObject, List<RenderNode2>>> entry : new ArrayList<>(watchers.entrySet())) {
                result.addAll(entry.getValue().invoke(entry.getKey(), data));
            }
        }
        return result;
    }
}
