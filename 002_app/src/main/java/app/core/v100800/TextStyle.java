/*
 * Base text styling values. Padding and text size are converted from dp to pixels as each instance
 * is created, and the defaults are enabled, black text and no typeface.
 */
package app.core.v100800;

import android.graphics.Color;
import android.graphics.Typeface;
import app.core.DisplayUtils;

public abstract class TextStyle {

    public float horizontalPadding = DisplayUtils.dpToPx(5f);
    public float verticalPadding = DisplayUtils.dpToPx(5f);
    public boolean enabled = true;
    public Typeface typeface = null;
    public float textSize = DisplayUtils.dpToPx(10f);
    public int textColor = Color.BLACK;
}
