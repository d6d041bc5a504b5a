package com.ixtavio.mobad.template;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.ixtavio.mobad.nativead.Utils;

/**
 * View, animator and sensor helpers shared by the ad templates.
 */
public final class TemplateUtils {

    private TemplateUtils() {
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

    public static Drawable bitmapToDrawable(Context context, Bitmap bitmap) {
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
}
