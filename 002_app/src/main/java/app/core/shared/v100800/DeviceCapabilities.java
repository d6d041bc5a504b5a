package app.core.shared.v100800;

import android.os.Looper;

/** Checks on where the caller runs. */
public final class DeviceCapabilities {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
