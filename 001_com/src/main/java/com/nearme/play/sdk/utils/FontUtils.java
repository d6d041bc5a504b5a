package com.nearme.play.sdk.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {

    /**
     * Medium weight (sans-serif-medium) when medium is true, bold otherwise.
     */
    public static void adaptBoldAndMediumFont(TextView textView, boolean medium) {
        if (textView == null) {
            return;
        }
        if (medium) {
            textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
