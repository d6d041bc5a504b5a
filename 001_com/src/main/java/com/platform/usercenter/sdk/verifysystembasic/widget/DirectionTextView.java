/*
 * A TextView that reads a textDirection integer from its XML attributes and applies the matching
 * text direction, but only when the resources report a right-to-left layout; otherwise the view
 * keeps TextView's default direction.
 */
package com.platform.usercenter.sdk.verifysystembasic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.platform.usercenter.sdk.verifysystembasic.R;
import com.platform.usercenter.tools.os.Version;

public class DirectionTextView extends TextView {

    public DirectionTextView(Context context) {
        this(context, null);
    }

    public DirectionTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DirectionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Views built in code without attributes have nothing to read, so their direction stays
        // unchanged.
        if (null == attrs) {
            return;
        }
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DirectionTextView,
                defStyleAttr, 0);
        if (null == a) {
            return;
        }
        // A missing attribute reads as 0, which maps to inherit below.
        int text_direction = a.getInteger(R.styleable.DirectionTextView_textDirection, 0);
        // The value is read in every case but used only for right-to-left resources: value 4 there
        // gives TEXT_DIRECTION_RTL, while on a left-to-right build it is ignored.
        if (getResources().getBoolean(R.bool.is_right_to_left)) {
            if (text_direction >= 0) {
                if (text_direction == 0) {
                    setTextDirection(TEXT_DIRECTION_INHERIT);
                } else if (text_direction == 1) {
                    setTextDirection(TEXT_DIRECTION_FIRST_STRONG);
                } else if (text_direction == 2) {
                    setTextDirection(TEXT_DIRECTION_ANY_RTL);
                } else if (text_direction == 3) {
                    setTextDirection(TEXT_DIRECTION_LTR);
                } else if (text_direction == 4) {
                    setTextDirection(TEXT_DIRECTION_RTL);
                } else if (text_direction == 5) {
                    setTextDirection(TEXT_DIRECTION_LOCALE);
                } else if (text_direction == 6 && Version.hasM()) {
                    setTextDirection(TEXT_DIRECTION_FIRST_STRONG_LTR);
                } else if (text_direction == 7 && Version.hasM()) {
                    setTextDirection(TEXT_DIRECTION_FIRST_STRONG_RTL);
                }
            }
        }
        // The TypedArray is returned to the pool whether or not a direction was applied.
        a.recycle();
    }
}
