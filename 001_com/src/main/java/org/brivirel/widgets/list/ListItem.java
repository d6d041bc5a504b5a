/*
 * Stand-in for the absent native renderer's list-item widget: the renderer is not in the tree, so
 * this widget is a container: its children's views go into a FrameLayout.
 */
package org.brivirel.widgets.list;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Map;

import org.brivirel.component.Container;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.runtime.HapEngine;

public class ListItem extends Container<FrameLayout> {

    public ListItem(HapEngine hapEngine, Context context, Container parent, int ref,
                RenderEventCallback callback, Map<String, Object> savedState) {
        super(hapEngine, context, parent, ref, callback, savedState);
    }

    @Override
    protected FrameLayout createViewImpl() {
        return new FrameLayout(mContext);
    }
}
