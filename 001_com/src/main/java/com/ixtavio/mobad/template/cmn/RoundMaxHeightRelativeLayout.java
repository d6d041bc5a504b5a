/*
 * A RelativeLayout that clips itself and its children to a rounded rectangle and caps its measured
 * height and width at optional maximums. onMeasure turns the parent's specs into AT_MOST specs
 * bounded by the caps, and draw applies the rounded clip using the radius from setRadius. Values
 * of 0 mean no cap and square corners.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;

public class RoundMaxHeightRelativeLayout extends BaseRelativeLayout {
    private float mCornerRadius=0;
    /**
     * 0 means the width is not capped.
     */
    private int maxHeight=0;
    private int maxWidth=0;
    public RoundMaxHeightRelativeLayout(Context context) {
        this(context,null);
    }

    public RoundMaxHeightRelativeLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public RoundMaxHeightRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        RectF rectF = new RectF(0,0,getWidth(),getHeight());
        Path path = new Path();
        path.addRoundRect(rectF,mCornerRadius,mCornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With a cap set, any parent spec becomes AT_MOST: for example EXACTLY 800 with maxHeight
        // 500 becomes AT_MOST 500, while EXACTLY 300 stays limited to 300 but as AT_MOST.
        if(maxHeight!=0){
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    heightMode == MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(heightSize, maxHeight),
                    MeasureSpec.AT_MOST);
        }
        // The width limit works the same way; a parent spec of UNSPECIFIED has size 0, so the
        // limit itself is used then.
        if(maxWidth!=0){
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? maxWidth : Math.min(widthSize, maxWidth),
                    MeasureSpec.AT_MOST);
        }
        // RelativeLayout then sizes to its content within the capped specs, so a layout that
        // matched its parent may end up smaller.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRadius(float radius){
        mCornerRadius=radius;
        invalidate();
    }

    /**
     * Height in pixels; the new cap is used on the next measure pass.
     */
    public void setMaxHeight(int height){
        maxHeight=height;
    }
    public void setMaxWidth(int width){
        maxWidth=width;
    }
}
