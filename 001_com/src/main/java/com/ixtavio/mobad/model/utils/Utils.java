package com.ixtavio.mobad.model.utils;

import android.content.Context;

/**
 * The model's checks on what an ad position records.
 */
public class Utils {

    /**
     * Whether show (render) events are recorded for the position: no strategy in this build limits
     * them, so they always are.
     */
    public static boolean recordShowEvent(Context context, String posId) {
        return true;
    }
}
