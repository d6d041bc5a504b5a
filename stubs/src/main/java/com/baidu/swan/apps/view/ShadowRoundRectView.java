// Stand-in for com.baidu.swan.apps.view.ShadowRoundRectView of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. A rounded bar with a shadow; its renderer is absent,
// so it fills itself with its colour and keeps the shadow colour.
package com.baidu.swan.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ShadowRoundRectView extends View {
    private int mShadowColor;

    public ShadowRoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }

    public void setShadowColor(int color) {
        mShadowColor = color;
    }
}
