package com.syvonix.lib.applet.model;

import java.util.Map;

/**
 * The JSON of a show/update native-view call from the page: which view (id and type), where it goes, the view's own
 * params, and whether it is drawn in the web view's layer or shown in picture-in-picture.
 */
public class ShowNativeViewParams {
    private String nativeViewId;
    private String type;
    private NativeViewStyle style;
    private Map<String, Object> params;
    private boolean sameLayer;
    private boolean pipMode;

    public String getNativeViewId() {
        return nativeViewId;
    }

    public String getType() {
        return type;
    }

    public NativeViewStyle getStyle() {
        return style;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public boolean isSameLayer() {
        return sameLayer;
    }

    public void setSameLayer(boolean sameLayer) {
        this.sameLayer = sameLayer;
    }

    public boolean isPipMode() {
        return pipMode;
    }

    public void setPipMode(boolean pipMode) {
        this.pipMode = pipMode;
    }
}
