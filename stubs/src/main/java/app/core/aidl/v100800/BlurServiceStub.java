// Stand-in for the device's system blur service AIDL stub (com.oplus.blur): the service is a device's, not in this app.
package app.core.aidl.v100800;

import android.os.IBinder;

public final class BlurServiceStub {
    private BlurServiceStub() {
    }

    /** Refuses every binder (answers no service). Without the device's blur service the bind itself already fails and the connector retries. */
    public static IBlurService asInterface(IBinder binder) {
        return null;
    }
}
