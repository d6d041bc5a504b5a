/*
 * Defines the kinds of elements, each with a text label and an integer level, and maps a label
 * string back to its kind. fromLabel checks the labels in turn and falls back to UNKNOWN.
 */
package com.ixtavio.mobad.qa.data;

public enum ElementType2 {
    /**
     * UNKNOWN uses Integer.MIN_VALUE, so its level sorts below every other constant; the others
     * range from 0 to 3.
     */
    UNKNOWN("Unknown",Integer.MIN_VALUE),
    AD_TEXT("AdText",1),
    AD_IMAGE("AdImage", 1),
    AD_BUTTON("AdButton",2),
    AD_PRIVACY("AdPrivacy",2),
    AD_CLOSE_BUTTON("AdCloseButton",3),
    AD_LOGO("AdLogo",2),
    TEXT("Text",0),
    LINE("Line",0),
    RECT("Rect",0),
    CIRCLE("Circle",0),
    AD_INTERACTIVE("AdInteractive",1);

    public final String label;
    public final int level;

    ElementType2(String label, int level) {
        this.label = label;
        this.level = level;
    }



    /**
     * Matching is exact and case-sensitive. A null target matches nothing because
     * label.equals(null) is false, so null, "adtext" or any unlisted text gives UNKNOWN. "Unknown"
     * also gives UNKNOWN, but through the fallback, since UNKNOWN's own label is never compared.
     */
    public static ElementType2 fromLabel(String target) {
        if (AD_TEXT.label.equals(target)) {
            return AD_TEXT;
        }
        if (AD_IMAGE.label.equals(target)) {
            return AD_IMAGE;
        }
        if (AD_BUTTON.label.equals(target)) {
            return AD_BUTTON;
        }
        if (AD_PRIVACY.label.equals(target)) {
            return AD_PRIVACY;
        }
        if (AD_CLOSE_BUTTON.label.equals(target)) {
            return AD_CLOSE_BUTTON;
        }
        if (AD_LOGO.label.equals(target)) {
            return AD_LOGO;
        }
        if (TEXT.label.equals(target)) {
            return TEXT;
        }
        if (LINE.label.equals(target)) {
            return LINE;
        }
        if (RECT.label.equals(target)) {
            return RECT;
        }
        if (CIRCLE.label.equals(target)) {
            return CIRCLE;
        }
        if (AD_INTERACTIVE.label.equals(target)) {
            return AD_INTERACTIVE;
        }
        return UNKNOWN;
    }
}
