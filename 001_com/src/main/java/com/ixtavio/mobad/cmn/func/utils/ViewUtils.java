package com.ixtavio.mobad.cmn.func.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.nativead.Utils;

/**
 * View helpers of the ad views: ids for views built in code, backgrounds, colours that stand out
 * on a given background, and the interaction check of a click.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * @return a view id that no other generated id has
     */
    public static int getViewId() {
        return View.generateViewId();
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        Utils.setBackgroundDrawable(view, drawable);
    }

    public static BitmapDrawable bitmapToDrawable(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return null;
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * @return the opaque colour whose red, green and blue are the inverse of the given colour's
     */
    public static int getReverseRGB(int color) {
        return 0xFF000000 | (~color & 0x00FFFFFF);
    }

    /**
     * @return the given colour with its red, green and blue inverted and its alpha kept
     */
    public static int getReverseRGBWithSameAlpha(int color) {
        return (color & 0xFF000000) | (~color & 0x00FFFFFF);
    }

    /**
     * @return a bitmap that holds the given one count times side by side
     */
    public static Bitmap createRepeaterX(int count, Bitmap bitmap) {
        Bitmap target = Bitmap.createBitmap(bitmap.getWidth() * count, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        for (int i = 0; i < count; i++) {
            canvas.drawBitmap(bitmap, bitmap.getWidth() * i, 0, null);
        }
        return target;
    }

    public static boolean isValidClickWithInteraction(AdItemData itemData, AdClickArea clickArea) {
        return Utils.isValidClickWithInteraction(itemData, clickArea);
    }
}
