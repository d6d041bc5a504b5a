package com.nearme.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts from any thread; they are posted to the main thread.
 */
public class ToastUtil {

    private static volatile ToastUtil sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ToastUtil(Context context) {
        Context appContext = context.getApplicationContext();
        mContext = appContext != null ? appContext : context;
    }

    public static ToastUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ToastUtil.class) {
                if (sInstance == null) {
                    sInstance = new ToastUtil(context);
                }
            }
        }
        return sInstance;
    }

    public void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public void showQuickToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public void show(final String text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(mContext, text, duration).show();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, text, duration).show();
                }
            });
        }
    }
}
