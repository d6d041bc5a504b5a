package app.core.v100800;

import android.os.IBinder;
import android.util.Log;

/**
 * Death watch on a bound service. Type 1: the card package service of a PackageFetchClient died, so the
 * client counts as unbound again. Type 4: the push service of a CustomPushManager died; the manager is
 * treated as disconnected and binds again.
 */
public final class ClientCallback implements IBinder.DeathRecipient {
    public final int type;
    public final Object owner;

    public ClientCallback(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void binderDied() {
        if (type == 1) {
            Log.d("PackageFetchClient", "binderDied");
            ((PackageFetchClient) owner).bindState = 0;
        } else if (type == 4) {
            CustomPushManager manager = (CustomPushManager) owner;
            manager.serviceConnection.onServiceDisconnected(null);
            manager.bindService3();
            Log.d("CustomPushManager", "binderDied: ");
        }
    }
}
