package org.brivirel.runtime;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;

/**
 * A bound service that takes requests as Messages through a Messenger. With the caller check on,
 * only messages sent from this app's own uid (its own processes) are accepted (a); any other is
 * rejected (b). With it off every message is accepted.
 */
public abstract class PermissionEnhanceService extends Service {

    public final boolean checkCaller;
    public final Messenger messenger;

    public PermissionEnhanceService(boolean checkCaller) {
        this.checkCaller = checkCaller;
        this.messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (isAccepted(msg)) {
                    a(msg);
                } else {
                    b(msg);
                }
            }
        });
    }

    public boolean isAccepted(Message msg) {
        return !checkCaller || msg.sendingUid == Process.myUid();
    }

    /** A message from an accepted caller. */
    public abstract void a(Message msg);

    /** A message from a caller the check refused. */
    public abstract void b(Message msg);

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
