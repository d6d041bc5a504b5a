package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.widget.TextView;

/**
 * A TextView whose letter spacing is given in pixels: setLetterSpacing takes the gap in px and
 * keeps it when the text size changes (TextView itself counts letter spacing in ems).
 */
public class SpacingTextView extends TextView {
    private float mSpacingPx;

    public SpacingTextView(Context context) {
        super(context);
    }

    @Override
    public void setLetterSpacing(float spacingPx) {
        mSpacingPx = spacingPx;
        applySpacing();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        applySpacing();
    }

    private void applySpacing() {
        float textSize = getTextSize();
        if (textSize > 0) {
            super.setLetterSpacing(mSpacingPx / textSize);
        }
    }
}
