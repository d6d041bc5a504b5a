package com.nearme.play.sdk.shortcut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.nearme.play.log.QGLog;

/**
 * Game icons for shortcuts and task descriptions: loaded (blocking, so not on the main thread),
 * rounded, and marked as quick game icons.
 */
public class IconUtils {
    private static final String TAG = "IconUtils";

    /** Size of the quick game mark, as a part of the icon's width. */
    private static final float FLAG_SIZE_RATIO = 0.3f;

    public static Bitmap getIconBitmap(Context context, Uri iconUri) {
        if (iconUri == null) {
            return null;
        }
        try {
            return Glide.with(context.getApplicationContext()).asBitmap().load(iconUri).submit().get();
        } catch (Exception e) {
            QGLog.e(TAG, "load icon error: " + e.getMessage());
            return null;
        }
    }

    public static Bitmap getIconBitmapWithCorner(Context context, Uri iconUri, float radius) {
        Bitmap source = getIconBitmap(context, iconUri);
        if (source == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    /**
     * A copy of the icon with the quick game mark (a white-ringed dot) at its bottom right.
     */
    public static Bitmap drawFlagOnIconBitmap(Context context, Bitmap iconBitmap) {
        if (iconBitmap == null) {
            return null;
        }
        Bitmap result = iconBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        float size = result.getWidth() * FLAG_SIZE_RATIO;
        float cx = result.getWidth() - size / 2f;
        float cy = result.getHeight() - size / 2f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, size / 2f, paint);
        paint.setColor(Color.parseColor("#FF2AD181"));
        canvas.drawCircle(cx, cy, size / 2f - size / 8f, paint);
        return result;
    }
}
