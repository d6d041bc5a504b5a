/*
 * Forwards fingerprint lockout queries, icon visibility calls and optical event listening to
 * FingerprintManagerWrapper. Query results are returned as Object. Each method takes the caller's
 * FingerprintManager and hands it straight through.
 */
package com.oplus.compat.fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.color.inner.hardware.fingerprint.FingerprintManagerWrapper;

import java.util.function.IntConsumer;

/**
 * @hide
 */
public class FingerprintManagerNativeOplusCompat {


    public static Object getFailedAttemptsCompat(FingerprintManager fpm) {

        return FingerprintManagerWrapper.getFailedAttempts(fpm);
    }

    public static Object getLockoutAttemptDeadlineCompat(FingerprintManager fpm) {
        return FingerprintManagerWrapper.getLockoutAttemptDeadline(fpm);
    }

    /**
     * Wraps the IntConsumer in the wrapper's callback type, so each optical fingerprint event code
     * reaches the caller unchanged.
     */
    public static void regsiterOpticalFingerprintListenerCompat(final FingerprintManager fpm, final IntConsumer callback) {
        FingerprintManagerWrapper.regsiterOpticalFingerprintListener(fpm, new FingerprintManagerWrapper.OpticalFingerprintListenerCallbackWrapper() {
            // The annotation marks API 24 because IntConsumer is only available from that level.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onOpticalFingerprintUpdate(int event) {
                callback.accept(event);
            }
        });
    }

    /**
     * The hide and show calls pass the manager through with no local state, so their order is left
     * to the caller.
     */
    public static void hideFingerprintIconCompat(final FingerprintManager fpm) {
        FingerprintManagerWrapper.hideFingerprintIcon(fpm);
    }
    public static void showFingerprintIconCompat(final FingerprintManager fpm) {
        FingerprintManagerWrapper.showFingerprintIcon(fpm);
    }
}
