/*
 * Shows long or short toasts from a string or a string resource on the main thread, posting to the
 * UI executor when called from another thread. Each request first checks the context, then goes
 * through ToastCustom.makeText, which cancels the previous toast and builds a new one held in
 * static fields. When the system version is in the 11 range and the running-app content provider
 * gives a non-null reply, it uses an inflated custom layout; otherwise it uses the stock Toast.
 */
package com.nearme.instant.common.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nearme.instant.utils.DeviceUtils;

import org.brivirel.common.executors.Executors;
import org.brivirel.runtime.R;
import org.jetbrains.annotations.Nullable;

public class ToastUtil {
    private static final String TAG = "ToastUtil";

    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 76dp at density 2.625 is
        // 199.5, and adding 0.5 gives 200.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isContextValid(@Nullable Context context) {
        final boolean result;
        if (null == context) {
            result = false;
        } else if ((context instanceof Activity) && (((Activity) context).isFinishing()
                || ((Activity) context).isDestroyed())) {
            // A finishing or destroyed Activity counts as invalid; any non-Activity context
            // passes.
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public static void showLongToast(final Context context, final int resId) {
        if (!isContextValid(context)) {
            return;
        }

        // On the main thread the toast is built and shown at once. Elsewhere the work is posted,
        // and the resource string is resolved only when the posted task runs.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // The application context is used, so the toast and the statically cached view are not
            // tied to the calling Activity.
            ToastCustom.makeText(
                context.getApplicationContext(),
                context.getResources().getString(resId),
                Toast.LENGTH_LONG).show();
        } else {
            Executors.ui().execute(new Runnable() {
                @Override
                public void run() {
                    ToastCustom.makeText(
                        context.getApplicationContext(),
                        context.getResources().getString(resId),
                        Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public static void showQuickToast(final Context context, final int resId) {
        if (!isContextValid(context)) {
            return;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            ToastCustom.makeText(
                context.getApplicationContext(),
                context.getResources().getString(resId),
                Toast.LENGTH_SHORT).show();
        } else {
            Executors.ui().execute(new Runnable() {
                @Override
                public void run() {
                    ToastCustom.makeText(
                        context.getApplicationContext(),
                        context.getResources().getString(resId),
                        Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showLongToast(final Context context, final String info) {
        if (!isContextValid(context)) {
            return;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            ToastCustom.makeText(
                context.getApplicationContext(),
                info,
                Toast.LENGTH_LONG).show();
        } else {
            Executors.ui().execute(new Runnable() {
                @Override
                public void run() {
                    ToastCustom.makeText(
                        context.getApplicationContext(),
                        info,
                        Toast.LENGTH_LONG).show();

                }
            });
        }
    }

    public static void showQuickToast(final Context context, final String info) {
        if (!isContextValid(context)) {
            return;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            ToastCustom.makeText(
                context.getApplicationContext(),
                info,
                Toast.LENGTH_SHORT).show();
        } else {
            Executors.ui().execute(new Runnable() {
                @Override
                public void run() {
                    ToastCustom.makeText(
                        context.getApplicationContext(),
                        info,
                        Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static class ToastCustom {
        /**
         * Singleton and toast state shared by every call: the last toast, plus a custom view and
         * its text field that are inflated once and then reused.
         */
        private static ToastCustom mToastCustom;
        private static Toast mToast;
        private static View mToastView;
        private static TextView mToastTv;

        private ToastCustom() {
        }

        public static ToastCustom makeText(Context context, CharSequence message, int duration) {
            String verRelease = DeviceUtils.getSystemVersion();
            // The first character of the system version is dropped before parsing, so a value such
            // as "x11.3" becomes 11.3. An unparsable value leaves versionCode at 0.0, which
            // selects the stock toast.
            String version = verRelease.substring(1);
            float versionCode = 0.0f;
            try {
                versionCode = Float.parseFloat(version);
            } catch (NumberFormatException e) { // NOSONAR
                LogUtility.e(TAG, "romVersion=" + version, e);
            }

            if (mToastCustom == null) {
                mToastCustom = new ToastCustom();
            }
            if (mToast != null) {
                // Cancelling the earlier toast means a new request replaces one still on screen
                // instead of queueing behind it.
                mToast.cancel();
            }

            Bundle bundle = null;
            try {
                Uri uri = Uri.parse("content://com.nearme.instant.running.app");
                ContentResolver cr = context.getContentResolver();
                // A failed call leaves bundle null, which also selects the stock toast. Only
                // whether the reply is null matters, not its contents.
                bundle = cr.call(uri, "getForegroundApp", null, null);
            } catch (NullPointerException e) { // NOSONAR
                LogUtility.e(TAG, "uri or method is null", e);
            } catch (IllegalArgumentException e) { // NOSONAR
                LogUtility.e(TAG, "uri is not known", e);
            }

            // A null message becomes an empty string, so both branches always get text.
            CharSequence message0 = message == null ? "" : message;
            // The custom layout is used only when the provider answered and the parsed version
            // lies in [11.0, 12.0): 11.3 qualifies, but 12.0 and 10.9 do not.
            if (bundle != null && versionCode >= 11.0f && versionCode < 12.0f) {
                if (mToastView == null) {
                    mToastView = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
                    mToastTv = mToastView.findViewById(R.id.toast_tv);
                }

                mToast = new Toast(context);
                mToastTv.setText(message0);
                // The toast is anchored to the bottom, 76dp up, converted with the system density
                // through dp2px.
                mToast.setGravity(Gravity.BOTTOM, 0, dp2px(76));

                mToast.setDuration(duration);
                mToast.setView(mToastView);
            } else {
                mToast = Toast.makeText(context, message0, duration);
            }
            return mToastCustom;
        }

        private void show() {
            // This method is private, but the enclosing ToastUtil can still call it, because Java
            // lets an enclosing class reach a nested class's private members.
            mToast.show();
        }
    }
}
