/*
 * Shows text toasts from any thread, building each one through SafeToastWrapper on the main
 * thread. The no-context overloads take their context from AppUtil, and the Context overload first
 * checks that an Activity is still alive.
 */
package com.nearme.play.utils.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.nearme.play.utils.AppUtil;
import com.nearme.play.utils.ThreadUtils;

public class ToastUtil {
    public static void showToast(String msg){
        ToastUtil.showToast( msg, Toast.LENGTH_SHORT);
    }
    public static void showToast(final String msg, final int duration) {
        final Context appContext = AppUtil.getAppContext();
        // Without an app context there is nothing to build a toast from, so the call quietly does
        // nothing.
        if (appContext == null) {
            return;
        }

        // This path always uses LENGTH_SHORT, so the duration argument is not passed on.
        if (appContext instanceof Activity) {
            ToastUtil.showToast((Activity) appContext, msg);
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SafeToastWrapper toast = SafeToastWrapper.makeText(appContext.getApplicationContext(), msg, duration);
                toast.show();
            }
        };

        // On the main thread the toast is made at once; from any other thread it is posted there.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            ThreadUtils.postOnMainThread(runnable);
        }
    }

    public static void showToast(final Context context, final String msg) {
        if (context instanceof Activity){
            final Activity activity = (Activity)context;
            // A toast for an activity that is finishing or destroyed is dropped.
            if (activity.isFinishing()||activity.isDestroyed()){
                return;
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    SafeToastWrapper toast = SafeToastWrapper.makeText(context.getApplicationContext(), msg,Toast.LENGTH_SHORT);
                    toast.show();
                }
            };
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run();
            } else {
                activity.runOnUiThread(runnable);
            }
        }else {
            // Any other context is not used here; the toast falls back to AppUtil's context.
            showToast(msg);
        }
    }

}
