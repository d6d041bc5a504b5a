// Stand-in for com.baidu.swan.apps.canvas.model.CanvasBasicModel of Baidu's swan (smart program) runtime (no registry serves it):
// called members only. A canvas call's common JSON fields: "slaveId", "canvasId", "position"\n// (left, top, width, height in dp; valid with a size above 0), "gesture", "disableScroll".
package com.baidu.swan.apps.canvas.model;

import org.json.JSONObject;

public class CanvasBasicModel {
    public String slaveId;
    public String componentId;
    public Position position;
    public boolean gesture;
    public boolean disableScroll;
    protected final JSONObject json;

    public CanvasBasicModel(String params) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(params == null ? "" : params);
        } catch (org.json.JSONException e) {
            parsed = new JSONObject();
        }
        json = parsed;
        slaveId = json.optString("slaveId");
        componentId = json.optString("canvasId");
        JSONObject jo = json.optJSONObject("position");
        position = jo == null ? null : new Position(jo.optInt("left"), jo.optInt("top"), jo.optInt("width"), jo.optInt("height"));
        gesture = json.optBoolean("gesture");
        disableScroll = json.optBoolean("disableScroll");
    }

    /** Where the canvas stands on the page, in dp. */
    public static class Position {
        public final int left;
        public final int top;
        public final int width;
        public final int height;

        public Position(int left, int top, int width, int height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        public boolean isValid() {
            return width > 0 && height > 0;
        }
    }
}
