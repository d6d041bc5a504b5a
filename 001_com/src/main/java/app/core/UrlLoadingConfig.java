/*
 * Chooses a URL loading type once and keeps it in the default shared preferences. getLoadingType
 * returns the stored value, or -1 when none is stored or the preferences cannot be read. When
 * called on the main thread, initLoadingType re-posts itself to the io executor and returns, so
 * the device-id read and the preference write run off the main thread. If no type is stored yet,
 * it picks type 1 or 2 and saves it with apply().
 */
package app.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import org.brivirel.common.executors.Executors;

/**
 * 用于URL跳转的控制
 */
public class UrlLoadingConfig {
    /**
     * initLoadingType only ever stores type 1 or type 2, never type 0.
     */
    public static final int LOADING_TYPE_0 = 0;
    public static final int LOADING_TYPE_1 = 1;
    public static final int LOADING_TYPE_2 = 2;

    public static final String PREF_KEY_URL_LOADING_TYPE = "pref_key_url_loading_type";

    public static int getLoadingType(Context context) {
        try {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_KEY_URL_LOADING_TYPE, -1);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @SuppressLint("MissingPermission")
    public static void initLoadingType(final Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Executors.io().execute(new Runnable() {
                @Override
                public void run() {
                    initLoadingType(context);
                }
            });
            return;
        }
        int type = getLoadingType(context);
        // Any stored value, including 0, counts as already chosen, so the choice is made only
        // once.
        if (type != -1) {
            return;
        }

        try {
            // Preset to 1, so this value is still stored when the permission is missing, the id is
            // empty, or parsing throws.
            type = LOADING_TYPE_1;
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = null;
            if (telephonyManager != null && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = telephonyManager.getDeviceId();
            }
            // Bucket by the parity of the device id's last digit
            if (!TextUtils.isEmpty(imei)) {
                // Only the final character is parsed. An id ending in 7 gives 1 and type 2, one
                // ending in 4 gives type 1, and a non-digit throws and leaves type 1.
                int value = Integer.valueOf(imei.substring(imei.length() - 1)) % 2;
                if (value == 0) {
                    type = LOADING_TYPE_1;
                } else if (value == 1) {
                    type = LOADING_TYPE_2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(PREF_KEY_URL_LOADING_TYPE, type).apply();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


}
