/*
 * Stand-in for the absent native renderer's map widget: the renderer is not in the tree, so this
 * widget is a container: its children's views go into a FrameLayout.
 */
package org.brivirel.widgets.map;

import android.content.Context;
import android.widget.FrameLayout;

import org.brivirel.component.Container;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.runtime.HapEngine;

public class Map extends Container<FrameLayout> {

    public Map(HapEngine hapEngine, Context context, Container parent, int ref,
           RenderEventCallback callback, java.util.Map<String, Object> savedState) {
        super(hapEngine, context, parent, ref, callback, savedState);
    }

    @Override
    protected FrameLayout createViewImpl() {
        return new FrameLayout(mContext);
    }
}
