// Stand-in for com.baidu.swan.apps.component.base.SwanAppBaseComponent of Baidu's swan (smart program) runtime (no registry serves it):
// called members only. A native component on a page, kept by the finder under its\n// page (slave) id and component id from insert to remove.
package com.baidu.swan.apps.component.base;

import com.baidu.swan.apps.canvas.model.CanvasBasicModel;
import com.baidu.swan.apps.component.container.SwanAppComponentFinder;

public abstract class SwanAppBaseComponent {
    protected final CanvasBasicModel mModel;

    protected SwanAppBaseComponent(CanvasBasicModel model) {
        mModel = model;
    }

    public SwanAppComponentResult insert() {
        if (!SwanAppComponentFinder.add(mModel, this)) {
            return new SwanAppComponentResult(1001, "component exists: " + mModel.componentId);
        }
        return new SwanAppComponentResult(0, "insert success");
    }

    public SwanAppComponentResult remove() {
        SwanAppComponentFinder.remove(mModel, this);
        return new SwanAppComponentResult(0, "remove success");
    }
}
