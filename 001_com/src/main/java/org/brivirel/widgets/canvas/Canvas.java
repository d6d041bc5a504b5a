/*
 * Stand-in for the absent native renderer's canvas widget: the renderer is not in the tree, so
 * this widget is a plain CanvasView that draws nothing.
 */
package org.brivirel.widgets.canvas;

import android.content.Context;

import app.core.CanvasView;

import java.util.Map;

import org.brivirel.component.Component;
import org.brivirel.component.Container;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.runtime.HapEngine;

public class Canvas extends Component<CanvasView> {

    public Canvas(HapEngine hapEngine, Context context, Container parent, int ref,
                  RenderEventCallback callback, Map<String, Object> savedState) {
        super(hapEngine, context, parent, ref, callback, savedState);
    }

    @Override
    protected CanvasView createViewImpl() {
        return new CanvasView(mContext);
    }

    /** The canvas's height: its view's (chosen here). */
    public int n() {
        return getHeight();
    }

    /** The canvas's width: its view's (chosen here). */
    public int p() {
        return getWidth();
    }
}
