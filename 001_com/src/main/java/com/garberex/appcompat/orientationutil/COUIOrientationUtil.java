package com.garberex.appcompat.orientationutil;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Orientation helper of the design library: reads the context's current configuration.
 */
public class COUIOrientationUtil {

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
