package org.brivirel.render.vdom;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.component.Container;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.runtime.HapEngine;

/**
 * The root component of a page's document: it has no parent, and it keeps the ids of views that
 * its components record under a name (CardContainer records its child's as "root_view_id").
 */
public abstract class DocComponent<T extends View> extends Container<T> {
    private final Map<String, Integer> mViewIds = new HashMap<>();

    public DocComponent(HapEngine hapEngine, Context context, int ref,
                        RenderEventCallback callback, Map<String, Object> savedState) {
        super(hapEngine, context, null, ref, callback, savedState);
    }

    public void setViewId(String key, int viewId) {
        mViewIds.put(key, viewId);
    }

    /** The id recorded under key; View.NO_ID when none is. */
    public int getViewId(String key) {
        Integer viewId = mViewIds.get(key);
        return viewId == null ? View.NO_ID : viewId;
    }
}
