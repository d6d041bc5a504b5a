// Stand-in for com.baidu.swan.apps.canvas.model.CanvasMeasureTextModel of Baidu's swan (smart program) runtime (no registry serves it):
// called members only. A measureTextSync call: "text", "fontSize" (px),\n// "fontFamily", "fontWeight" (bold), "fontStyle" (italic).
package com.baidu.swan.apps.canvas.model;

import org.json.JSONObject;

public class CanvasMeasureTextModel {
    public String mText;
    public float mFontSize;
    public String mFontFamily;
    public boolean mBold;
    public boolean mItalic;

    public CanvasMeasureTextModel(String params) {
        JSONObject json;
        try {
            json = new JSONObject(params == null ? "" : params);
        } catch (org.json.JSONException e) {
            json = new JSONObject();
        }
        mText = json.optString("text");
        mFontSize = (float) json.optDouble("fontSize", 0);
        mFontFamily = json.optString("fontFamily", null);
        mBold = "bold".equals(json.optString("fontWeight"));
        mItalic = "italic".equals(json.optString("fontStyle"));
    }
}
