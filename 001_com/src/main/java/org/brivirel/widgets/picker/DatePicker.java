/*
 * Stand-in for the absent native renderer's picker (type date) widget: the renderer is not in the
 * tree, so this widget is a plain TextView.
 */
package org.brivirel.widgets.picker;

import android.content.Context;
import android.widget.TextView;

import java.util.Map;

import org.brivirel.component.Component;
import org.brivirel.component.Container;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.runtime.HapEngine;

public class DatePicker extends Component<TextView> {

    public DatePicker(HapEngine hapEngine, Context context, Container parent, int ref,
                  RenderEventCallback callback, Map<String, Object> savedState) {
        super(hapEngine, context, parent, ref, callback, savedState);
    }

    @Override
    protected TextView createViewImpl() {
        return new TextView(mContext);
    }
}
