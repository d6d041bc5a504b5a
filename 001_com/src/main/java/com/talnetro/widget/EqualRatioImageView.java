/*
 * An image view that keeps a set aspect ratio and rounds its chosen corners. readAttributes turns
 * the XML attributes into a radius, a four-bit corner mask, a width-to-height ratio and a fill
 * mode. onMeasure uses the ratio or the fill mode to size the view. draw turns the drawable into a
 * bitmap, scales it with a shader matrix, paints a rounded rectangle, then paints square patches
 * over the corners that the mask leaves out. If there is no usable bitmap, or in edit mode, the
 * view draws as a normal ImageView.
 */
package com.talnetro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.talnetro.api.ResourceIds;

/**
 * 保持比例的image view
 * 可以选择 圆角， 左上角圆角， 右上角圆角，左下角圆角， 右下角圆角， 按宽度填充， 按高度填充
 */
public class EqualRatioImageView extends AppCompatImageView {
    /**
     * 比例
     * 在配置了width 的情况下，会根据比例获得需要的高度
     */
    private float ratio;

    /**
     * 圆角大小
     */
    private float cornerRadius = 8f;


    /**
     * 通过掩码指定一个角是否需要圆角,该属性是自动计算的。
     */
    public int cornerMask;
    /**
     * 是否包含左上角圆角
     */
    private boolean topLeftCorner;

    /**
     * 是否包含右上角圆角
     */
    private boolean topRightCorner;
    /**
     * 是否包含左下角圆角
     */
    private boolean bottomLeftCorner;
    /**
     * 是否包含右下角圆角
     */
    private boolean bottomRightCorner;

    /**
     * 是否根据高度进行填充
     * 默认按宽度填充
     */
    private boolean matchHeight;

