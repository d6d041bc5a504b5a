/*
 * Picks a text color for a region of a bitmap, backed by native code from the oplus_image_process
 * library. calculateTextColor validates the bitmap and region, asks native code for an RGB triple,
 * and maps it to WHITE or BLACK with fixed thresholds. Invalid input skips native work and returns
 * WHITE.
 */
package com.oplus.wallpaper.sdk;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

public final class ImageProcess {
    /**
     * Indexes into the RGB array returned by calculateTextColorNative.
     */
    public static final int POSITION_R = 0;
    public static final int POSITION_G = 1;
    public static final int POSITION_B = 2;

    private static final String TAG = "WS.ImageProcess";
    private static final boolean DEBUG = LogUtils.DEBUG;

    /**
     * Opaque ARGB values; BLACK is a dark gray, not pure black.
     */
    public static final int BLACK = 0xFF303030;
    public static final int WHITE = 0xFFFFFFFF;
    /**
     * Threshold on the sum R+G+B used in checkWhite.
     */
    public static final int BRIGHT_WALLPAPER_BRIGHTNESS = 600;
    /**
     * Per-channel thresholds for red and green in checkWhite; the blue one is not read there.
     */
    private static final int VALIDITY_R = 180;
    private static final int VALIDITY_G = 180;
    private static final int VALIDITY_B = 180;

    static {
        // Runs once when the class is first initialized; every native method here depends on it.
        System.loadLibrary("oplus_image_process");
    }

    /**
     * 计算图片的亮度
     *
     * @param bitmap 图片
     * @return 返回图片的亮度值
     */
    public static native int getBitmapBrightnessValue(Bitmap bitmap);

    public static native int getBitmapBrightnessValue(int[] oopArray, int width, int height, int left, int top, int right, int bottom);

    /**
     * 计算图片指定区域的亮度
     *
     * @param bitmap 图片
     * @param left   指定区域左边界
     * @param top    指定区域上边界
     * @param right  指定区域右边界
     * @param bottom 指定区域下边界
     * @return 返回图片指定区域的亮度值
     */
    public static native int getBitmapBrightnessValue(Bitmap bitmap, int left, int top, int right, int bottom);

    /**
     * 计算图片指定区域内字体颜色
     *
     * @param bitmap 图片
     * @return 返回图片指定区域的RGB值
     */
    private static native int[] calculateTextColorNative(Bitmap bitmap, int left, int top, int right, int bottom, int brightness);

    /**
     * 计算图片指定区域内字体颜色
     *
     * @param bitmap 图片
     * @param source 图片指定区域
     * @param brightness 图片亮度值
     * @return 返回图片指定区域内的字体颜色
     */
    public static int calculateTextColor(Bitmap bitmap, Rect source, int brightness) {
        // Falls back to WHITE without any native call when the bitmap or region fails
        // checkArguments.
        int result;
        if (checkArguments(bitmap, source)) {
            int[] colors = calculateTextColorNative(bitmap, source.left, source.top, source.right, source.bottom, brightness);
            result = checkWhite(colors) ? WHITE : BLACK;
        } else {
            result = WHITE;
        }

        return result;
    }

    /**
     * True only for a live bitmap and a region wholly inside its bounds, edges included: on a
     * 100x50 bitmap, (0,0,100,50) passes but (0,0,101,50) fails.
     */
    private static boolean checkArguments(Bitmap bitmap, Rect rect) {
        boolean result;
        if (bitmap != null && !bitmap.isRecycled() && rect != null) {
            Rect bitmapRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            result = bitmapRect.contains(rect);
            if (!result) {
                if (DEBUG) {
                    Log.w(TAG, "Arguments illegal, rect isn't in bitmap's region.");
                }
            }
        } else {
            result = false;
            if (DEBUG) {
                Log.w(TAG, "Arguments illegal, bitmap or rect useless.");
            }
        }

        if (!result) {
            if (DEBUG) {
                Log.w(TAG, "Arguments illegal, do nothing about calculate, we will return Default Color.");
            }
        }

        return result;
    }

    /**
     * Expects at least three entries. White wins when red and green are both below 180, or when
     * the channel sum is below 600. Example: (200,100,50) fails the first test but sums to 350, so
     * it is white; (200,200,250) sums to 650, so it is black.
     */
    private static boolean checkWhite(int[] colors) {
        return (colors[POSITION_R] < VALIDITY_R && colors[POSITION_G] < VALIDITY_G)
                || (colors[POSITION_R] + colors[POSITION_G] + colors[POSITION_B] < BRIGHT_WALLPAPER_BRIGHTNESS);
    }

    public static native boolean saveBitmap(Bitmap bitmap,String path);
}
