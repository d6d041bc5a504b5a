package app.core.v100800;

import android.os.IBinder;
import android.util.Log;

/**
 * Death watch on a bound service. Type 4: the push service of a CustomPushManager died; the manager
 * is treated as disconnected and binds again.
 */
public final class PushMessageCallback implements IBinder.DeathRecipient {
    public final int type;
    public final Object owner;

    public PushMessageCallback(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void binderDied() {
        if (type == 4) {
            CustomPushManager manager = (CustomPushManager) owner;
            manager.serviceConnection.onServiceDisconnected(null);
            manager.bindService3();
            Log.d("CustomPushManager", "binderDied: ");
        }
    }
}
