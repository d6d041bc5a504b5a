package com.platform.usercenter.sdk.captcha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the home key is pressed, from the system's close-system-dialogs
 * broadcast whose reason is "homekey", while it is registered.
 */
public class HomeKeyDispacherHelper {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    public interface HomeKeyDispatcherListener {
        void onHomeKeyPress();
    }

    private final HomeKeyDispatcherListener mListener;
    private BroadcastReceiver mReceiver;

    public HomeKeyDispacherHelper(HomeKeyDispatcherListener listener) {
        mListener = listener;
    }

    public void registerHomeKeyPress(Context context) {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                        && SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))
                        && mListener != null) {
                    mListener.onHomeKeyPress();
                }
            }
        };
        context.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void unRegisterHomeKeyPress(Context context) {
        if (mReceiver != null) {
            context.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
