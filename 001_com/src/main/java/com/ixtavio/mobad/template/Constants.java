package com.ixtavio.mobad.template;

/**
 * Define the template configuration constants.
 */
public class Constants {

    /**
     * Map key naming whether the ad view is within its visible rect.
     */
    public static final String KEY_VISIBLE_RECT = "isVisibleRect";
    public static final String KEY_ATTACHED_TO_WINDOW = "isAttached";
}
