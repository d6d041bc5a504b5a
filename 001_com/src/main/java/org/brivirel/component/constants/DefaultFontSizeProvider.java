package org.brivirel.component.constants;

import android.content.Context;

/** The text scale the user set for the device ("FontSize"). */
public class DefaultFontSizeProvider {
    public float getFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }
}
