package org.brivirel.component;

import android.content.Context;
import android.view.View;

import java.util.Map;

import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.runtime.HapEngine;

/** The container that scrolls a page's body: the element of id -2 in the page's document. */
public abstract class Scroller<T extends View> extends AbstractScrollable<T> {
    public Scroller(HapEngine hapEngine, Context context, Container parent, int ref,
                    RenderEventCallback callback, Map<String, Object> savedState) {
        super(hapEngine, context, parent, ref, callback, savedState);
    }
}
