package com.garberex.appcompat.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view of the design library.
 */
public class COUITextView extends AppCompatTextView {

    public COUITextView(Context context) {
        super(context);
    }

    public COUITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUITextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
