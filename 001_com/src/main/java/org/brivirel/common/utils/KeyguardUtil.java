/*
 * Helpers for two Android concerns: hiding the soft keyboard when a touch lands outside the
 * focused text field, and asking the system to dismiss the lock screen. A keyguard request is
 * first validated on the caller's thread, then runs on the activity's UI thread. On API 28 and
 * above it goes through KeyguardManager, and each outcome is forwarded to a DismissCallback on an
 * Executors.io() thread. Below API 28 it calls a vendor window-manager method through reflection
 * and then reports success. needDismissKeyguard lets callers skip the request when no secure lock
 * is showing.
 */
package org.brivirel.common.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nearme.instant.common.utils.LogUtility;

import java.lang.reflect.Method;

import org.brivirel.common.executors.Executors;

public class KeyguardUtil {

    private static final String TAG = "KeyguardUtil";

    /**
     * Acts only on ACTION_DOWN, so a single tap hides the keyboard once. It clears focus before
     * hiding so the field does not take the keyboard back.
     */
    public static void autoHiddenKeyboard(MotionEvent ev, Activity activity){
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = activity.getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    v.clearFocus();
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    LogUtility.w(TAG, "autoHiddenKeyboard");
                }
            }
        }
    }

    /**
     * Returns false for any non-EditText view, including null, so the caller's later dereference
     * of v is reached only for a real field.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are exclusive. For a field at left 100 with width 200, x values of 100
            // and 300 count as outside, while x 150 counts as inside.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * True only when the keyguard is both locked and secure; a locked swipe-only keyguard or a
     * missing service gives false.
     */
    public static boolean needDismissKeyguard(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null && keyguardManager.isKeyguardLocked() && keyguardManager.isKeyguardSecure()) {
            return true;
        }

        return false;
    }

    /**
     * Passes isFinish as true, so FLAG_SHOW_WHEN_LOCKED is always cleared before dismissal.
     */
    public static void requestDismissKeyguard(Context context, DismissCallback callback) {
        requestDismissKeyguard(context, callback, true);
    }

   /**
    * Every failure, including a missing class or method, is caught and logged, so this never
    * throws.
    */
   public static void unlockOnAndroid7Or8WithoutDecoupling() {
        try {
            // 步骤1：通过反射获取类IOppoWindowManagerImpl
            Class c = Class.forName("android.view.IOppoWindowManagerImpl");

            // 步骤2：创建对象
            Object object = c.newInstance();

            // 步骤3：获取函数requestKeyguard
            Method method = c.getDeclaredMethod("requestKeyguard", java.lang.String.class);

            // 步骤四：关闭锁屏
            method.invoke(object, "unlockOrShowSecurity");
        } catch (Throwable e) {
            LogUtility.e(TAG, "unlockOnAndroid7Or8WithoutDecoupling error", e);
        }
   }

   /**
    * The early exits call callback.onDismissError directly on the caller's thread, so callback
    * must be non-null on these paths. The later paths check it for null.
    */
   public static void requestDismissKeyguard(Context context, final DismissCallback callback, boolean isFinish) {
        if (context == null) {
            callback.onDismissError();
            return;
        }
        if (!(context instanceof Activity)) {
            callback.onDismissError();
            return;
        }
        final Activity activity = (Activity) context;
        if (activity.getWindow() == null) {
            callback.onDismissError();
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing this flag stops the activity from showing over the lock screen, so the
                // user is sent through the keyguard.
                if (isFinish) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                }
                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                    if (keyguardManager != null) {
                        // Each system result is re-posted to the io executor, so DismissCallback
                        // methods run off the UI thread on this branch.
                        keyguardManager.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {

                            @Override
                            public void onDismissCancelled() {
                                super.onDismissCancelled();
                                LogUtility.w(TAG, "onDismissCancelled: ");
                                if (callback != null) {
                                    Executors.io().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onDismissCancelled();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onDismissError() {
                                super.onDismissError();
                                LogUtility.e(TAG, "onDismissError: ");
                                if (callback != null) {
                                    Executors.io().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onDismissError();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onDismissSucceeded() {
                                super.onDismissSucceeded();
                                LogUtility.w(TAG, "onDismissSucceeded: ");
                                if (callback != null) {
                                    Executors.io().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onDismissSucceeded();
                                        }
                                    });
                                }
                            }
                        });
                    } else if (null != callback){
                        callback.onDismissSucceeded();
                    }
                }else{
                    // Success is reported after this call whatever its outcome, because the
                    // reflection helper swallows its own errors.
                    KeyguardUtil.unlockOnAndroid7Or8WithoutDecoupling();
                    if (null != callback) {
                        callback.onDismissSucceeded();
                    }
                }
            }
        });

   }
   /**
    * Every method defaults to a no-op, so subclasses override only the outcomes they need.
    */
   public static abstract class DismissCallback {
        public void onDismissError() {}

        public void onDismissCancelled() {}

        public void onDismissSucceeded() {}
   }
}
