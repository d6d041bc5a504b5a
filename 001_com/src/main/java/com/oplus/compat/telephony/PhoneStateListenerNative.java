/*
 * Base listener that holds a token set at construction and three call-state callbacks whose bodies
 * are empty, so only an overriding subclass reacts to them.
 */
package com.oplus.compat.telephony;

import android.os.Build;
import android.telephony.PhoneStateListener;

import androidx.annotation.RequiresApi;

import com.oplus.compat.utils.util.UnSupportedApiVersionException;

/**
 * @hide
 */
public class PhoneStateListenerNative {
    private long mToken;

    public PhoneStateListenerNative() {
        // The token is the construction time in milliseconds, so instances created within the same
        // millisecond share the same value.
        this.mToken = System.currentTimeMillis();
    }

    public long getToken() {
        return this.mToken;
    }

    /**
     * The annotation marks each callback as needing Android Q or later.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void onPreciseCallStateChanged(PreciseCallStateNative state) {
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void onSrvccStateChanged(PhoneStateListener listener, int state) throws UnSupportedApiVersionException {
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void onCallStateChanged(PhoneStateListener listener, int state, String incomingNumber) throws UnSupportedApiVersionException {
    }
}
