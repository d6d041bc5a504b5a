/*
 * Clips a LinearLayout and its children to a rounded rectangle and, once setBorder has been
 * called, strokes a border along the same rounded outline. The outline is rebuilt from the current
 * size on every draw, and the corner radius and border settings are read at draw time.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixtavio.mobad.template.cmn.baseview.BaseLinearLayout;

public class RoundCornerLinearLayout extends BaseLinearLayout {
    private float mCornerRadius=0;
    private Paint mBorderPaint;//边框画笔
    private boolean isDrawBorder =false;
    /**
     * Used as the stroke width of the border, not as a corner radius.
     */
    private float mBorderRadius = 0;
    private int mBorderColor = 0;

    public RoundCornerLinearLayout(Context context) {
        this(context,null);
    }

    public RoundCornerLinearLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public RoundCornerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        //设置画笔
        mBorderPaint = new Paint();
        // Stroke style draws only the outline of the path; its color and width are set just before
        // each border draw.
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        RectF rectF = new RectF(0,0,getWidth(),getHeight());
        Path path = new Path();
        path.addRoundRect(rectF,mCornerRadius,mCornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
        super.draw(canvas);
        // The border is drawn after the children and while the clip is still active; because a
        // stroke is centered on the path, only its inner half shows, for example 2 of 4 pixels.
        if (isDrawBorder) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderRadius);
            canvas.drawPath(path, mBorderPaint);
        }
        canvas.restoreToCount(save);
    }


    public void setRadius(float radius){
        mCornerRadius=radius;
        invalidate();
    }

    public void setSoftWareDraw(){
        setLayerType(LAYER_TYPE_SOFTWARE,null);
    }

    /**
     * Turns the border on for good; it shows on the next draw of the layout.
     */
    public void setBorder(float mBorderRadius, int mBorderColor){
        this.mBorderRadius=mBorderRadius;
        this.mBorderColor=mBorderColor;
        isDrawBorder =true;
    }
}
