/*
 * Bound service that accepts preload requests over a Messenger. A client sends a message whose
 * what is MSG_PRELOAD and whose bundle holds the URI, source type and calling package. The handler
 * passes the request to a preload task from the preload manager. When the task calls back, the
 * handler replies to the sender's replyTo with the same what and arg2, the result code in arg1 and
 * the message under the result key. An empty source type or calling package falls back to a
 * default.
 */
package org.brivirel.dispatch.preload;

import app.core.PreloadCallbacks;
import app.core.PreloadManager2;
import app.core.PreloadTask;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;

import java.util.HashMap;
import java.util.Map;

public class PreloadService extends Service {

    public static final String TAG = "PreloadService";
    public static final String KEY_URI = "uri";
    public static final String KEY_CALLING_PKG = "calling_pkg";
    public static final String KEY_SOURCE_TYPE = "sourceType";
    public static final String KEY_RESULT = "result";

    /**
     * Static entry point the handler uses to reach the instance's preload method.
     */
    public static void invokePreload(PreloadService service, String uri,
            PreloadCallbacks.Callback2 callback, String sourceType, String callingPkg) {
        service.preload(uri, callback, sourceType, callingPkg);
    }

    public static final int MSG_PRELOAD = 0x01;


    /**
     * Non-static inner class, so it can pass PreloadService.this. It runs on the looper of the
     * thread that constructed the service.
     */
    @SuppressLint("HandlerLeak")
    public class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PRELOAD) {
                Bundle data = msg.getData();
                String uri = data.getString(KEY_URI);
                final String sourceType = data.getString(KEY_SOURCE_TYPE);
                final String callingPkg = data.getString(KEY_CALLING_PKG);
                // A request without a URI is dropped, and no reply is sent.
                if (TextUtils.isEmpty(uri)) {
                    LogUtility.w(TAG, "empty uri");
                    return;
                }

                // replyTo and arg2 are copied into finals because the Message may be recycled
                // after handleMessage returns, while the callback may run later.
                final Messenger replyMessenger = msg.replyTo;
                final int requestArg = msg.arg2;
                invokePreload(PreloadService.this, uri,
                        (result, message) -> {
                            // Without a replyTo, the result is only logged as having nowhere to
                            // go.
                            if (replyMessenger == null) {
                                LogUtility.w(TAG, "messenger is null");
                                return;
                            }
                            // A failed send, for example to a client that has died, is silently
                            // ignored.
                            try {
                                Message reply = Message.obtain();
                                reply.what = PreloadService.MSG_PRELOAD;
                                Bundle replyData = reply.getData();
                                replyData.putString(PreloadService.KEY_RESULT, message);
                                reply.setData(replyData);
                                // The request's arg2 is echoed back, so the client can match this
                                // reply to its request.
                                reply.arg2 = requestArg;
                                reply.arg1 = result;
                                replyMessenger.send(reply);
                            } catch (RemoteException ignore) {
                            }
                        },
                        sourceType, callingPkg);
            } else {
                LogUtility.e(TAG, "unknown message:" + msg);
            }
        }
    }

    /**
     * Target we publish for clients to send messages to IncomingHandler.
     */
    public final Messenger messenger;

    /**
     * The messenger is created once per service instance, and every binding shares it.
     */
    public PreloadService() {
        messenger = new Messenger(new IncomingHandler());
    }

    public final void preload(String uri, PreloadCallbacks.Callback2 callback,
            String sourceType, String callingPkg) {

        PreloadTask task = PreloadManager2.getInstance().getTask(uri, null);

        // An empty calling package defaults to this app's own package name, and an empty source
        // type defaults to sdkPreload.
        String cpkg =
                TextUtils.isEmpty(callingPkg) ? AppUtil.getAppContext().getPackageName()
                        : callingPkg;
        String type =
                TextUtils.isEmpty(sourceType) ? "sdkPreload"
                        : sourceType;
        Context context = AppUtil.getAppContext();
        Map<String, String> extra = new HashMap<>();
        extra.put("EXTRA_SOURCE_TYPE", type);
        // The chosen source type travels in extra under EXTRA_SOURCE_TYPE, while sdkPreload is
        // also passed as a fixed argument. The callback is forwarded unchanged, so the reply goes
        // out whenever the task invokes it.
        task.onReceive(context, uri, null, extra, null,
                null, cpkg, System.currentTimeMillis(),
                "sdkPreload", callback);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Clients reach the service only through this messenger's binder.
        return messenger.getBinder();
    }
}
