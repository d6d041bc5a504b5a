// Stand-in for com.baidu.swan.apps.component.container.SwanAppComponentFinder of Baidu's swan (smart program) runtime (no registry serves it):
// called members only. The inserted components, by page (slave) id and\n// component id.
package com.baidu.swan.apps.component.container;

import com.baidu.swan.apps.canvas.model.CanvasBasicModel;
import com.baidu.swan.apps.component.base.SwanAppBaseComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SwanAppComponentFinder {
    private static final Map<String, SwanAppBaseComponent> COMPONENTS = new ConcurrentHashMap<>();

    private SwanAppComponentFinder() {
    }

    @SuppressWarnings("unchecked")
    public static <C extends SwanAppBaseComponent> C findComponent(CanvasBasicModel model) {
        return model == null ? null : (C) COMPONENTS.get(key(model));
    }

    public static boolean add(CanvasBasicModel model, SwanAppBaseComponent component) {
        return COMPONENTS.putIfAbsent(key(model), component) == null;
    }

    public static void remove(CanvasBasicModel model, SwanAppBaseComponent component) {
        COMPONENTS.remove(key(model), component);
    }

    private static String key(CanvasBasicModel model) {
        return model.slaveId + "/" + model.componentId;
    }
}
