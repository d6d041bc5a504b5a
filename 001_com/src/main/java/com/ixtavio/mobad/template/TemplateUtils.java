package com.ixtavio.mobad.template;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.utils.MainHandler;
import com.ixtavio.mobad.nativead.Utils;
import com.ixtavio.mobad.template.interactive.view.BaseInteractiveView;

import java.util.HashMap;
import java.util.Map;

/**
 * View, animator and sensor helpers shared by the ad templates.
 */
public final class TemplateUtils {

    private TemplateUtils() {
    }

    /**
     * Extras of a template's show report: the interactive view's mode (none without a view).
     */
    public static Map<String, String> getRenderExtras(BaseInteractiveView interactiveView) {
        Map<String, String> extras = new HashMap<>();
        if (interactiveView != null) {
            extras.put(IAdTemplate.ActionListener.EXTRA_TEMPLATE_INTERACTIVE_MODE, String.valueOf(interactiveView.interactiveMode.ordinal()));
        }
        return extras;
    }

    /**
     * Shows the text in the medium weight of the system sans-serif font.
     */
    public static void setTextMedium(TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
    }

    /**
     * Ends the animator (its end listeners run); its listeners stay attached.
     */
    public static void endAnimator(Animator animator) {
        if (animator != null) {
            animator.end();
        }
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        Utils.setBackgroundDrawable(view, drawable);
    }

    /**
     * Decodes the image of the URL through the bitmap cache and hands the bitmap (null when it
     * could not be decoded) to the callback on the main thread; a failed decode is also told to
     * the template's listener with the cache's code.
     */
    public static void getSampledDrawableByFilePath(final IAdTemplate.ActionListener listener, String url, IBitmapCache bitmapCache,
                                                    String md5, final IBitmapCallback callback) {
        IBitmapCache.Callback decodeCallback = new IBitmapCache.Callback() {
            @Override
            public void onResult(final int code, final Bitmap bitmap) {
                if (bitmap == null && listener != null) {
                    listener.onDecodeBitmapFailed(code);
                }
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.bitmapCallback(bitmap);
                        }
                    }
                });
            }
        };
        if (bitmapCache == null) {
            decodeCallback.onResult(IBitmapCache.Callback.CODE_FAIL, null);
            return;
        }
        bitmapCache.decode(url, md5, decodeCallback);
    }

    public static BitmapDrawable bitmapToDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * @return whether the context's configuration is in night (dark) mode
     */
    public static boolean getDarkModeStatus(Context context) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * @return whether the templates' animations may run: the system's animator duration scale is
     * not off
     */
    public static boolean checkSupportAni() {
        return ValueAnimator.areAnimatorsEnabled();
    }

    /**
     * @return whether the device has an accelerometer, which the shake templates read
     */
    public static boolean checkSupportAccele(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    /**
     * @return whether the device has both the accelerometer and the magnetic field sensor, which
     * the forward and tilt templates read through ForwardUtils
     */
    public static boolean checkSupportForward(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
                && sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null;
    }

    /**
     * A small tip label laid over a video (e.g. the feedback entry): white 12dp text on a
     * translucent dark rounded background; the caller sets its text, place and clicks.
     */
    public static TextView createTipsTxtView(Context context) {
        TextView tips = new TextView(context);
        tips.setTextColor(Color.WHITE);
        tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tips.setGravity(Gravity.CENTER);
        tips.setSingleLine();
        int h = WinMgrTool.dip2px(context, 6);
        int v = WinMgrTool.dip2px(context, 2);
        tips.setPadding(h, v, h, v);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x66000000);
        bg.setCornerRadius(WinMgrTool.dip2px(context, 4));
        tips.setBackground(bg);
        return tips;
    }
}
