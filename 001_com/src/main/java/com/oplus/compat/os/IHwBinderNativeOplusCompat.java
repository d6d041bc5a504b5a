/*
 * Static helpers hide IHwBinderWrapper behind Object: one wraps a binder, one builds a death
 * recipient, and linkToDeathCompat joins the two, so callers never name the wrapper types.
 */
package com.oplus.compat.os;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.color.inner.os.IHwBinderWrapper;

import java.util.function.Consumer;

/**
 * for {@link com.color.inner.os.IHwBinderWrapper}
 */
public class IHwBinderNativeOplusCompat {

    public static Object getIHwBinderWrapperQCompat(Object binder) {
        return new IHwBinderWrapper(binder);
    }

    public static Object registServiceDiedCompat(final Consumer<Long> callback) {
        return new IHwBinderWrapper.DeathRecipientWrapper() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void serviceDied(long cookie) {
                // Hands the cookie given at linking straight on to the caller's callback.
                callback.accept(cookie);
            }
        };
    }

    /**
     * Casts its arguments back, so they must be objects returned by getIHwBinderWrapperQCompat and
     * registServiceDiedCompat; anything else throws ClassCastException.
     */
    public static void linkToDeathCompat(Object objBinderQCompat,
                                         Object objDeathRecipient,  long cookie) {
        ((IHwBinderWrapper) objBinderQCompat).
                linkToDeath((IHwBinderWrapper.DeathRecipientWrapper)objDeathRecipient, cookie);
    }

}
