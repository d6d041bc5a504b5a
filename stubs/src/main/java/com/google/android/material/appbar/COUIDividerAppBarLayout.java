// Stand-in for the vendor UI library's COUIDividerAppBarLayout (an app bar with a divider line under it, in
// material's package; the library is not served): called members only.
package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class COUIDividerAppBarLayout extends AppBarLayout {
    private final Paint dividerPaint = new Paint();
    private boolean hasDivider = true;

    public COUIDividerAppBarLayout(Context context) {
        this(context, null);
    }

    public COUIDividerAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dividerPaint.setColor(0x1F000000);
        setWillNotDraw(false);
    }

    /** Shows or hides the one-pixel divider along the bar's bottom edge. */
    public void setHasDivider(boolean hasDivider) {
        this.hasDivider = hasDivider;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasDivider) {
            canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), dividerPaint);
        }
    }
}
