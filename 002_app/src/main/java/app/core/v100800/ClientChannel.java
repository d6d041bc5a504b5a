package app.core.v100800;

import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import app.core.ChannelCallback;
import app.core.ChannelTask;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The lower end of a message channel: binds the peer app's channel service and talks to it
 * through Messengers. Its HandlerThreadCompat (type 0) runs open, send and delivery on the
 * channel's own thread; the channel tasks in channels hear what arrives. Status: 0 idle,
 * 1 binding, 2 open, 3 closed.
 */
public final class ClientChannel {
    public static final AtomicLong sequence = new AtomicLong();

    public final Context context;
    public final DccEventTarget eventTarget;
    public final ChannelParams params;
    public final String channelType;
    public final String clientId;
    public final ServiceConnectionAdapter connection = new ServiceConnectionAdapter(4, this);
    public final ConcurrentHashMap<ChannelTask, Boolean> channels = new ConcurrentHashMap<>();
    public final HandlerThread handlerThread;
    public final HandlerThreadCompat handler;
    public volatile int status;
    public Messenger messenger;

    public final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            reportError(3, "channel service died");
            close(3, "channel service died", false, null);
        }
    };

    public ClientChannel(Context context, DccEventTarget eventTarget, ChannelParams params, String channelType) {
        this.context = context;
        this.eventTarget = eventTarget;
        this.params = params;
        this.channelType = channelType;
        this.clientId = params.packageName + "-" + sequence.incrementAndGet();
        this.handlerThread = new HandlerThread("ClientChannel");
        this.handlerThread.start();
        this.handler = new HandlerThreadCompat(this, handlerThread.getLooper(), 4);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isReleased() {
        return status == 3;
    }

    public static void bindSuccess(Context context, Intent intent) {
        Log.d("ClientChannel", "bound " + intent.getPackage() + " from " + context.getPackageName());
    }

    /** Reports the error to every channel task; the channel stays as it is. */
    public void reportError(int code, String message) {
        Log.w("ClientChannel", "error " + code + ": " + message);
        for (ChannelTask task : new ArrayList<>(channels.keySet())) {
            task.onError(code, message);
        }
    }

    public void failWith(int code, String message) {
        reportError(code, message);
        close(code, message, false, null);
    }

    /** Hands a message to the peer; false when the channel has no peer or the send fails. */
    public boolean enqueue(Message message) {
        Messenger peer = messenger;
        if (peer == null) {
            return false;
        }
        try {
            peer.send(message);
            return true;
        } catch (RemoteException e) {
            reportError(4, e.getMessage());
            return false;
        }
    }

    /** The peer's format for opening a named sub-channel is not in the tree: every open fails. */
    public boolean openChannel(String channelName, int id, boolean flag) {
        Log.w("ClientChannel", "openChannel " + channelName + " not supported");
        return false;
    }

    /** Peer answered the handshake: the channel is open. */
    public void onOpened() {
        setStatus(2);
        for (ChannelTask task : new ArrayList<>(channels.keySet())) {
            task.onOpen();
        }
    }

    /**
     * Unbinds the peer and ends the channel thread; each channel task hears the close. The peer's
     * close message format is not in the tree, so notifyPeer sends nothing.
     */
    public void close(int code, String reason, boolean notifyPeer, ChannelCallback callback) {
        if (status == 3) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        int previous = status;
        setStatus(3);
        Messenger peer = messenger;
        messenger = null;
        if (peer != null) {
            try {
                peer.getBinder().unlinkToDeath(deathRecipient, 0);
            } catch (java.util.NoSuchElementException e) {
                // linkToDeath failed when the peer connected: nothing to unlink
            }
        }
        if (previous != 0) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                Log.w("ClientChannel", "unbind: " + e.getMessage());
            }
        }
        handlerThread.quitSafely();
        for (ChannelTask task : new ArrayList<>(channels.keySet())) {
            task.onClose(code, reason);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
