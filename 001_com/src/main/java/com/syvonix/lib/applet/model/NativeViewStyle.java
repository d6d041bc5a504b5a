package com.syvonix.lib.applet.model;

/**
 * Where a native view sits on the page, in dp: the "style" of a show/update native-view call.
 */
public class NativeViewStyle {
    private Float width;
    private Float height;
    private Float top;
    private Float left;

    public Float getWidth() {
        return width;
    }

    public Float getHeight() {
        return height;
    }

    public Float getTop() {
        return top;
    }

    public Float getLeft() {
        return left;
    }

    @Override
    public String toString() {
        return "NativeViewStyle{width=" + width + ", height=" + height + ", top=" + top + ", left=" + left + "}";
    }
}
