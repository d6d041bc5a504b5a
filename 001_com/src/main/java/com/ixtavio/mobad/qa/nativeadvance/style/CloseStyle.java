/*
 * Holds the close-button corner setting read from the "closeStyle" JSON field. parse maps the
 * string to one of four corners. Any other string leaves value null, and isValid then reports
 * false.
 */
package com.ixtavio.mobad.qa.nativeadvance.style;

import com.ixtavio.mobad.qa.json.JsonUtils2;

import org.json.JSONObject;

public class CloseStyle extends StyleValue<CloseStyle.CloseStyleType> {

    public CloseStyle() {
        super("closeStyle");
    }

    public boolean isValid() {
        return value != null;
    }

    /**
     * Each call overwrites the previous value, so a later parse with a missing or unmatched field
     * resets value to null.
     */
    public void parse(JSONObject params) {
        String temp = JsonUtils2.safeOptString2(params, key);
        value = CloseStyleType.fromValue(temp);
    }

    public enum CloseStyleType {
        TOP_LEFT("topLeft"), BOTTOM_LEFT("bottomLeft"), TOP_RIGHT("topRight"), BOTTOM_RIGHT("bottomRight");
        public final String label;
        CloseStyleType(String key) {
            this.label = key;
        }

        /**
         * Matching is exact and case-sensitive. For example, "topleft" or null returns null.
         */
        public static CloseStyleType fromValue(String style) {
            if (TOP_LEFT.label.equals(style)) {
                return TOP_LEFT;
            } else if (BOTTOM_LEFT.label.equals(style)) {
                return BOTTOM_LEFT;
            } else if (TOP_RIGHT.label.equals(style)) {
                return TOP_RIGHT;
            } else if (BOTTOM_RIGHT.label.equals(style)) {
                return BOTTOM_RIGHT;
            } else {
                return null;
            }

        }
    }

}
