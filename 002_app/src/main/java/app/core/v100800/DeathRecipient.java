package app.core.v100800;

import android.os.IBinder;

/** Drops the CardServiceClient's service when the card process dies, so the next call fetches it again. */
public final class DeathRecipient implements IBinder.DeathRecipient {
    public final int mode;
    public final CardServiceClient client;

    public DeathRecipient(int mode, CardServiceClient client) {
        this.mode = mode;
        this.client = client;
    }

    @Override
    public final void binderDied() {
        synchronized (client) {
            client.service = null;
        }
    }
}
