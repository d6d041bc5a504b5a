/*
 * Holds the image layout choice read from the "imageStyle" JSON field as one of icon, img1, img2
 * or img3. Anything else maps to UNKNOWN, which isValid rejects. valueOf gives callers a non-null
 * default when the holder itself is null.
 */
package com.ixtavio.mobad.qa.nativeadvance.style;

import android.text.TextUtils;

import com.ixtavio.mobad.qa.json.JsonUtils2;

import org.json.JSONObject;

public class ImageStyle extends StyleValue<ImageStyle.ImageStyleType> {

    public ImageStyle(){
        super("imageStyle");
    }
    /**
     * A null holder yields UNKNOWN, so callers can switch on the result without a null check on
     * the holder.
     */
    public static ImageStyleType valueOf(ImageStyle imageStyle) {
        if (imageStyle != null) {
            return imageStyle.getValue();
        } else {
            return ImageStyleType.UNKNOWN;
        }
    }

    public boolean isValid() {
        return value != ImageStyleType.UNKNOWN;
    }

    public void parse(JSONObject params) {
        // A null read from the JSON falls through fromValue to UNKNOWN.
        value = ImageStyleType.fromValue(JsonUtils2.safeOptStringWithDefault(params, key, null));
    }

    public enum ImageStyleType {
        UNKNOWN("unknown"),
        ICON("icon"),
        IMG_1("img1"),
        IMG_2("img2"),
        IMG_3("img3");
        /**
         * The label is private, so only fromValue can turn a string into a constant.
         */
        private final String label;

        ImageStyleType(String label) {
            this.label = label;
        }

        public static ImageStyleType fromValue(String label) {
            // TextUtils.equals is null-safe, so a null label reaches the UNKNOWN branch instead of
            // throwing. The string "unknown" also ends up there through the fallback.
            if (TextUtils.equals(label, ICON.label)) {
                return ICON;
            } else if (TextUtils.equals(label, IMG_1.label)) {
                return IMG_1;
            } else if (TextUtils.equals(label, IMG_2.label)) {
                return IMG_2;
            } else if (TextUtils.equals(label, IMG_3.label)) {
                return IMG_3;
            } else {
                return UNKNOWN;
            }
        }
    }

}