    public EqualRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public EqualRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        readAttributes(context, attrs);
    }

    public EqualRatioImageView(Context context) {
        this(context, null);
        readAttributes(context, null);
    }


    /**
     * A BitmapDrawable returns its own bitmap. Any other drawable is rendered into a new ARGB_8888
     * bitmap at its intrinsic size, with each side raised to at least 2, so a drawable reporting
     * -1 gives 2x2. Returns null if creating or drawing throws.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        Bitmap bitmap = null;
        if (intrinsicWidth < 2) {
            intrinsicWidth = 2;
        }

        if (intrinsicHeight < 2) {
            intrinsicHeight = 2;
        }
        try {
            bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        // The TypedArray is released by the recycle call at the end of this method.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.EqualRatioImageView);

        // The pixel size is never negative, so the default -1 marks an unset attribute and keeps
        // the 8f field default.
        float radius = a.getDimensionPixelSize(ResourceIds.Styleable.EqualRatioImageView_cornerRadius, -1);
        if (radius >= 0f) {
            cornerRadius = radius;
        }

        topLeftCorner = a.getBoolean(ResourceIds.Styleable.EqualRatioImageView_topLeftCorner, false);
        topRightCorner = a.getBoolean(ResourceIds.Styleable.EqualRatioImageView_topRightCorner, false);
        bottomLeftCorner = a.getBoolean(ResourceIds.Styleable.EqualRatioImageView_bottomLeftCorner, false);
        bottomRightCorner = a.getBoolean(ResourceIds.Styleable.EqualRatioImageView_bottomRightCorner, false);
        matchHeight = a.getBoolean(ResourceIds.Styleable.EqualRatioImageView_matchHeight, false);

        // 计算特定值
        if ((topLeftCorner && topRightCorner && bottomLeftCorner && bottomRightCorner) ||
                (!topLeftCorner && !topRightCorner && !bottomLeftCorner && !bottomRightCorner)) {
            // 四个都是圆角或是一个都没有
            cornerMask = 0x000F;
        } else {
            // The bits are 1 top-left, 2 top-right, 4 bottom-left and 8 bottom-right. For example,
            // rounding only the top corners gives 0x3.
            if (topLeftCorner) cornerMask = 0x0001;
            if (topRightCorner) cornerMask |= 0x0002;
            if (bottomLeftCorner) cornerMask |= 0x0004;
            if (bottomRightCorner) cornerMask |= 0x0008;
        }

        // Float division, so a ratioY of 0 gives Infinity instead of throwing. Ratios of 4 and 3
        // give about 1.333, which onMeasure uses as height divided by width.
        Integer x = a.getInteger(ResourceIds.Styleable.EqualRatioImageView_ratioX, 1);
        Integer y = a.getInteger(ResourceIds.Styleable.EqualRatioImageView_ratioY, 1);
        ratio = (float) x / (float) y;

        a.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // 编辑模式执行默认
        if (isInEditMode()) {
            super.draw(canvas);
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        Drawable drawable = this.getDrawable();
        Bitmap b = null;

        if (null != drawable) {
            b = toBitmap(drawable);
        }

        if (null != b && b.getWidth() > 0 && b.getHeight() > 0) {
            BitmapShader shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The default path takes the larger ratio so the bitmap covers the view. For a 200x100
            // view and a 100x100 bitmap, the ratios are 2 and 1, so the scale is 2 and only the
            // top half of the 200x200 image shows.
            float radioX = 1.0f * getWidth() / b.getWidth();
            float radioY = 1.0f * getHeight() / b.getHeight();
            float scale = Math.max(radioX, radioY);
            Matrix matrix = new Matrix();


            ScaleType scaleType = super.getScaleType();
            // Scales to the view height and widens the drawn rectangle to match the image. For
            // example, a 50x100 bitmap in a view 200 high gets a scale of 2 and a width of 100,
            // whatever the measured width.
            if (matchHeight) {
                scale = (float) getHeight() / (float) b.getHeight();
                width = (int) (((float) b.getWidth()) * scale);
                matrix.setScale(scale, scale);
                shader.setLocalMatrix(matrix);
            } else if (scaleType == ScaleType.CENTER_CROP) {


                final float bWidth = b.getWidth();
                final float bHeight = b.getHeight();
                final float vWidth = getWidth();
                final float vHeight = getHeight();

                final float widthRatio = vWidth / bWidth;
                final float heightRatio = vHeight / bHeight;

                final float scaleX;
                final float scaleY;

                final float dx;
                final float dy;

                // 选择宽度填充还是高度填充
                if (bWidth * vHeight > vWidth * bHeight) {
                    scaleX = heightRatio;
                    scaleY = heightRatio;
                    dx = (vWidth - (bWidth * scaleX)) * 0.5f;
                    dy = 0;
                } else {
                    scaleX = widthRatio;
                    scaleY = widthRatio;
                    dx = 0;
                    dy = (vHeight - (bHeight * scaleY)) * 0.5f;
                }

                matrix.setScale(scaleX, scaleY);
                // The offset is rounded to whole pixels before translating.
                matrix.postTranslate(Math.round(dx), Math.round(dy));
            } else {
                matrix.setScale(scale, scale);
            }
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);

            RectF rectF = new RectF(0, 0, width, height);
            // All four corners are rounded first; the patches below square off any that the mask
            // leaves out.
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

            // XOR with 0xF inverts the mask, so `clear` holds the corners that stay square. Each
            // is covered with a radius-sized square in the same shader. Mask 0x3 gives 0xC, which
            // squares the bottom corners. When all or no corners are chosen, the mask is 0xF,
            // clear is 0, and all four stay rounded.
            int clear = cornerMask ^ 0x000F;

            if ((clear & 0x0001) != 0) { // top left
                canvas.drawRect(0, 0, cornerRadius, cornerRadius, paint);
            }
            if ((clear & 0x0002) != 0) { // top right
                canvas.drawRect(rectF.right - cornerRadius, 0, rectF.right, cornerRadius, paint);
            }
            if ((clear & 0x0004) != 0) { // bottom left
                canvas.drawRect(0, rectF.bottom - cornerRadius, cornerRadius, rectF.bottom, paint);
            }
            if ((clear & 0x0008) != 0) { // bottom right
                canvas.drawRect(rectF.right - cornerRadius, rectF.bottom - cornerRadius, rectF.right, rectF.bottom, paint);
            }
        } else {
            super.draw(canvas);
        }
    }


    public float getRatio() {
        return ratio;
    }




    /**
     * The new ratio takes effect only at the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A size of 0 is the fallback, so an UNSPECIFIED spec measures as 0 while EXACTLY and
        // AT_MOST use the spec size.
        int preferredWidth = ImageView.getDefaultSize(0, widthMeasureSpec);
        int preferredHeight = ImageView.getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(preferredWidth, preferredHeight);

        final int w = getMeasuredWidth();


        // 忽略内容高度和最小高度
        final int widthMeasureSpec2;
        final int heightMeasureSpec2;

        // In match-height mode the height is fixed and the width is capped. Otherwise the height
        // is the width times the ratio, truncated: a width of 300 with a ratio of 0.5 gives 150.
        if (matchHeight) {
            widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST);
            heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        } else {
            widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            heightMeasureSpec2 = MeasureSpec.makeMeasureSpec((int) (w * ratio), MeasureSpec.EXACTLY);
        }
        // The parent class measures again with these rebuilt specs, so the content and minimum
        // height do not affect the result.
        super.onMeasure(widthMeasureSpec2, heightMeasureSpec2);
    }
}
