// Stand-in for com.baidu.swan.apps.view.SwanAppRoundedImageView of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; an image view that keeps its border colour (no
// rounding is drawn).
package com.baidu.swan.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SwanAppRoundedImageView extends ImageView {
    private int mBorderColor;
    private int mCornerRadius;

    public SwanAppRoundedImageView(Context context) {
        super(context);
    }

    public SwanAppRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(int radius) {
        mCornerRadius = radius;
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }
}
