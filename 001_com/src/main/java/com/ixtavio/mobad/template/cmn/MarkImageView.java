/*
 * Draws the normal ImageView content inset by a border and clipped to rounded corners. With a
 * positive border, onDraw renders the image into a cached offscreen bitmap the size of the view.
 * It then paints that bitmap through a BitmapShader into a rounded rectangle inset by mMarkBorder;
 * setBorder and setRadius supply the two values.
 */
package com.ixtavio.mobad.template.cmn;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView") public class MarkImageView extends ImageView {
  private float mMarkBorder = 0;
  private float mMarkRadius = 0;
  private Bitmap mBitmap;

  public MarkImageView(Context context) {
    super(context);
  }

  public MarkImageView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public MarkImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public MarkImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override public void onDraw(Canvas canvas) {
    // A border of zero or less draws the image as a plain ImageView.
    if (mMarkBorder <= 0) {
      super.onDraw(canvas);
    } else if ((mMarkBorder * 2 >= getWidth()) || (mMarkBorder * 2 >= getHeight())) {
      // 边框过宽时不绘制
    } else {
      Canvas rawCanvas = null;
      Bitmap bitmap = null;
      // The cached bitmap is reused while the view size is unchanged; a size change recycles it
      // and allocates a new ARGB_8888 one.
      if ((mBitmap == null) || (mBitmap.getWidth() != getWidth())
          || (mBitmap.getHeight() != getHeight())) {
        if (mBitmap != null) {
          mBitmap.recycle();
          mBitmap = null;
        }

        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        mBitmap = bitmap;

        rawCanvas = new Canvas(bitmap);
      } else {
        bitmap = mBitmap;

        rawCanvas = new Canvas(bitmap);

        // A reused bitmap still holds the last frame, so it is cleared to transparent first.
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setColor(Color.TRANSPARENT);
        rawCanvas.drawPaint(paint);
      }

      super.onDraw(rawCanvas);

      Paint paint = new Paint();
      paint.setAntiAlias(true);
      // CLAMP with no matrix maps the bitmap at the view's origin, so the inset rectangle crops
      // the edge pixels rather than scaling the image.
      paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

      canvas.drawRoundRect(mMarkBorder, mMarkBorder, getWidth() - mMarkBorder,
          getHeight() - mMarkBorder, mMarkRadius, mMarkRadius, paint);
    }
  }

  public void setBorder(int border) {
    mMarkBorder = border;
    invalidate();
  }

  public void setRadius(int radius) {
    // Unlike setBorder, this does not invalidate, so a new radius shows only on the next redraw.
    mMarkRadius = radius;
  }
}
