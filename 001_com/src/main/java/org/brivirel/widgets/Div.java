package org.brivirel.widgets;

import android.content.Context;

import java.util.Map;

import org.brivirel.bridge.annotation.WidgetAnnotation;
import org.brivirel.component.Container;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.component.view.flexbox.PercentFlexboxLayout;
import org.brivirel.runtime.HapEngine;

/** The div widget: a container whose children's views go into a PercentFlexboxLayout. */
@WidgetAnnotation(name = "div")
public class Div extends Container<PercentFlexboxLayout> {

    public Div(HapEngine hapEngine, Context context, Container parent, int ref,
               RenderEventCallback callback, Map<String, Object> savedState) {
        super(hapEngine, context, parent, ref, callback, savedState);
    }

    @Override
    protected PercentFlexboxLayout createViewImpl() {
        return new PercentFlexboxLayout(mContext);
    }
}
