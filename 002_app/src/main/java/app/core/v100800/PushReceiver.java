package app.core.v100800;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Listens for the app's broadcast "<appId>.action.PUSH_MESSAGE_RECEIVED" and only makes sure the push
 * service is bound; the message itself arrives through the service's messenger.
 */
public final class PushReceiver extends BroadcastReceiver {
    public final CustomPushManager manager;
    public final String appId;
    public boolean registered;

    public PushReceiver(CustomPushManager manager, String appId) {
        this.manager = manager;
        this.appId = appId;
    }

    public final void register() {
        if (manager.receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter(appId + ".action.PUSH_MESSAGE_RECEIVED");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextHolder.getContext().registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            ContextHolder.getContext().registerReceiver(this, filter);
        }
        manager.receiverRegistered = true;
        registered = true;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        manager.bindService3();
    }
}
