package app.core.v100800;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class TextStyle {

    /**
     * Padding and size are converted from dp once, when the object is built.
     */
    public float horizontalPadding = DensityUtil.dpToPx(5f);
    public float verticalPadding = DensityUtil.dpToPx(5f);
    public boolean enabled = true;
    /**
     * Null typeface leaves the typeface unset.
     */
    public Typeface typeface = null;
    public float textSize = DensityUtil.dpToPx(10f);
    public int textColor = Color.BLACK;
}
