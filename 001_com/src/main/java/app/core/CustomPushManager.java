/*
 * Talks to PushManagerService through a bound-service Messenger and turns its replies into
 * Callback responses. Outgoing messages carry the appId and this app's package in a Bundle, with
 * what set to register, unregister or subscribe. Replies arrive on a Handler and are routed by
 * what to the register, unregister or message paths. Calls made before the connection exists are
 * queued in pendingTasks and replayed on an IO executor once connected, and the last subscription
 * is then resent. When the service binder dies, state is reset and binding starts again.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.oms.push.PushManagerService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.common.executors.Executors;
import org.brivirel.runtime.Runtime;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomPushManager {

    /**
     * Codes the default handler reads from incoming messages: 0 for a pushed message, 1 for a
     * register result, 2 for an unregister result.
     */
    public static final int whatMessageReceived = 0;
    public static final int whatRegisterResult = 1;
    public static final int whatUnregisterResult = 2;
    public static final String logTag = "CustomPushManager";
    /**
     * Codes put on outgoing messages to the service; 1 and 2 equal the incoming result codes in
     * value but form a separate set.
     */
    public static final int whatRegister = 1;
    public static final int whatUnregister = 2;
    public static final int whatSubscribe = 3;

    public @Nullable
    Handler handler;

    /**
     * Only one register and one unregister request is tracked. Each is cleared after its result is
     * delivered, and a second call before the reply replaces the first, whose callback this class
     * then never calls.
     */
    public @Nullable
    Request registerRequest;
    public @Nullable
    Request unregisterRequest;
    public static final String appIdKey = "appId";
    public static final String callingPkgKey = "callingPkg";
    public static final String codeKey = "code";
    public static final String regIdKey = "regId";
    public static final String dataKey = "data";
    public static final String messageIdKey = "messageId";
    public static final String timeStampKey = "timeStamp";

    public @Nullable
    Callback messageCallback;

    public @Nullable
    Messenger serviceMessenger;
    public @Nullable
    Messenger replyMessenger;

    public @Nullable
    PushMessageReceiver receiver;
    /**
     * 0 means not bound, 1 a bind has been requested, 2 connected; bindPushService only starts a
     * bind from 0.
     */
    public int bindState = 0;
    /**
     * Last subscribed appId; while messageCallback is also set, every new connection resends the
     * subscription for it.
     */
    public @Nullable
    String pendingAppId;
    // Tasks queued until the push service is connected
    public final List<Runnable> pendingTasks = new CopyOnWriteArrayList<>();
    /**
     * Lives on the manager rather than the receiver, so only one receiver registration is tracked
     * at a time.
     */
    public boolean receiverRegistered = false;

    public static CustomPushManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Listens for the action built from the appId plus ".action.PUSH_MESSAGE_RECEIVED". It reads
     * nothing from the intent; pushed data reaches callbackMessage through handler messages with
     * what 0.
     */
    public class PushMessageReceiver extends BroadcastReceiver {
        public final String appId;
        public PushMessageReceiver(String appId) {
            this.appId = appId;
        }

        public void register() {
            if (receiverRegistered) {
                return;
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(this.appId + ".action.PUSH_MESSAGE_RECEIVED");
            // From Android O the overload with flags is used, and RECEIVER_EXPORTED lets
            // broadcasts from other apps reach the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Runtime.getInstance().getContext().registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
            } else {
                Runtime.getInstance().getContext().registerReceiver(this, filter);
            }
            receiverRegistered = true;
        }

        public final void unregister() {
            if (!receiverRegistered) {
                return;
            }
            receiverRegistered = false;
            Runtime.getInstance().getContext().unregisterReceiver(this);
        }

        // A received push message makes sure the push service is bound
        @Override
        public void onReceive(Context context, Intent intent) {
            bindPushService();
        }
    }

    /**
     * Neither sets a handler nor binds. setHandler should run before bindPushService, because
     * onServiceConnected wraps the handler field in the reply Messenger.
     */
    public CustomPushManager() {
    }

    public CustomPushManager(@Nullable Handler handler) {
        setHandler(handler);
        bindPushService();
    }

    /**
     * A null argument installs a main-looper handler that expects a Bundle in msg.obj and routes
     * on what. A supplied handler is used as it is, so it must route replies itself for any
     * callback to fire.
     */
    public void setHandler(@Nullable Handler handler) {
        if (null == handler) {
            this.handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Bundle bundle = (Bundle)msg.obj;
                    if (null == bundle) {
                        LogUtility.e(logTag, "handleMessage: bundle is null");
                        return;
                    }

                    if (msg.what == whatMessageReceived) {
                        deliverMessage(bundle);
                    } else if (msg.what == whatRegisterResult) {
                        handleRegisterResult(bundle);
                    } else if (msg.what == whatUnregisterResult) {
                        handleUnregisterResult(bundle);
                    }
                }
            };
        } else {
            this.handler = handler;
        }
    }

    void deliverMessage(Bundle bundle) {
        callbackMessage(bundle);
    }

    /**
     * Repeated calls while binding or connected do nothing. BIND_AUTO_CREATE starts the service if
     * it is not running.
     */
    public void bindPushService() {
        if (0 != bindState) {
            return;
        }
        bindState = 1;

        Context context = Runtime.getInstance().getContext();
        Intent intent = new Intent(context, PushManagerService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        Log.d(logTag, "bindService: " );
    }

    /**
     * Runs on a binder thread when the service process dies. Calling onServiceDisconnected
     * directly resets bindState to 0 and drops both messengers, which lets the following
     * bindPushService start a fresh bind.
     */
    public final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            serviceConnection.onServiceDisconnected(null);
            bindPushService();
            Log.d(logTag, "binderDied: " );
        }
    };

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(logTag, "onServiceConnected: " );
            bindState = 2;

            serviceMessenger = new Messenger(service);
            // The service answers through this messenger, so replies run on the handler's thread.
            replyMessenger = new Messenger(handler);
            try {
                service.linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Queued tasks are replayed off the main thread, where this callback runs.
            Executors.io().execute(this::runPendingTasks);
        }

        // Holds the pendingTasks lock while replaying. Each task calls register, unregister or
        // subscribe again, which now sees serviceMessenger set and sends at once. The subscription
        // is then resent whenever a callback is still held, which restores it after a reconnect;
        // if a queued subscribe has just run, subscribe goes out twice.
        public final void runPendingTasks() {
            synchronized (pendingTasks) {
                for (Runnable r : pendingTasks) {
                    r.run();
                }
                pendingTasks.clear();
            }

            if (null != messageCallback && !TextUtils.isEmpty(pendingAppId)) {
                sendMessage(pendingAppId, whatSubscribe);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(logTag, "onServiceDisconnected: " );
            bindState = 0;

            serviceMessenger = null;
            replyMessenger = null;
        }
    };

    void handleRegisterResult(Bundle bundle) {
        processRegisterResult(bundle);
    }

    void handleUnregisterResult(Bundle bundle) {
        processUnregisterResult(bundle);
    }

    /**
     * Without a connection the call is wrapped in a task that repeats this same method after
     * onServiceConnected; the request is stored only when the message is actually sent.
     */
    public void register(String appId, Request request) {
        if (null != serviceMessenger) {
            registerRequest = request;
            sendMessage(appId, whatRegister);
        } else {
            synchronized (pendingTasks) {
                pendingTasks.add(new Runnable() {
                    @Override
                    public void run() {
                        register(appId, request);
                    }
                });
            }
        }
    }

    public void unregister(String appId, @Nullable Request request) {
        if (null != serviceMessenger) {
            unregisterRequest = request;
            sendMessage(appId, whatUnregister);
        } else {
            synchronized (pendingTasks) {
                pendingTasks.add(new Runnable() {
                    @Override
                    public void run() {
                        unregister(appId, request);
                    }
                });
            }
        }
    }

    public void clearRequests() {
        registerRequest = null;
        unregisterRequest = null;
    }

    /**
     * The reply messenger is attached so the service can answer through the handler. Any exception
     * is caught, including a null serviceMessenger after a disconnect. Register and unregister
     * then get a code of -1, while a failed subscribe is only logged.
     */
    public final void sendMessage(String appId, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        Bundle bundle = new Bundle();
        bundle.putString(appIdKey, appId);
        bundle.putString(callingPkgKey, AppUtil.getAppContext().getPackageName());
        msg.obj = bundle;
        msg.replyTo = replyMessenger;
        try {
            serviceMessenger.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // A send that failed gets no reply, so its waiting request is answered with an error.
            Bundle failed = new Bundle();
            failed.putInt(codeKey, -1);
            if (what == whatRegister) {
                processRegisterResult(failed);
            } else if (what == whatUnregister) {
                processUnregisterResult(failed);
            }
        }
    }

    /**
     * Without registerRequest or its callback the result is dropped and the request is kept.
     * Bundle.getInt returns 0 for a missing code, so a reply without one counts as success and
     * answers a JSON object holding regId. Any other code, such as the -1 from sendMessage,
     * answers Response.ERROR.
     */
    public final void processRegisterResult(Bundle bundle) {
        if (null == registerRequest) {
            LogUtility.e(logTag, "Register result: mRequest is null");
            return;
        }

        if (null == registerRequest.getCallback()) {
            LogUtility.e(logTag, "Register result: callback is null");
            return;
        }

        String regId = bundle.getString(regIdKey);
        int code = bundle.getInt(codeKey);

        if (0 == code) {
            JSONObject result = new JSONObject();
            try {
                result.put(regIdKey, regId);
            } catch (JSONException e) {
                LogUtility.e(logTag, "push subscribe failed", e);
            }
            registerRequest.getCallback().callback(new Response(result));
        } else {
            LogUtility.e(logTag, "onRegister: callback error, code = " + code);
            registerRequest.getCallback().callback(Response.ERROR);
        }

        registerRequest = null;
    }

    /**
     * Follows the register path: code 0 answers Response.SUCCESS and any other code
     * Response.ERROR. The request is cleared only after a callback has been made.
     */
    public final void processUnregisterResult(Bundle bundle) {
        int code = bundle.getInt(codeKey);

        if (null == unregisterRequest) {
            LogUtility.e(logTag, "Unregister result: mRequest is null");
            return;
        }
        if (null == unregisterRequest.getCallback()) {
            LogUtility.e(logTag, "Unregister result: callback is null");
            return;
        }
        if (0 == code) {
            unregisterRequest.getCallback().callback(Response.SUCCESS);
        } else {
            unregisterRequest.getCallback().callback(Response.ERROR);
        }
        unregisterRequest = null;
    }

    /**
     * The receiver is created and registered only on the first connected subscribe, using that
     * call's appId. Later calls keep it and only update pendingAppId and messageCallback before
     * sending.
     */
    public void subscribe(final String appId, @Nullable final Callback callback) {
        if (null != serviceMessenger) {
            pendingAppId = appId;
            messageCallback = callback;
            if (null == receiver) {
                receiver = new PushMessageReceiver(appId);
                receiver.register();
            }
            sendMessage(appId, whatSubscribe);
        } else {
            synchronized (pendingTasks) {
                pendingTasks.add(new Runnable() {
                    @Override
                    public void run() {
                        subscribe(appId, callback);
                    }
                });
            }
        }
    }

    /**
     * Clearing the callback also stops runPendingTasks from resubscribing after a reconnect;
     * pendingAppId is left as it is.
     */
    public void stopListening() {
        this.messageCallback = null;
        if (null != receiver) {
            receiver.unregister();
        }
    }

    /**
     * Messages with empty or missing data, or arriving while no callback is set, are dropped.
     * JSONObject.put with a null value removes the mapping, so a null messageId leaves that key
     * out.
     */
    public final void callbackMessage(Bundle bundle) {
        String data = bundle.getString(dataKey);
        String messageId = bundle.getString(messageIdKey);
        if (!TextUtils.isEmpty(data) && null != messageCallback) {
            JSONObject result = new JSONObject();
            try {
                result.put(dataKey, data);
                result.put(messageIdKey, messageId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            messageCallback.callback(new Response(result));
        }
    }

    /**
     * Holder idiom: the instance is created when this class is first initialised, which
     * getInstance triggers, and class initialisation runs only once.
     */
    public static class InstanceHolder {
        public static final CustomPushManager instance = new CustomPushManager(null);

        private InstanceHolder() {
        }

        public static CustomPushManager getInstance() {
            return instance;
        }
    }
}
