// Stand-in for com.baidu.swan.apps.component.components.canvas.SwanAppCanvasComponent of Baidu's swan (smart program) runtime (no registry serves it):
// called members only. A canvas on a page: its view, sized by the\n// call's position (dp); drawing hands the draw actions to the view.
package com.baidu.swan.apps.component.components.canvas;

import android.content.Context;
import android.view.View;

import com.baidu.swan.apps.canvas.model.CanvasBasicModel;
import com.baidu.swan.apps.canvas.model.CanvasDrawModel;
import com.baidu.swan.apps.canvas.view.CanvasView;
import com.baidu.swan.apps.component.base.SwanAppBaseComponent;
import com.baidu.swan.apps.component.base.SwanAppComponentResult;
import com.baidu.swan.apps.util.SwanAppUIUtils;

public class SwanAppCanvasComponent extends SwanAppBaseComponent {
    public final CanvasView canvasView;

    public SwanAppCanvasComponent(Context context, CanvasBasicModel model) {
        super(model);
        canvasView = new CanvasView(context);
        place(model);
    }

    public SwanAppComponentResult update(CanvasBasicModel model) {
        if (model.position != null && model.position.isValid()) {
            place(model);
        }
        return new SwanAppComponentResult(0, "update success");
    }

    public void drawCanvas(CanvasDrawModel model, CanvasView.OnDrawCompleteListener listener) {
        canvasView.addDrawActionList(model.getDrawActionList(), model.isReserve());
        canvasView.postInvalidate();
        listener.onDrawComplete(0);
    }

    private void place(CanvasBasicModel model) {
        if (model.position == null) {
            return;
        }
        int width = SwanAppUIUtils.dp2px(model.position.width);
        int height = SwanAppUIUtils.dp2px(model.position.height);
        canvasView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        int left = SwanAppUIUtils.dp2px(model.position.left);
        int top = SwanAppUIUtils.dp2px(model.position.top);
        canvasView.layout(left, top, left + width, top + height);
    }
}
