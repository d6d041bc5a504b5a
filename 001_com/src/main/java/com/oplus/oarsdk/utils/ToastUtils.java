/*
 * Shows a toast for a chosen length by repeatedly showing a LENGTH_LONG toast from a
 * CountDownTimer that ticks every 500 ms. All work is moved onto the main thread. Static fields
 * hold the current toast and timer, and cancelToast stops both and clears them.
 */
package com.oplus.oarsdk.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class ToastUtils {
    private static Toast mToastToShow;
    private static CountDownTimer mToastCountDown;
    private static final long DURATION = 500;
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static String mLastMsg = "";

    public static void cancelToast() {
        if (mToastCountDown != null) {
            mToastCountDown.cancel();
            mToastCountDown = null;
        }
        if (mToastToShow != null) {
            mToastToShow.cancel();
            mToastToShow = null;
        }
    }

    public static void showToast(final Context context, final String msg, final int timeInMilliseconds) {
        // Calls from other threads are posted to the main looper, because Toast and CountDownTimer
        // need a Looper thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showToastSafe(context, msg, timeInMilliseconds);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToastSafe(context, msg, timeInMilliseconds);
                }
            });
        }
    }

    private static void showToastSafe(Context context, String msg, int timeInMilliseconds) {
        // cancelToast runs only when the text differs from the last message shown.
        if (!msg.equals(mLastMsg)) {
            cancelToast();
            mLastMsg = msg;
        }

        mToastToShow = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        // For example, 3000 ms at a 500 ms interval gives about six ticks. Each tick shows the
        // toast and posts a cancel right behind it, and onFinish clears both fields.
        mToastCountDown = new CountDownTimer(timeInMilliseconds, DURATION) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (null != mToastToShow) {
                    mToastToShow.show();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mToastToShow) {
                                mToastToShow.cancel();
                            }

                        }
                    });
                }
                Log.d("test", "onTick millisUntilFinished=" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                cancelToast();
            }
        };
        mToastToShow.show();
        mToastCountDown.start();
    }
}
