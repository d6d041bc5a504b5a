package org.brivirel.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.brivirel.common.executors.Executors;
import org.brivirel.runtime.R;

/**
 * App icons: read from a file, content or web address, with rounded corners, and with the
 * platform's flag in a corner to mark them as quick apps.
 */
public class IconUtils {
    private static final String TAG = "IconUtils";
    /** The flag takes this part of the icon's width. */
    private static final float FLAG_SCALE = 1 / 3f;

    public interface OnBitmapCallback {
        void onResult(Bitmap bitmap);

        void onError(Throwable throwable);
    }

    public static Bitmap getIconBitmap(Context context, Uri uri) {
        return getIconBitmap(context, uri, false);
    }

    public static Bitmap getIconBitmapNeedFlag(Context context, Uri uri) {
        return getIconBitmap(context, uri, true);
    }

    /** Null when the icon cannot be read. */
    public static Bitmap getIconBitmap(Context context, Uri uri, boolean needFlag) {
        Bitmap icon = decode(context, uri);
        return icon != null && needFlag ? drawFlagOnIconBitmap(context, icon) : icon;
    }

    public static Bitmap getIconBitmapWithCorner(Context context, Uri uri, float cornerRadius) {
        Bitmap icon = decode(context, uri);
        return icon == null ? null : roundCorners(icon, cornerRadius);
    }

    /**
     * Reads the icon on a background thread. Without an icon, the callback gets the platform's
     * default icon when defIcon is set, and an error otherwise.
     */
    public static void getIconBitmapAsync(Context context, Uri uri, boolean needFlag,
                                          boolean defIcon, OnBitmapCallback callback) {
        Executors.io().execute(() -> {
            Bitmap icon = getIconBitmap(context, uri, needFlag);
            if (icon == null && defIcon) {
                icon = BitmapFactory.decodeResource(context.getResources(),
                        context.getApplicationInfo().icon);
            }
            if (icon != null) {
                callback.onResult(icon);
            } else {
                callback.onError(new IOException("no icon at " + uri));
            }
        });
    }

    /** A copy of the icon with the platform's flag in its lower right corner. */
    public static Bitmap drawFlagOnIconBitmap(Context context, Bitmap icon) {
        if (icon == null) {
            return null;
        }
        Bitmap result = icon.copy(Bitmap.Config.ARGB_8888, true);
        Drawable flag = context.getDrawable(R.drawable.flag);
        if (flag != null) {
            Canvas canvas = new Canvas(result);
            int size = Math.round(result.getWidth() * FLAG_SCALE);
            flag.setBounds(result.getWidth() - size, result.getHeight() - size, result.getWidth(),
                    result.getHeight());
            flag.draw(canvas);
        }
        return result;
    }

    /** Launcher icon sizes in px for mdpi, hdpi, xhdpi, xxhdpi and xxxhdpi (Android's launcher icon sizes). */
    public static final int[] ICON_SIZES = {48, 72, 96, 144, 192};

    /** The index into ICON_SIZES for the screen's density. */
    public static int getDensityIndex(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        return dpi <= 160 ? 0 : dpi <= 240 ? 1 : dpi <= 320 ? 2 : dpi <= 480 ? 3 : 4;
    }

    private static Bitmap decode(Context context, Uri uri) {
        return decodeBitmap(context, uri, null);
    }

    /** The icon at uri decoded with options (bounds only when they ask for it); null when it cannot be read. */
    public static Bitmap decodeBitmap(Context context, Uri uri, BitmapFactory.Options options) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        try (InputStream in = "http".equals(scheme) || "https".equals(scheme)
                ? new URL(uri.toString()).openStream()
                : scheme == null ? new java.io.FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "Fail to read icon " + uri, e);
            return null;
        }
    }

    private static Bitmap roundCorners(Bitmap icon, float radius) {
        Bitmap result = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(),
                Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(icon, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, icon.getWidth(), icon.getHeight()),
                radius, radius, paint);
        return result;
    }
}
