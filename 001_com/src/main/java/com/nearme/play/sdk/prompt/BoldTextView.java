/*
 * Text view whose text is drawn fake-bold: every constructor calls applyBold right after super,
 * setting the paint's fake-bold flag, so views inflated from XML and views built in code both draw
 * thickened glyphs.
 */
package com.nearme.play.sdk.prompt;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BoldTextView extends AppCompatTextView {

    public BoldTextView(Context context) {
        super(context);
        applyBold();
    }

    private void applyBold() {
        getPaint().setFakeBoldText(true);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBold();
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBold();
    }
}
