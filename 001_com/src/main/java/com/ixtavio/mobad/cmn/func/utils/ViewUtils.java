package com.ixtavio.mobad.cmn.func.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixtavio.mobad.cmn.func.adhandler.HandlerParams;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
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

    /**
     * The click button's text for what a click of the ad does (its first material's interaction
     * type); a download offers to open the app once it is installed.
     */
    public static String getClickBnText(Context context, AdItemData adItemData, boolean hasInstalled) {
        MaterialData materialData = adItemData == null || adItemData.getMaterialDataList() == null
                || adItemData.getMaterialDataList().isEmpty() ? null : adItemData.getMaterialDataList().get(0);
        int interaction = materialData == null ? HandlerParams.INTERACTION_TYPE_NO
                : HandlerParams.mapDataToInteraction(materialData.getInteractionType());
        switch (interaction) {
            case HandlerParams.INTERACTION_TYPE_SURFING:
                return Constants.CLICK_BN_TEXT_INTERACTION_TYPE_SURFING;
            case HandlerParams.INTERACTION_TYPE_DOWNLOAD:
                return hasInstalled ? Constants.CLICK_BN_TEXT_INTERACTION_TYPE_OPEN_HOME_PAGE : Constants.CLICK_BN_TEXT_INTERACTION_TYPE_DOWNLOAD;
            case HandlerParams.INTERACTION_TYPE_MIDDLE_PAGE_DOWNLOAD:
                return hasInstalled ? Constants.CLICK_BN_TEXT_INTERACTION_TYPE_OPEN_HOME_PAGE : Constants.CLICK_BN_TEXT_INTERACTION_TYPE_MIDDLE_PAGE_DOWNLOAD;
            case HandlerParams.INTERACTION_TYPE_OPEN_HOME_PAGE:
                return Constants.CLICK_BN_TEXT_INTERACTION_TYPE_OPEN_HOME_PAGE;
            case HandlerParams.INTERACTION_TYPE_OPEN_INSTANT:
                return Constants.CLICK_BN_TEXT_INTERACTION_TYPE_OPEN_INSTANT;
            case HandlerParams.INTERACTION_TYPE_OPEN_MINI_PROGRAM:
                return Constants.CLICK_BN_TEXT_MINI_PROGRAM;
            default:
                return Constants.CLICK_BN_TEXT_INTERACTION_TYPE_OPEN_DETAIL_PAGE;
        }
    }
}
