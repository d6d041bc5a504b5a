/*
 * Shows short or long toasts from any thread, each built through SafeToastWrapper on the
 * application context. Each entry point checks that the context is usable, then shows the toast at
 * once if already on the main looper. Otherwise it posts the work through Executors.ui(),
 * ThreadUtil or the Activity's runOnUiThread. The context-free overloads take the context from
 * AppUtil.getAppContext and route through showToast(Context, String), whose non-Activity branch is
 * handled by showToast(String).
 */
package com.nearme.play.sdk.utils.toast;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.IdRes;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.common.executors.Executors;
import com.nearme.play.sdk.utils.ThreadUtil;

import org.jetbrains.annotations.Nullable;

/**
 * Toast工具类
 *
 */
public class ToastUtil {

    /**
     * 上下文是否可用于显示吐司
     */
    public static boolean isContextValid(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        // A finishing or destroyed Activity is rejected; any other non-null context, including an
        // application context, counts as valid.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;

    }

    /**
     * 长吐司
     */
    public static void showLongToast(final Context context, final String text) {
        if (!isContextValid(context)) {
            return;
        }

        // Comparing loopers tells whether this runs on the main thread. When it does not, both
        // creating and showing the toast are deferred to Executors.ui().
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // The toast is built from the application context, so an Activity caller is only used
            // for the validity check.
            final SafeToastWrapper safeToast = SafeToastWrapper.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
            safeToast.show();
        } else {
            Executors.ui().execute(new Runnable() {
                @Override
                public void run() {
                    final SafeToastWrapper safeToast = SafeToastWrapper.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
                    safeToast.show();
                }
            });
        }
    }

    /**
     * Same flow as showLongToast(Context, String), with Toast.LENGTH_SHORT.
     */
    public static void showQuickToast(final Context context, final String text) {
        if (!isContextValid(context)) {
            return;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            final SafeToastWrapper safeToast = SafeToastWrapper.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            safeToast.show();
        } else {
            Executors.ui().execute(new Runnable() {
                @Override
                public void run() {
                    final SafeToastWrapper safeToast = SafeToastWrapper.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
                    safeToast.show();
                }
            });
        }
    }

    public static void showToast(final String text) {
        // Uses the process-wide context from AppUtil, and nothing is shown when it is null.
        Context context = AppUtil.getAppContext();
        if (context != null) {
            // An Activity goes through the Activity overload's finishing and destroyed checks.
            // Anything else is shown here, through ThreadUtil.runOnMainThread when off the main
            // thread.
            if (context instanceof Activity) {
                showToast(context, text);
            } else {

                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        final SafeToastWrapper toast = SafeToastWrapper.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                };

                if (Looper.getMainLooper() == Looper.myLooper()) {
                    r.run();
                } else {
                    ThreadUtil.runOnMainThread(r);
                }
            }
        }
    }

    /**
     * 通过资源id显示长吐司
     * @param context 上下文
     * @param resid 资源id
     */
    public static void showLongToast(final Context context, final int resid) {
        if (!isContextValid(context)) {
            return;
        }

        // resid is looked up through the caller's context.getResources() on whichever thread
        // builds the toast, so it must exist in those resources. An unknown id makes getString
        // throw Resources.NotFoundException.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            final SafeToastWrapper safeToast = SafeToastWrapper.makeText(context.getApplicationContext(), context.getResources().getString(resid), Toast.LENGTH_LONG);
            safeToast.show();
        } else {
            Executors.ui().execute(new Runnable() {
                @Override
                public void run() {
                    final SafeToastWrapper safeToast = SafeToastWrapper.makeText(context.getApplicationContext(), context.getResources().getString(resid), Toast.LENGTH_LONG);
                    safeToast.show();
                }
            });
        }
    }

    /**
     * 通过字符串显示短吐司
     * @param context 上下文
     * @param text 字符串
     */
    public static void showToast(final Context context, final String text) {
        // Activity callers are checked for finishing or destroyed here instead of through
        // isContextValid. A null or non-Activity context falls through to showToast(String), which
        // ignores it and uses the app context.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    final SafeToastWrapper toast = SafeToastWrapper.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
                    toast.show();
                }
            };
            // Off the main thread, the task is posted with the Activity's runOnUiThread rather
            // than the UI executor.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                r.run();
            } else {
                ((Activity) context).runOnUiThread(r);
            }
        } else {
            showToast(text);
        }
    }

    /**
     * 通过资源id显示短吐司
     * @param resId 资源id
     */
    public static void showToast(@IdRes int resId) {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }
        // resId is resolved with getString from the app context's resources, so it must be a
        // string resource; the text then follows the showToast(Context, String) path.
        showToast(context, resources.getString(resId));
    }
}
