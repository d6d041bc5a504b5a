/*
 * Shows short toasts only for a usable context, and displays them directly on the main thread or
 * hands them to the UI executor otherwise.
 */
package com.nearme.instant.game.debugservice.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.nearme.instant.game.common.executors.Executors;

import org.jetbrains.annotations.Nullable;

public class ToastUtil {
    /**
     * A null context, or an Activity that is finishing or destroyed, is unusable. Any other
     * non-null Context counts as valid.
     */
    public static boolean isContextValid(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            if (activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    public static void showQuickToast(Context context, String msg) {
      if (!isContextValid(context)) {
         return;
      }

      if (Looper.getMainLooper() == Looper.myLooper()) {
         // The application context is used so the toast does not depend on the Activity's window.
         Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
         return;
      }

      // The context is checked only before posting; the queued runnable does not check it again.
      Executors.ui().execute(new Runnable() {
         @Override
         public void run() {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
         }
      });
    }

}
