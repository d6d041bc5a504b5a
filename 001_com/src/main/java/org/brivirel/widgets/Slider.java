/*
 * Stand-in for the absent native renderer's slider widget: the renderer is not in the tree, so
 * this widget is a plain View.
 */
package org.brivirel.widgets;

import android.content.Context;
import android.view.View;

import java.util.Map;

import org.brivirel.component.Component;
import org.brivirel.component.Container;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.runtime.HapEngine;

public class Slider extends Component<View> {

    public Slider(HapEngine hapEngine, Context context, Container parent, int ref,
              RenderEventCallback callback, Map<String, Object> savedState) {
        super(hapEngine, context, parent, ref, callback, savedState);
    }

    @Override
    protected View createViewImpl() {
        return new View(mContext);
    }
}
