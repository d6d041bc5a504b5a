package com.syvonix.lib.applet.model;

import java.util.Map;

/**
 * The JSON of an invoke-native-view-task call: the view's id, the event (the command, e.g. "liveplayerPause") and its
 * data.
 */
public class InvokeNativeViewTaskParams {
    private String nativeViewId;
    private String eventName;
    private Map<String, Object> data;

    public String getNativeViewId() {
        return nativeViewId;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
