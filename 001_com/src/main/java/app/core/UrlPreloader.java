/*
 * Singleton client that binds to PreloadService in this app's package and sends it preload
 * requests through a Messenger. Each request carries the callback's hashCode in arg2. The
 * service's reply comes back to MessageHandler, which looks the callback up by that key and
 * invokes it. Requests made before the binding completes are wrapped as retry tasks: on the main
 * thread they wait in pendingTasks until onServiceConnected runs them, and on other threads they
 * are posted to the handler. If the service process dies, every waiting callback fails with code 2
 * and the client binds again.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.nearme.instant.common.utils.LogUtility;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.dispatch.preload.PreloadService;

public class UrlPreloader {

    public static final int MSG_PRELOAD = 1;
    public static final String TAG = "PreloadManager";
    public final Context appContext;
    /**
     * Pending callbacks keyed by callback hashCode. Every access synchronizes on this array,
     * because replies, send failures and binder death touch it from different threads. Two
     * callbacks with equal hashes overwrite each other.
     */
    public final SparseArray<PreloadCallbacks.Callback2> callbacks;
    public final MessageHandler handler;
    public final IBinder.DeathRecipient deathRecipient;
    public final ServiceConnection serviceConnection;
    public Messenger clientMessenger;
    public Messenger serviceMessenger;
    /**
     * Copy-on-write, so the loop in onServiceConnected iterates a snapshot even if tasks are added
     * during it.
     */
    public List<Runnable> pendingTasks;
    public static final int STATE_UNBOUND = 0;
    public static final int STATE_BINDING = 1;
    public static final int STATE_BOUND = 2;
    /**
     * bindService acts only from STATE_UNBOUND, so it never starts a second bind while one is in
     * progress or established.
     */
    public int connectionState = STATE_UNBOUND;

    public static class ManagerHolder {
        public static UrlPreloader INSTANCE = new UrlPreloader();

        private ManagerHolder() {
        }

        public static UrlPreloader getInstance() {
            return INSTANCE;
        }
    }

    public static UrlPreloader getInstance() {
        return UrlPreloader.ManagerHolder.getInstance();
    }

    /**
     * If the constructing thread has no Looper, MessageHandler is bound to the main Looper instead,
     * because replies need a Looper that runs. Otherwise the instance is created on first
     * getInstance, so that caller's thread decides which thread replies arrive on.
     */
    private UrlPreloader() {
        appContext = org.brivirel.runtime.Runtime.getInstance().getContext();
        if (Looper.myLooper() == null) {
            handler = new MessageHandler(Looper.getMainLooper());
        } else {
            handler = new MessageHandler();
        }
        callbacks = new SparseArray<>();
        pendingTasks = new CopyOnWriteArrayList<>();
        deathRecipient =
            new IBinder.DeathRecipient() {

                @Override
                public void binderDied() {
                    // Resets the state to STATE_UNBOUND and drops both messengers first. Without
                    // this, bindService below would see a non-unbound state and do nothing.
                    serviceConnection.onServiceDisconnected(null);
                    handler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                synchronized (callbacks) {
                                    for (int index = 0; index < callbacks.size(); index++) {
                                        PreloadCallbacks.Callback2 callback = callbacks.valueAt(index);
                                        if (callback != null) {
                                            // Code 2 is the failure code used throughout this
                                            // class: invalid URLs, send errors and service death
                                            // all use it.
                                            callback.onResult(2, "service disconnected");
                                        }
                                    }
                                    callbacks.clear();
                                }
                            }
                        });
                    bindService(appContext, serviceConnection);
                }
            };
        serviceConnection =
            new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    connectionState = STATE_BOUND;
                    // The messengers are set before the queued tasks run, because each task
                    // re-enters sendMessage, which takes the send branch only when
                    // serviceMessenger is non-null.
                    serviceMessenger = new Messenger(service);
                    clientMessenger = new Messenger(handler);
                    try {
                        service.linkToDeath(deathRecipient, 0);
                    } catch (RemoteException e) {

                    }
                    for (Runnable task : pendingTasks) {
                        task.run();
                    }
                    pendingTasks.clear();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    connectionState = STATE_UNBOUND;
                    serviceMessenger = null;
                    clientMessenger = null;
                }
            };
        bindService(appContext, serviceConnection);
    }

    public final void bindService(Context context, ServiceConnection connection) {
        if (connectionState == STATE_UNBOUND) {
            connectionState = STATE_BINDING;
            Intent intent = new Intent(context, PreloadService.class);
            // Restricts the intent to this app's own package.
            intent.setPackage(context.getPackageName());
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    public void preload(String appUrl, PreloadCallbacks.Callback2 callback) {
        preloadWithSource(appUrl, callback, "sdkPreload", "");
    }

    public void preloadWithSource(
        String appUrl, PreloadCallbacks.Callback2 callback, String key, String pkgName) {
        CardStatParamsHelper.ParsedUri uri = CardStatParamsHelper.parse(appUrl);
        // A URL whose parsed package is empty fails at once with code 2, and nothing is sent.
        if (TextUtils.isEmpty(uri.getPackage())) {
            LogUtility.e(TAG, "invalid url");
            if (callback != null) {
                callback.onResult(2, "invalid url");
            }
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_PRELOAD;
        Bundle data = msg.getData();
        data.putString("uri", uri.getRawUri());
        data.putString("calling_pkg", pkgName);
        data.putString("sourceType", key);
        msg.setData(data);
        if (callback != null) {
            // The hash travels in arg2 and the service's reply is expected to echo it. Example: a
            // callback with hash 12345 is stored under 12345 and found again when a reply carries
            // arg2 12345.
            int hash = callback.hashCode();
            synchronized (callbacks) {
                callbacks.put(hash, callback);
            }
            msg.arg2 = hash;
        }
        sendMessage(msg);
    }

    public final void sendMessage(final Message msg) {
        // Not yet connected: the message is wrapped in a task that calls sendMessage again.
        if (serviceMessenger == null) {
            LogUtility.w(TAG, "mServiceMessenger is null");
            Runnable task =
                new Runnable() {
                    @Override
                    public void run() {
                        sendMessage(msg);
                    }
                };
            // On the main thread the task waits for onServiceConnected. Elsewhere it is posted to
            // the handler. If the handler's looper is not the main one, each run finds no
            // messenger and posts itself again until the connection exists.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                pendingTasks.add(task);
            } else {
                handler.post(task);
            }
        } else {
            try {
                // replyTo routes the service's answer back to MessageHandler.
                msg.replyTo = clientMessenger;
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                // A failed send removes the callback and reports the exception message with code
                // 2, so the callback does not wait for a reply that cannot come.
                if (msg.what == MSG_PRELOAD) {
                    PreloadCallbacks.Callback2 callback;
                    synchronized (callbacks) {
                        callback = callbacks.get(msg.arg2);
                        callbacks.remove(msg.arg2);
                    }
                    if (callback != null) {
                        callback.onResult(2, e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Runs on the looper chosen in the UrlPreloader constructor. The no-argument form uses the
     * current thread's Looper, which that constructor checks exists.
     */
    @SuppressLint("HandlerLeak")
    public class MessageHandler extends Handler {

        public MessageHandler() {
            super();
        }

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            // In a reply, arg1 carries the result code, arg2 the callback key and the data bundle
            // an optional "result" string. The callback is removed before it is invoked, so each
            // callback fires at most once.
            if (msg.what == MSG_PRELOAD) {
                PreloadCallbacks.Callback2 callback;
                synchronized (callbacks) {
                    callback = callbacks.get(msg.arg2);
                    callbacks.remove(msg.arg2);
                }
                if (callback != null) {
                    Bundle data = msg.getData();
                    String result = data != null ? data.getString("result") : null;
                    callback.onResult(msg.arg1, result);
                }
            } else {
                // Any other message code is only logged.
                LogUtility.e(TAG, "unknown message:" + msg);
            }
        }
    }
}
