// Stand-in for com.baidu.swan.apps.model.view.base.SwanAppRectPosition of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; a view's place and size; the
// default is empty, at the origin.
package com.baidu.swan.apps.model.view.base;

public class SwanAppRectPosition {
    public static SwanAppRectPosition createDefaultPosition() {
        return new SwanAppRectPosition();
    }
}
