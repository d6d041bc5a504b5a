/*
 * Text view that grows slightly while pressed and eases back on release or cancel, using scale
 * animations centred on the view. The isScaled flag keeps enlarge and restore alternating, and
 * every event is still passed to the superclass so clicks keep working.
 */
package com.nearme.play.sdk.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatTextView;

public class TouchScaleTextView extends AppCompatTextView {
    private boolean isScaled = false;
    /**
     * Pixel growth of the width, 3 dp times display density; the scale factor derived from it is
     * applied to the height too.
     */
    private int scaleOffset;

    public TouchScaleTextView(Context context) {
        super(context);
        initScaleOffset();
    }

    private void initScaleOffset() {
        scaleOffset = (int) (3 * getResources().getDisplayMetrics().density);
    }

    private void restoreScale() {
        int mWidth = getWidth();
        // Before layout the width is 0 and the factor would divide by zero, so nothing is animated
        // and isScaled stays unchanged.
        if (mWidth == 0)
            return;
        if (!isScaled)
            return;
        isScaled = false;
        // 将控件恢复原大小
        float scale = (mWidth + scaleOffset) * 1.0f / mWidth;
        Animation animation = new ScaleAnimation(scale, 1.0f, scale, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(300);
        animation.setFillAfter(true);
        this.clearAnimation();
        this.startAnimation(animation);
    }

    private void enlargeScale() {
        int mWidth = getWidth();
        if (mWidth == 0)
            return;
        if (isScaled)
            return;
        isScaled = true;
        // 将控件放大
        float scale = (mWidth + scaleOffset) * 1.0f / mWidth;
        Animation animation = new ScaleAnimation(1.0f, scale, 1.0f, scale, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(66);
        // Fill-after holds the end scale once the animation finishes, so the view stays enlarged
        // until restoreScale starts the 300 ms shrink.
        animation.setFillAfter(true);
        this.clearAnimation();
        this.startAnimation(animation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                enlargeScale();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                restoreScale();
                break;
        }
        return super.onTouchEvent(event);
    }

    public TouchScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScaleOffset();
    }

    public TouchScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScaleOffset();
    }
}
