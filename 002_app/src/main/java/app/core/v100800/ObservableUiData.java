package app.core.v100800;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function2;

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
}
