/*
 * Holds the privacy badge theme read from the "privacyStyle" JSON field, either light or dark. Any
 * other or missing string leaves value null, which isValid reports as false.
 */
package com.ixtavio.mobad.qa.nativeadvance.style;

import com.ixtavio.mobad.qa.json.JsonUtils2;

import org.json.JSONObject;

public class PrivacyStyle extends StyleValue<PrivacyStyle.PrivacyStyleType> {
    public PrivacyStyle(){
        super("privacyStyle");
    }

    public boolean isValid() {
        return value != null;
    }

    /**
     * Each call replaces the previous value, so an unmatched field clears an earlier theme.
     */
    public void parse(JSONObject params) {
        String temp = JsonUtils2.safeOptString2(params, key);
        value = PrivacyStyleType.fromValue(temp);
    }

    public enum PrivacyStyleType {
        LIGHT("light"),DARK("dark");
        public final String label;
        PrivacyStyleType(String key) {
            this.label = key;
        }

        /**
         * Matching is exact and case-sensitive. For example, "Dark" returns null.
         */
        public static PrivacyStyleType fromValue(String style){
            if (LIGHT.label.equals(style)){
                return LIGHT;
            } else if(DARK.label.equals(style)){
                return DARK;
            } else {
                return null;
            }
        }
    }
}
