/*
 * Draws a filled, anti-aliased oval of fixed radii centered in the layout, painted over the
 * layout's background and children.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;

public class OvalCornerLayout extends BaseRelativeLayout {
    private float mRadiusX=0;
    private float mRadiusY=0;
    private Paint paint;
    /**
     * radiusX and radiusY are half the oval's width and height in pixels; the oval is centered
     * however large the layout is.
     */
    public OvalCornerLayout(Context context,int color,float radiusX,float radiusY) {
        super(context);
        // ViewGroups skip their own drawing by default; clearing that flag keeps draw passes
        // running for this layout.
        setWillNotDraw(false);
        mRadiusX=radiusX;
        mRadiusY=radiusY;
        initView(color);
    }

    private void initView(int color){
        paint=new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        // The oval is painted after super.draw, so it sits on top of the children, not behind
        // them.
        super.draw(canvas);
        int center_X=getWidth()/2;
        int center_Y=getHeight()/2;
        // For a 200 by 100 layout with radii 40 and 20, the center is (100, 50) and the oval fills
        // the rectangle from (60, 30) to (140, 70).
        RectF rectF = new RectF(center_X - mRadiusX, center_Y - mRadiusY, center_X + mRadiusX, center_Y + mRadiusY);
        canvas.drawOval(rectF, paint);
    }
}
