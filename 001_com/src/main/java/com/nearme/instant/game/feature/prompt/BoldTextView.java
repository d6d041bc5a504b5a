/*
 * Text view that always draws its text with fake bold. Every constructor calls init, so views
 * built in code and views inflated from layout XML are emboldened the same way, through the paint.
 */
package com.nearme.instant.game.feature.prompt;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BoldTextView extends AppCompatTextView {

    public BoldTextView(Context context) {
        super(context);
        init();
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getPaint().setFakeBoldText(true);
    }
}
