package org.brivirel.component.constants;

import android.text.TextUtils;

import org.brivirel.common.utils.DisplayUtil;
import org.brivirel.model.AppInfo;
import org.brivirel.render.Page;
import org.brivirel.runtime.HapEngine;
import org.json.JSONObject;

/**
 * Reads attribute values as pages write them. A size is "Npx" in the page's design units (the
 * design width, 750 unless the manifest's config.designWidth says otherwise, spans the screen),
 * "Ndp" in dp, or a bare number of design units.
 */
public class Attributes {
    public static final int DEFAULT_DESIGN_WIDTH = 750;

    public static String getString(Object value) {
        return getString(value, null);
    }

    public static String getString(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString().trim();
    }

    public static boolean getBoolean(Object value, boolean defaultValue) {
        String text = getString(value);
        if ("true".equalsIgnoreCase(text)) {
            return true;
        }
        if ("false".equalsIgnoreCase(text)) {
            return false;
        }
        return defaultValue;
    }

    public static int getInt(HapEngine hapEngine, Object value) {
        return getInt(hapEngine, value, 0);
    }

    public static int getInt(HapEngine hapEngine, Object value, int defaultValue) {
        return Math.round(getFloat(hapEngine, value, defaultValue));
    }

    public static float getFloat(HapEngine hapEngine, Object value, float defaultValue) {
        String text = getString(value);
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            if (text.endsWith("px")) {
                return designToPixel(hapEngine,
                        Float.parseFloat(text.substring(0, text.length() - 2).trim()));
            }
            if (text.endsWith("dp")) {
                float dp = Float.parseFloat(text.substring(0, text.length() - 2).trim());
                return DisplayUtil.dip2Pixel(hapEngine.getContext(), dp);
            }
            return designToPixel(hapEngine, Float.parseFloat(text));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A font size in pixels; 0 when the value is not a size. */
    public static int getFontSize(HapEngine hapEngine, Page page, Object value) {
        return getFontSize(hapEngine, page, value, 0);
    }

    public static int getFontSize(HapEngine hapEngine, Page page, Object value,
                                  float defaultValue) {
        return Math.round(getFloat(hapEngine, value, defaultValue));
    }

    private static float designToPixel(HapEngine hapEngine, float designPx) {
        return DisplayUtil.getRealPxByWidth(designPx, getDesignWidth(hapEngine));
    }

    private static int getDesignWidth(HapEngine hapEngine) {
        AppInfo appInfo = hapEngine == null ? null
                : hapEngine.getApplicationContext().getAppInfo();
        JSONObject raw = appInfo == null ? null : appInfo.getRawData();
        JSONObject config = raw == null ? null : raw.optJSONObject("config");
        int designWidth = config == null ? 0 : config.optInt("designWidth", 0);
        return designWidth > 0 ? designWidth : DEFAULT_DESIGN_WIDTH;
    }
}
