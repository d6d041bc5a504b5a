package app.core.v100800;

import android.util.Pair;

import org.json.JSONObject;

/**
 * Contract for a rendering host: its JSON form, config, render context and bridge, readiness,
 * state, depth and version, plus range computation, resizing and sending events to a VNode.
 */
public interface RenderHostBridge {
    JSONObject toJson();
    PageInfo2 getConfig();
    org.brivirel.render.lite.c getRenderContext();
    org.brivirel.render.lite.b getRenderBridge();
    boolean isReady();
    RenderState getState();
    Pair computeRange(int start, int end, String key);
    int getDepth();
    int getVersion();
    void setSize(int width, int height);
    void sendEvent(int pageId, int elementId, String eventName, VNode node, String params);
}
