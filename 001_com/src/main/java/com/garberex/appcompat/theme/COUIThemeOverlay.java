package com.garberex.appcompat.theme;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the registered theme overlay styles over an activity's theme. Nothing in this program
 * registers one, so activities keep the theme the manifest gives them.
 */
public class COUIThemeOverlay {

    private static final COUIThemeOverlay INSTANCE = new COUIThemeOverlay();

    private final List<Integer> mOverlays = new ArrayList<Integer>();

    public static COUIThemeOverlay getInstance() {
        return INSTANCE;
    }

    public void applyThemeOverlays(Context context) {
        if (context == null) {
            return;
        }
        for (Integer style : mOverlays) {
            context.getTheme().applyStyle(style, true);
        }
    }
}
