package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.mobad.common.utils.MainHandler;

/**
 * Blurs an ad image for a template's background in plain Java: the image is first scaled by the
 * blur scale (模糊缩放比例), then blurred with the radius (模糊半径) times the blur percentage
 * (模糊程度百分比) in pixels of the scaled image; three box passes each way approximate a Gaussian.
 * The blurred bitmap has the scaled size.
 */
public final class GaussianBlur {
    private static final String TAG = "GaussianBlur";

    public interface ILoadResult {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }

    private GaussianBlur() {
    }

    /**
     * @return the blurred copy, or null for a missing or recycled bitmap or when it can't be made
     */
    public static Bitmap javaBlur(Context context, Bitmap source, int percent, float scale, float radius) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        try {
            int width = Math.max(1, Math.round(source.getWidth() * (scale > 0 ? scale : 1f)));
            int height = Math.max(1, Math.round(source.getHeight() * (scale > 0 ? scale : 1f)));
            Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
            int[] pixels = new int[width * height];
            scaled.getPixels(pixels, 0, width, 0, 0, width, height);
            int r = Math.round(radius * Math.max(0, Math.min(percent, 100)) / 100f / 3f);
            if (r > 0) {
                int[] tmp = new int[pixels.length];
                for (int pass = 0; pass < 3; pass++) {
                    boxBlur(pixels, tmp, width, height, r, true);
                    boxBlur(tmp, pixels, width, height, r, false);
                }
            }
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            return result;
        } catch (Throwable e) {
            LogTool.w(TAG, "javaBlur", e);
            return null;
        }
    }

    /**
     * Blurs on the IO pool and hands the result (or the failure) to the callback on the main
     * thread.
     */
    public static void asyncExecutionJavaBlur(final Context context, final Bitmap source, final int percent,
                                              final float scale, final float radius, final ILoadResult result) {
        ThreadPoolTool.executeIOTask(new Runnable() {
            @Override
            public void run() {
                final Bitmap blurred = javaBlur(context, source, percent, scale, radius);
                if (result == null) {
                    return;
                }
                MainHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (blurred != null) {
                            result.onSuccess(blurred);
                        } else {
                            result.onFail();
                        }
                    }
                });
            }
        });
    }

    /**
     * One box pass of radius r along rows (horizontal) or columns, from src into dst; edges repeat
     * the border pixel.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[start + clamp(i, length) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xFF;
                green += (p >> 8) & 0xFF;
                blue += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                dst[start + i * step] = ((a / div) << 24) | ((red / div) << 16) | ((green / div) << 8) | (blue / div);
                int out = src[start + clamp(i - r, length) * step];
                int in = src[start + clamp(i + r + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                green += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                blue += (in & 0xFF) - (out & 0xFF);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
