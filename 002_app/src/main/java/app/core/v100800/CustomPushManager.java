/*
 * Manages push registration for keys through a remote service, reached by binding with an explicit
 * intent and messaging over a Messenger. While serviceMessenger is null, register, unregister and
 * callback calls are queued in pendingTasks. Once it is set, register and unregister requests are
 * stored per key as weak references and sent as messages 1 and 2, and callbacks are stored per key
 * and id and sent as message 3. dispatchRegisterResult and dispatchUnregisterResult take a key's
 * whole list out of its map and answer each request that is still reachable.
 */
package app.core.v100800;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

public final class CustomPushManager {
    /**
     * Maps a key to a map of callback id to Callback; compound updates synchronize on this map.
     */
    public final ConcurrentHashMap callbacks;
    public final CopyOnWriteArrayList pendingTasks;
    /**
     * Maps a key to a CopyOnWriteArrayList of WeakReference<Request> awaiting a register reply;
     * unregisterRequests has the same shape for unregister replies.
     */
    public final ConcurrentHashMap registerRequests;
    /**
     * Shared by every PushReceiver of this manager; unregisterCallback clears it when it
     * unregisters a receiver.
     */
    public boolean receiverRegistered;
    public final ConcurrentHashMap receivers;
    public final ConcurrentHashMap requests;
    public final ConcurrentHashMap unregisterRequests;
    /**
     * 0 until bindService3 first runs, then 1.
     */
    public int bindState = 0;
    public Messenger replyMessenger;
    public final ClientCallback messageHandler;
    public final ServiceConnectionAdapter serviceConnection;
    public final HandlerThreadCompat mainHandler;
    public Messenger serviceMessenger;

    public CustomPushManager() {
        this.pendingTasks = new CopyOnWriteArrayList();
        this.callbacks = new ConcurrentHashMap();
        this.requests = new ConcurrentHashMap();
        this.registerRequests = new ConcurrentHashMap();
        this.unregisterRequests = new ConcurrentHashMap();
        this.receiverRegistered = false;
        this.receivers = new ConcurrentHashMap();
        this.mainHandler = new HandlerThreadCompat(this, Looper.getMainLooper(), 5);
        this.messageHandler = new ClientCallback(4, this);
        this.serviceConnection = new ServiceConnectionAdapter(5, this);
        // Called last, since binding hands over serviceConnection, which must already be assigned.
        this.bindService3();
    }

