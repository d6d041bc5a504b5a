/*
 * Base for image views that paint their drawable through a shader into a shape chosen by a
 * subclass. onDraw converts the current drawable to a bitmap, scales it to cover the view, stores
 * it as the shader of mPaint, and then calls onDrawRect, which must paint the shape with mPaint.
 * ImageView's own drawing is not called, so nothing appears unless the subclass draws. Errors
 * while drawing are logged and the frame is left without the image.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.template.cmn.baseview.BaseImageView;

public abstract class RoundImageView extends BaseImageView {
    private static final String TAG = "RoundImageView";
    /**
     * Anti-aliased paint that onDraw loads with the bitmap shader; subclasses draw their shape
     * with it in onDrawRect.
     */
    protected Paint mPaint;
    /**
     * Reused on every draw; setScale replaces its whole contents each time, so no earlier scale
     * carries over.
     */
    protected Matrix mMatrix=new Matrix();

    public RoundImageView(Context context) {
        this(context,null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//消除锯齿
    }

    /* 将Drawable准换为Bitmap */
    private Bitmap drawableToBitamp(Drawable drawable) {
        // A BitmapDrawable returns its own bitmap; any other drawable is rendered into a new
        // ARGB_8888 bitmap.
        try {
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // Drawables with no intrinsic size, such as plain colors, reporting -1, take the
            // view's current width and height instead.
            int iw = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
            int ih = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, iw, ih);
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            LogTool.i(TAG, "drawableToBitamp",e);
            return null;
        }
    }
    /**
     * Called after mPaint holds the scaled shader; width and height are the view's current size in
     * pixels.
     */
    public abstract void onDrawRect(Canvas canvas,int width,int height);
    @Override
    public void onDraw(Canvas canvas) {
        // 加载图片
        try {
            if (getDrawable() == null) {
                return;
            }
            Bitmap bitmap = drawableToBitamp(getDrawable());
            // CLAMP repeats the edge pixels, which only matters where the scaled bitmap does not
            // reach.
            BitmapShader bShader1 = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);//创建一个指定大小的渲染器
            float scaleWidth;
            float scaleHeight;
            if (bitmap.getWidth() == getWidth() && bitmap.getHeight() == getHeight()) {//宽窄完全匹配。不需要缩放
                scaleHeight = scaleWidth = 1.0f;
            } else {//不匹配才有可能需要
                scaleWidth = getWidth() * 1.0f / bitmap.getWidth();
                scaleHeight = getHeight() * 1.0f / bitmap.getHeight();
                // Taking the larger factor makes the bitmap cover both dimensions; for a 200 by
                // 100 view and a 100 by 100 bitmap the factors are 2 and 1, so it is drawn 200 by
                // 200 and the lower half falls outside.
                float scale = Math.max(scaleWidth, scaleHeight);
                scaleWidth = scaleHeight = scale;// 等比例缩放至铺满，超出部分裁剪
            }
            // The matrix only scales and has no translation, so the bitmap is anchored at the top
            // left and the excess is cut from the right or bottom.
            mMatrix.setScale(scaleWidth, scaleHeight);
            bShader1.setLocalMatrix(mMatrix);  // 设置图片缩放
            mPaint.setShader(bShader1);

            // Drawing is left to the subclass with the prepared paint.
            onDrawRect(canvas,getWidth(),getHeight());
        } catch (Throwable e) {
            LogTool.i(TAG, "onDraw", e);
        }
    }
}
