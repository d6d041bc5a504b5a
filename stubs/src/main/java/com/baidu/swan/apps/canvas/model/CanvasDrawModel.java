// Stand-in for com.baidu.swan.apps.canvas.model.CanvasDrawModel of Baidu's swan (smart program) runtime (no registry serves it):
// called members only. A drawCanvas call; the canvas command renderer is absent,\n// so its commands ("actions") give no draw action; "reserve" keeps what was drawn before.
package com.baidu.swan.apps.canvas.model;

import com.baidu.swan.apps.canvas.view.CanvasView;

import java.util.Collections;
import java.util.List;

public class CanvasDrawModel extends CanvasBasicModel {

    public CanvasDrawModel(String params) {
        super(params);
    }

    public List<CanvasView.DrawAction> getDrawActionList() {
        return Collections.emptyList();
    }

    public boolean isReserve() {
        return json.optBoolean("reserve");
    }
}
