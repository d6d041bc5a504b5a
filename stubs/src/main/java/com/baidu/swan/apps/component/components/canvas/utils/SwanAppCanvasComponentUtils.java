// Stand-in for com.baidu.swan.apps.component.components.canvas.utils.SwanAppCanvasComponentUtils of Baidu's swan (smart program) runtime (no registry serves it):
// called members only. The view of an inserted canvas.
package com.baidu.swan.apps.component.components.canvas.utils;

import com.baidu.swan.apps.canvas.model.CanvasBasicModel;
import com.baidu.swan.apps.canvas.view.CanvasView;
import com.baidu.swan.apps.component.components.canvas.SwanAppCanvasComponent;
import com.baidu.swan.apps.component.container.SwanAppComponentFinder;

public final class SwanAppCanvasComponentUtils {
    private SwanAppCanvasComponentUtils() {
    }

    public static CanvasView getCanvasViewByCanvasId(CanvasBasicModel model) {
        SwanAppCanvasComponent component = SwanAppComponentFinder.findComponent(model);
        return component == null ? null : component.canvasView;
    }
}
