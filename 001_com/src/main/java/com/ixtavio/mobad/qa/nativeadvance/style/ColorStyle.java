/*
 * Reads a color string under the given JSON key and keeps the parsed ARGB int together with a
 * validity flag. colorOf turns a holder into a usable color and falls back to white when the
 * holder is null or was never parsed successfully.
 */
package com.ixtavio.mobad.qa.nativeadvance.style;

import android.graphics.Color;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.json.JsonUtils2;

import org.json.JSONObject;

public class ColorStyle {
    private final String key;
    private boolean valid = false;

    private int colorValue = Color.WHITE;

    public ColorStyle(String key) {
        this.key = key;
    }

    /**
     * Returns white for null or invalid input, so callers never receive a stale color from a
     * failed parse.
     */
    public static int colorOf(ColorStyle colorValue){
        if (colorValue == null ) {
            return Color.WHITE;
        } else if(colorValue.isValid()){
            return colorValue.colorValue;
        } else {
            return Color.WHITE;
        }
    }

    public boolean isValid() {
        return valid;
    }

    public void parse(JSONObject params) {
        // The flag is cleared first so a failed or empty re-parse makes the holder invalid.
        // colorValue may still hold the earlier color, but colorOf hides it while valid is false.
        this.valid = false;
        String color = JsonUtils2.safeOptString2(params, key);
        if (!TextUtils.isEmpty(color)) {
            try {
                // Color.parseColor throws for strings it cannot read, such as "blue1". The
                // exception is logged and valid stays false.
                colorValue = Color.parseColor(color);
                valid = true;
            } catch (Exception e) {
                LogTool.w("NAColor", "setValue() fail. ",e);
            }
        }
    }
}
