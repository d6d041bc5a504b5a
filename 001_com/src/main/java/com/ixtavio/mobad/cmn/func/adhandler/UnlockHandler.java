package com.ixtavio.mobad.cmn.func.adhandler;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import com.ixtavio.cmn.utils.KeyguardUtils;

/**
 * Unlocks the keyguard through the system's dismiss request before an ad action runs.
 */
public class UnlockHandler implements IUnlockHandler {
    private Context mContext;

    public UnlockHandler(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    @Override
    public boolean isScreenLock() {
        return KeyguardUtils.isKeyguardLocked(mContext);
    }

    @Override
    public boolean supportVerify() {
        KeyguardManager manager = mContext == null ? null : (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        return manager != null && manager.isKeyguardSecure();
    }

    @Override
    public void requestKeyguard(Context context, final IUnlockListener listener) {
        KeyguardManager manager = context == null ? null : (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (!(context instanceof Activity) || manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        manager.requestDismissKeyguard((Activity) context, new KeyguardManager.KeyguardDismissCallback() {
            @Override
            public void onDismissSucceeded() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onDismissError() {
                if (listener != null) {
                    listener.onFailed();
                }
            }

            @Override
            public void onDismissCancelled() {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    @Override
    public void requestVerify(Context context, IUnlockListener listener) {
        requestKeyguard(context, listener);
    }

    @Override
    public void destroy() {
        mContext = null;
    }
}
