package org.brivirel.component.bridge;

import java.util.Map;

import org.brivirel.component.Component;

/** What a component tells the page that shows it. */
public interface RenderEventCallback {
    /** An event of the component for the page's script, with its data. */
    void onJsEventCallback(int pageId, int ref, String eventName, Component component,
                           Map<String, Object> params, Map<String, Object> attributes);

    /** The answer of a component method the page's script called. */
    void onJsMethodCallback(int pageId, String callbackId, Object... params);

    /** The component has drawn. */
    void onPostRender();

    void addActivityStateListener(ActivityStateListener listener);

    void removeActivityStateListener(ActivityStateListener listener);
}
