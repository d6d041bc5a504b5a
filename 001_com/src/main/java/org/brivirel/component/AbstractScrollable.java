package org.brivirel.component;

import android.content.Context;
import android.view.View;

import java.util.Map;

import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.runtime.HapEngine;

/** A container whose content scrolls. */
public abstract class AbstractScrollable<T extends View> extends Container<T> {
    public AbstractScrollable(HapEngine hapEngine, Context context, Container parent, int ref,
                              RenderEventCallback callback, Map<String, Object> savedState) {
        super(hapEngine, context, parent, ref, callback, savedState);
    }
}