    public static void dispatchRegisterResult(
            final CustomPushManager customPushManager,
            final String key,
            final Bundle bundle) {
        final List list;
        // Taking the list out under the lock means a register call arriving now starts a new list
        // rather than joining the one answered here.
        synchronized (customPushManager.registerRequests) {
            list = (List) customPushManager.registerRequests.remove(key);
        }
        if (list != null && !list.isEmpty()) {
            final Iterator iterator = list.iterator();
            // The lists are CopyOnWriteArrayList, so the iterator walks a snapshot and removing
            // entries inside the loop does not disturb it.
            while (iterator.hasNext()) {
                final WeakReference<Request> weakReference = (WeakReference) iterator.next();
                final Request request = weakReference.get();
                // A collected request, or one without a callback, is dropped without an answer.
                if (request == null || request.getCallback() == null) {
                    Logger2.info("CustomPushManager", "Register result: request or callback is null, remove");
                    list.remove(weakReference);
                } else {
                    final String regId = bundle.getString("regId");
                    final int code = bundle.getInt("code");
                    // Code 0 is success, and the callback gets a JSON object holding regId, for
                    // example {"regId":"r1"}; if put throws, the error is logged and the success
                    // is still sent. Any other code sends Response.ERROR.
                    if (code == 0) {
                        final JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("regId", regId);
                        } catch (final JSONException ex) {
                            Logger2.error("CustomPushManager", "push subscribe failed", ex);
                        }
                        CallbackResponses.sendSuccess(jsonObject, request.getCallback());
                    } else {
                        Logger2.info("CustomPushManager", "onRegister: callback error, code = " + code);
                        request.getCallback().callback(Response.ERROR);
                    }
                    list.remove(weakReference);
                }
            }
            return;
        }
        // Reached for a missing or empty list; nothing is answered.
        DebugLogger.logValue("Register result: list is null or empty: ", key, "CustomPushManager");
    }

    public static void dispatchUnregisterResult(
            final CustomPushManager customPushManager,
            final String key,
            final Bundle bundle) {
        final List list;
        synchronized (customPushManager.unregisterRequests) {
            list = (List) customPushManager.unregisterRequests.remove(key);
        }
        // Unlike the register path, an empty list falls through to the loop and simply answers
        // nobody.
        if (list == null) {
            DebugLogger.logValue("UnRegister result: list is null or empty: ", key, "CustomPushManager");
            return;
        }
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            final WeakReference<Request> weakReference = (WeakReference) iterator.next();
            final Request request = weakReference.get();
            if (request == null || request.getCallback() == null) {
                Logger2.info("CustomPushManager", "UnRegister result: request or callback is null");
                list.remove(weakReference);
                continue;
            }
            // Code 0 maps to Response.SUCCESS, anything else to Response.ERROR.
            if (bundle.getInt("code") == 0) {
                request.getCallback().callback(Response.SUCCESS);
            } else {
                request.getCallback().callback(Response.ERROR);
            }
            list.remove(weakReference);
        }
    }

    public final void bindService3() {
        // Binding starts at most once: the state is set to 1 before the bind call, so later calls,
        // including those made by registerRequest and unregisterRequest while unbound, return at
        // once.
        if (this.bindState != 0) {
            return;
        }
        this.bindState = 1;
        final Intent serviceIntent = new Intent();
        serviceIntent.setPackage("com.nearme.instant.platform");
        serviceIntent.setAction("com.nearme.instant.platform.action.PUSH");
        serviceIntent.addCategory("android.intent.category.DEFAULT");
        ContextHolder.getContext().bindService(serviceIntent, this.serviceConnection, 1);
        Log.d("CustomPushManager", "bindService: ");
    }

    public final void registerRequest(final String key, final Request request) {
        // Without a service messenger, the request is queued as PendingRequestTask type 0 and
        // binding is started; bindService3 does nothing if it already ran.
        if (this.serviceMessenger == null) {
            this.bindService3();
            this.pendingTasks.add(new PendingRequestTask(this, key, request, 0));
        } else {
            final ConcurrentHashMap registerRequests = this.registerRequests;
            synchronized (registerRequests) {
                List list;
                // Get-or-create under the lock, so two requests for one key share a list; the put
                // stores a newly created list and is harmless for an existing one.
                if ((list = (List) registerRequests.get(key)) == null) {
                    list = new CopyOnWriteArrayList();
                }
                // Held weakly, so a request no longer referenced elsewhere can be collected and is
                // then skipped when the reply arrives.
                list.add(new WeakReference<Object>(request));
                this.registerRequests.put(key, list);
            }
            // Sent outside the lock, after the request is recorded, so a reply already finds it in
            // the map.
            this.sendMessage(1, key);
        }
    }

    /**
     * Needs serviceMessenger to be set, and every caller here checks it first. The bundle carries
     * the key as appId and this app's package as callingPkg, and replyTo lets the service answer
     * through replyMessenger.
     */
    public final void sendMessage(final int what, final String key) {
        final Message message = Message.obtain();
        message.what = what;
        final Bundle bundle = new Bundle();
        bundle.putString("appId", key);
        bundle.putString("callingPkg", AppContext.get().getPackageName());
        message.obj = bundle;
        message.replyTo = this.replyMessenger;
        try {
            this.serviceMessenger.send(message);
        } catch (final RemoteException ex) {
            ex.printStackTrace();
            if (what == 1) {
                this.failWaitingRequests(this.registerRequests, key);
            } else if (what == 2) {
                this.failWaitingRequests(this.unregisterRequests, key);
            }
        }
    }

    /**
     * Removes the key's list under the lock, so a reply arriving later finds nothing, then sends
     * Response.ERROR to each request that is still reachable and has a callback.
     */
    private void failWaitingRequests(final ConcurrentHashMap waiting, final String key) {
        final List list;
        synchronized (waiting) {
            list = (List) waiting.remove(key);
        }
        if (list == null) {
            return;
        }
        for (final Object entry : list) {
            final Request request = ((WeakReference<Request>) entry).get();
            if (request != null && request.getCallback() != null) {
                request.getCallback().callback(Response.ERROR);
            }
        }
    }

    public final void unregisterCallback(final String key, final Integer id) {
        // An empty key skips the callback and receiver cleanup, but the id is still removed from
        // requests.
        if (!TextUtils.isEmpty(key)) {
            final ConcurrentHashMap callbacks = this.callbacks;
            synchronized (callbacks) {
                final Map map = (Map) this.callbacks.get(key);
                // A map that is already empty is dropped from callbacks; otherwise only the id is
                // removed. Removing the last id leaves an empty map in place, and the check below
                // then sees it empty: for map {7: cb} and id 7, the key's receiver is torn down
                // and the empty map stays until a later call drops it.
                if (id != null && map != null) {
                    if (map.isEmpty()) {
                        this.callbacks.remove(key);
                    } else {
                        map.remove(id);
                    }
                }
                if (map == null || map.isEmpty()) {
                    final PushReceiver receiver;
                    if ((receiver = (PushReceiver) this.receivers.get(key)) != null) {
                        final CustomPushManager manager = receiver.manager;
                        // Only the receiver that took the shared flag was registered.
                        if (manager.receiverRegistered && receiver.registered) {
                            Log.d("CustomPushManager", "unregisterReceiver: " + receiver.appId);
                            manager.receiverRegistered = false;
                            ContextHolder.getContext().unregisterReceiver(receiver);
                        }
                        // The receiver entry is dropped even when it was not unregistered from the
                        // context.
                        this.receivers.remove(key);
                    }
                }
            }
        }
        if (id != null) {
            final ConcurrentHashMap requests = this.requests;
            synchronized (requests) {
                this.requests.remove(id);
            }
        }
    }

    public final void registerCallback(final String key, final Callback callback, final Integer id) {
        // Without a service messenger, the callback is queued as a CallbackTask; unlike the
        // request methods, no binding is started here.
        if (this.serviceMessenger == null) {
            this.pendingTasks.add(new CallbackTask(this, key, callback, id));
        } else {
            final ConcurrentHashMap callbacks = this.callbacks;
            synchronized (callbacks) {
                Map map;
                // Get-or-create the key's id map under the lock; a repeated id replaces the
                // earlier callback.
                if ((map = (Map) this.callbacks.get(key)) == null) {
                    map = new ConcurrentHashMap();
                }
                map.put(id, callback);
                this.callbacks.put(key, map);
                // At most one PushReceiver per key, and it is registered before it is stored.
                if (!this.receivers.containsKey(key)) {
                    final PushReceiver receiver;
                    (receiver = new PushReceiver(this, key)).register();
                    this.receivers.put(key, receiver);
                }
            }
            // Message 3 is sent on every call, even when the key already had callbacks.
            this.sendMessage(3, key);
        }
    }

    public final void unregisterRequest(final String key, final Request request) {
        // Mirrors registerRequest with PendingRequestTask type 1, unregisterRequests and message
        // 2.
        if (this.serviceMessenger == null) {
            this.bindService3();
            this.pendingTasks.add(new PendingRequestTask(this, key, request, 1));
        } else {
            final ConcurrentHashMap unregisterRequests = this.unregisterRequests;
            synchronized (unregisterRequests) {
                List list;
                if ((list = (List) unregisterRequests.get(key)) == null) {
                    list = new CopyOnWriteArrayList();
                }
                list.add(new WeakReference<Object>(request));
                this.unregisterRequests.put(key, list);
            }
            this.sendMessage(2, key);
        }
    }
}
