/*
 * Parses a JSON runtime configuration string into public fields: runtime mode, half mode style,
 * customized scale, and the UI mask with its color. Missing keys keep the field defaults. An empty
 * string or invalid JSON leaves every field at its default.
 */
package com.baidu.swan.apps.embed.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.baidu.swan.apps.SwanAppLibConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class SwanAppRuntimeConfig {
    public static final String MASK_DISABLE = "0";
    public static final String MASK_ENABLE = "1";
    private static final String TAG = "SwanAppRuntimeConfig";
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    public String runtimeMode = "0";
    public String halfModeStyle = "0";
    public String customizedScale = "";
    public boolean hasUIMask = true;
    public int uiMaskColor = Color.BLACK;

    public static SwanAppRuntimeConfig parseFromJson(String jsonStr) {
        SwanAppRuntimeConfig result = new SwanAppRuntimeConfig();
        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            result.runtimeMode = jsonObject.optString("runtimeMode", "0");
            // The mask stays on unless UIMask is exactly "0"; a missing key yields an empty
            // string, which keeps it on.
            result.hasUIMask = !TextUtils.equals("0", jsonObject.optString("UIMask"));
            result.halfModeStyle = jsonObject.optString("halfModeStyle", "0");
            result.customizedScale = jsonObject.optString("customizedScale");
            String specifiedColor = jsonObject.optString("UIMaskColor");
            // Without UIMaskColor the default black is kept and no parsing is attempted.
            if (TextUtils.isEmpty(specifiedColor)) {
                return result;
            }
            try {
                // A short color such as #abc becomes #aabbcc before Color.parseColor; an
                // unparsable value is swallowed and the color stays black.
                result.uiMaskColor = Color.parseColor(convertSimpleColorToFull(specifiedColor));
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
            return result;
        } catch (JSONException e2) {
            if (DEBUG) {
                e2.printStackTrace();
                return result;
            }
            return result;
        }
    }

    // Expands a short "#RGB" color into "#RRGGBB".
    private static String convertSimpleColorToFull(String simpleColor) {
        // Only a four-character string starting with '#' is expanded; anything else, including
        // #RRGGBB, is returned unchanged.
        if (!TextUtils.isEmpty(simpleColor) && simpleColor.length() == 4 && simpleColor.charAt(0) == '#') {
            StringBuilder builder = new StringBuilder();
            builder.append(simpleColor.charAt(0));
            for (int i = 1; i < simpleColor.length(); i++) {
                char c = simpleColor.charAt(i);
                builder.append(c);
                builder.append(c);
            }
            simpleColor = builder.toString();
        }
        return simpleColor;
    }
}
