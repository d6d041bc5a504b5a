/*
 * Tracks peers and sends notifications to them. register and unregister change the
 * peer-to-observer map under the lock and clear a cached array of peers. dispatch rebuilds that
 * array on demand and walks it outside the lock.
 */
package app.core.v100800;

import android.util.Log;

import java.nio.channels.NotYetConnectedException;
import java.util.HashMap;

public class PeerManager {
    public PeerRegistrationListener counter;
    public final HashMap observers = new HashMap<>();
    public ChromePeer[] snapshot;

    public final synchronized void register(ChromePeer peer) {
        // A peer already present is ignored, so it is never observed or counted twice.
        if (this.observers.containsKey(peer)) {
            return;
        }
        PeerObserver observer = new PeerObserver(this, peer);
        peer.observable.registerObserver(observer);
        this.observers.put(peer, observer);
        this.snapshot = null;
        PeerRegistrationListener listener = this.counter;
        if (listener != null) {
            // Going from 0 to 1 calls onFirstPeerRegistered before onPeerRegistered.
            if (listener.peerCount.incrementAndGet() == 1) {
                listener.onFirstPeerRegistered();
            }
            listener.onPeerRegistered(peer);
        }
    }

    public final synchronized boolean hasObservers() {
        return true ^ this.observers.isEmpty();
    }

    public final synchronized void unregister(ChromePeer peer) {
        if (this.observers.remove(peer) != null) {
            this.snapshot = null;
            PeerRegistrationListener listener = this.counter;
            if (listener != null) {
                // Dropping to 0 calls onLastPeerUnregistered before onPeerUnregistered.
                if (listener.peerCount.decrementAndGet() == 0) {
                    listener.onLastPeerUnregistered();
                }
                listener.onPeerUnregistered();
            }
        }
    }

    public final void dispatch(Object obj, String str) {
        ChromePeer[] peers;
        synchronized (this) {
            if (this.snapshot == null) {
                this.snapshot = (ChromePeer[]) this.observers.keySet().toArray(new ChromePeer[this.observers.size()]);
            }
            peers = this.snapshot;
        }
        // Peers added or removed during delivery do not change this loop, which uses the array
        // taken under the lock.
        for (ChromePeer peer : peers) {
            try {
                peer.sendNotification(str, obj);
            } catch (NotYetConnectedException e) {
                Log.println(Log.ERROR, "ChromePeerManager", "Error delivering data to Chrome\n" + ExceptionUtil.getStackTrace(e));
            }
        }
    }
}
