package com.garberex.appcompat.reddot;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Red hint dot of the design library. Point mode 0 hides it; any other mode shows the dot.
 */
public class COUIHintRedDot extends View {

    public static final int NO_POINT_MODE = 0;
    public static final int POINT_ONLY_MODE = 1;

    private int mPointMode = NO_POINT_MODE;

    public COUIHintRedDot(Context context) {
        this(context, null);
    }

    public COUIHintRedDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        setBackground(dot);
        setVisibility(GONE);
    }

    public int getPointMode() {
        return mPointMode;
    }

    public void setPointMode(int pointMode) {
        mPointMode = pointMode;
        setVisibility(pointMode == NO_POINT_MODE ? GONE : VISIBLE);
    }
}
