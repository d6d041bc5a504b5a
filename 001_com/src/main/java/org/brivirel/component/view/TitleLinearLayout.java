package org.brivirel.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The title bar's menu capsule (the page sets its background by its light or dark theme).
 */
public class TitleLinearLayout extends LinearLayout {

    public TitleLinearLayout(Context context) {
        super(context);
    }

    public TitleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
