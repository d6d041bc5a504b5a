/*
 * Stand-in for the OEM framework wrapper library com.color.inner (not served by the registry):
 * FingerprintManagerWrapper: off an OEM system there is no optical fingerprint sensor, so no failed attempt or lockout is counted, no optical event comes and there is no sensor icon to show or hide.
 */
package com.color.inner.hardware.fingerprint;

import android.hardware.fingerprint.FingerprintManager;

public final class FingerprintManagerWrapper {

    public interface OpticalFingerprintListenerCallbackWrapper {
        void onOpticalFingerprintUpdate(int event);
    }

    private FingerprintManagerWrapper() {
    }

    public static int getFailedAttempts(FingerprintManager fingerprintManager) {
        return 0;
    }

    public static long getLockoutAttemptDeadline(FingerprintManager fingerprintManager) {
        return 0L;
    }

    public static void regsiterOpticalFingerprintListener(FingerprintManager fingerprintManager, OpticalFingerprintListenerCallbackWrapper callback) {
    }

    public static void hideFingerprintIcon(FingerprintManager fingerprintManager) {
    }

    public static void showFingerprintIcon(FingerprintManager fingerprintManager) {
    }
}
