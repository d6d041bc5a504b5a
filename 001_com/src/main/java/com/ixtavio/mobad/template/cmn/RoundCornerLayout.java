/*
 * Clips the whole layout, background and children alike, to a rounded rectangle whose corner
 * radius is set through setRadius and starts at 0, a plain rectangle.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;

public class RoundCornerLayout extends BaseRelativeLayout {
    private float mCornerRadius=0;

    public RoundCornerLayout(Context context) {
        this(context,null);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clears the ViewGroup default of skipping its own drawing so the rounded clip goes with
        // the layout's draw passes.
        setWillNotDraw(false);
    }

    /**
     * The clip is applied in draw rather than onDraw, so it covers the background and the
     * dispatched child drawing as well.
     */
    @Override
    public void draw(Canvas canvas) {
        // Saving first and restoring to that count removes the clip afterwards, so later drawing
        // on the same canvas is not cut to this shape.
        int save = canvas.save();
        RectF rectF = new RectF(0,0,getWidth(),getHeight());
        Path path = new Path();
        path.addRoundRect(rectF,mCornerRadius,mCornerRadius, Path.Direction.CW);
        // The path is rebuilt on every draw from the current size, so the rounding follows resizes
        // without extra work.
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }


    /**
     * invalidate makes the new radius show on the next frame.
     */
    public void setRadius(float radius){
        mCornerRadius=radius;
        invalidate();
    }

    /**
     * Renders this view through a software layer instead of the default layer type.
     */
    public void setSoftWareDraw(){
        setLayerType(LAYER_TYPE_SOFTWARE,null);
    }
}
