/*
 * Clears the shared static service reference when the remote binder dies, so later readers see
 * null; the static initializer constructs a ServiceInitializer with argument 0.
 */
package app.core.v100800;

import android.os.IBinder;

public final class DeathWatcher implements ServiceWatcher, IBinder.DeathRecipient {

    public static RemoteService service;

    static {
        new ServiceInitializer(0);
    }

    @Override
    public void binderDied() {
        service = null;
    }
}
