package app.core.v100800;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.nearme.instant.app.manager.BuiltInRpkParam;

import java.util.ArrayList;

/**
 * The cards' link to the platform's install service: its state, messenger, queued sends and
 * listeners are the ConstantValue ServiceConnectionAdapter kind 2 keeps. The service's action and
 * package are not in the tree: the intent names none, so it resolves to no service and callers take
 * their "service disabled" path.
 */
public final class PlatformInstallers {
    public static final PlatformInstallers instance = new PlatformInstallers();

    public final ConstantValue link = new ConstantValue();
    public final ArrayList<Object> listeners = link.listeners;

    public Intent getServiceIntent() {
        return new Intent();
    }

    /** Sends what with data (replies to replyTo): at once while bound, else after binding. */
    public void send(int what, Bundle data, Messenger replyTo) {
        Message message = Message.obtain(null, what);
        message.setData(data);
        message.replyTo = replyTo;
        Runnable task = () -> {
            try {
                link.messenger.send(message);
            } catch (RemoteException e) {
                Log.w("PlatformInstallers", "send failed", e);
            }
        };
        if (link.state.get() == 2) {
            task.run();
            return;
        }
        synchronized (link.pendingTasks) {
            link.pendingTasks.add(task);
        }
        if (link.state.compareAndSet(0, 1)) {
            try {
                AppContext.get().bindService(getServiceIntent(), new ServiceConnectionAdapter(2, link), Context.BIND_AUTO_CREATE);
            } catch (RuntimeException e) {
                link.state.set(0);
                Log.w("PlatformInstallers", "bind failed", e);
            }
        }
    }

    /** Asks the service to update a card to a newer version: what 3 (chosen here; an install is 2). */
    public void updateCard(int versionCode, BuiltInRpkParam builtInRpkParam, String pkg, String path, boolean force) {
        if (AppContext.get().getPackageManager().resolveService(getServiceIntent(), 0) == null) {
            Log.w("PlatformInstallers", "platform install service is disabled!");
            return;
        }
        Bundle data = new Bundle();
        data.putString("package", pkg);
        data.putString("path", path);
        data.putInt("versionCode", versionCode);
        data.putBoolean("force", force);
        data.putParcelable("builtInRpkParam", builtInRpkParam);
        send(3, data, null);
    }
}
