/*
 * Static UI helpers convert dp to pixels, shift a colour's lightness, load drawables by API level,
 * set a declared field through ReflectEngine, and copy an activity's full-screen system UI state
 * onto a dialog. The dp conversion rests on two density values cached in static fields on first
 * use and never refreshed.
 */
package com.ixtavio.cmn.module.ui.utils;

import app.core.DisplayCutoutHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;

import com.ixtavio.cmn.jv.reflect.ReflectEngine;
import com.ixtavio.cmn.module.ui.R;

import java.lang.reflect.Field;

public final class Utils {

   /**
    * Adds 0.5 before truncating to round to the nearest pixel; at density 3, 10.2 dp gives 30.6 +
    * 0.5 = 31.1, so 31.
    */
   public static  int dip2px(float f) {
       return (int) ((getAppValidDensity() * f) + 0.5f);
   }


    /**
     * Zero marks a value not yet computed; each getter fills its field on first call.
     */
    private static float sAppValidDensity = 0;
    private static float sAppDensity = 0;
    public static float getAppDensity(){
        if (0 == sAppDensity) {
            sAppDensity = Resources.getSystem().getDisplayMetrics().density;
        }
        return sAppDensity;
    }

    public static float getAppValidDensity(){
        if(0 == sAppValidDensity){
           // On 1080-pixel-wide screens both ternary branches yield 3, so a system density of 2.75
           // still becomes 3; other widths use the system density as is.
           if(Resources.getSystem().getDisplayMetrics().widthPixels == 1080) {
               sAppValidDensity = 3 == getAppDensity() ? getAppDensity(): 3;
           }else {
               sAppValidDensity = getAppDensity();
           }
        }
        return sAppValidDensity;
    }

    /**
     * Only HSL lightness is scaled, so 0.5 halves it and hue stays; a factor of exactly 1.0 skips
     * the work, and any Throwable returns the input colour.
     */
    public static int getBrightnessColor(int color, float brightnessPercent) {
        int bgColor = color;
        if (brightnessPercent == 1.0f) {
            return color;
        }

        try {
            float[] hsl = new float[3];
            ColorUtils.colorToHSL(color, hsl);
            hsl[2] *= brightnessPercent;
            int newColor = ColorUtils.HSLToColor(hsl);
            // The original alpha is put back on the new colour.
            bgColor = Color.argb(Color.alpha(color), Color.red(newColor), Color.green(newColor), Color.blue(newColor));
        } catch (Throwable th) {

        }

        return bgColor;
    }

    /**
     * A null context gives null; above Lollipop the overload with a null theme is used.
     */
    public static Drawable getDrawable(Context context, int id){
        if(context != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                return context.getResources().getDrawable(id, null);
            } else {
                return context.getResources().getDrawable(id);
            }
        }else {
            return null;
        }
    }

    public static Drawable getPrivacyWebCloseDrawable(Context context){
        return  getDrawable(context,R.drawable.opos_module_biz_ui_cmn_privacy_web_close_bn);
    }

    /**
     * A null view or drawable leaves the view unchanged.
     */
    public static void setBackgroundDrawable(View view, Drawable drawable){
        if(null != view && null != drawable){
            view.setBackground(drawable);
        }
    }
    /**
     * Calls getClass first, so a null obj throws NullPointerException.
     */
    public static void setDeclaredFieldValue(Object obj, String filedName,Object value) {
        ReflectEngine reflectEngine = new ReflectEngine(obj.getClass());
        Field rField = reflectEngine.getDeclareField(filedName);
        reflectEngine.setFieldValue(rField,obj,value);
    }

    public static void setFullScreenDialogIfNeed(Activity act,Dialog dialog){
        if(dialog!= null && act != null) {
            // From API 28 the dialog window's cutout mode is set to 1 through DisplayCutoutHelper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                DisplayCutoutHelper.setLayoutInDisplayCutoutMode(lp, 1);
                dialog.getWindow().setAttributes(lp);
            }
            // Built from zero, so the dialog's earlier flags are replaced, not merged.
            int fullScreenFlag = 0;
            int flag = act.getWindow().getDecorView().getSystemUiVisibility();
            if ((flag & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) {
                fullScreenFlag = fullScreenFlag | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                fullScreenFlag = fullScreenFlag | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }

            if ((flag & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN) {
                fullScreenFlag = fullScreenFlag | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; // 防止系统栏随着被触摸而重新显示，用户的触摸事件会传递
                fullScreenFlag = fullScreenFlag | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            dialog.getWindow().getDecorView().setSystemUiVisibility(fullScreenFlag);
        }
    }

    /**
     * True for API 29 and lower.
     */
    public static boolean isAndroidVersionLessThanR() {
        return (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q);
    }
}
