package com.nearme.play.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;

import com.bumptech.glide.Glide;

public class IconUtils {
    private static final String TAG = "IconUtils";

    /**
     * Loads the picture (blocking, so not on the main thread) and rounds its corners; null when the
     * uri is null or the load fails.
     */
    public static Bitmap getIconBitmapWithCorner(Context context, Uri iconUri, float radius) {
        if (iconUri == null) {
            return null;
        }
        try {
            Bitmap source = Glide.with(context.getApplicationContext()).asBitmap().load(iconUri).submit().get();
            Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
            return result;
        } catch (Exception e) {
            SLogger.e(TAG, "load icon error " + e.getMessage());
            return null;
        }
    }
}
