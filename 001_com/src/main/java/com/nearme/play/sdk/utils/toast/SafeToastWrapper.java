/*
 * Creates a toast whose view carries a SafeToastContextWrapper, so adding the toast window goes
 * through the exception-catching WindowManager. Each wrapper shows its toast at most once.
 */
package com.nearme.play.sdk.utils.toast;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;

final class SafeToastWrapper {
    public static final String TAG = "safeToast";
    private Toast mToast;

    private SafeToastWrapper(Toast toast) {
        mToast = toast;
    }

    public static SafeToastWrapper makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        // A null view from getView is tolerated, because setContextCompat returns early on null.
        setContextCompat(toast.getView(), new SafeToastContextWrapper(context));
        return new SafeToastWrapper(toast);
    }

    private static void setContextCompat(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        // 仅在 Android 7.1 (API 25) 上替换 View 的 mContext
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                // Reflection sets View's private mContext field. Any failure is only printed, and
                // the view keeps its original context.
                Field mContext = View.class.getDeclaredField("mContext");
                mContext.setAccessible(true);
                mContext.set(view, context);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public void show() {
        if (mToast != null) {
            mToast.show();
            // Clearing mToast turns later show() calls into no-ops, so the toast is shown only
            // once.
            mToast = null;
        }
    }
}
