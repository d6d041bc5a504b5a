// Stand-in for com.baidu.swan.apps.runtime.EventSubscriber of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. Hands each event that passes every filter to the
// callbacks subscribed to its id.
package com.baidu.swan.apps.runtime;

import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.apps.util.typedbox.TypedMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventSubscriber implements TypedCallback<SwanEvent.Impl> {
    private final List<TypedMapping<SwanEvent.Impl, Boolean>> mFilters = new ArrayList<>();
    private final Map<String, List<TypedCallback<SwanEvent.Impl>>> mCallbacks = new HashMap<>();

    public EventSubscriber addEventFilter(TypedMapping<SwanEvent.Impl, Boolean> filter) {
        mFilters.add(filter);
        return this;
    }

    public EventSubscriber subscribe(TypedCallback<SwanEvent.Impl> callback, String... eventIds) {
        for (String id : eventIds) {
            List<TypedCallback<SwanEvent.Impl>> list = mCallbacks.get(id);
            if (list == null) {
                list = new ArrayList<>();
                mCallbacks.put(id, list);
            }
            list.add(callback);
        }
        return this;
    }

    @Override
    public void onCallback(SwanEvent.Impl event) {
        for (TypedMapping<SwanEvent.Impl, Boolean> filter : mFilters) {
            if (!Boolean.TRUE.equals(filter.map(event))) {
                return;
            }
        }
        List<TypedCallback<SwanEvent.Impl>> list = mCallbacks.get(event.id);
        if (list != null) {
            for (TypedCallback<SwanEvent.Impl> callback : list) {
                callback.onCallback(event);
            }
        }
    }
}
