/*
 * Runs callbacks for about a dozen unrelated components on Android message loops, choosing the
 * behaviour from a type code fixed at construction and casting the held target object to the class
 * that code expects. Senders call the usual Handler send and post methods. dispatchMessage
 * intercepts type 3, handleMessage routes every other type, and the larger groups go to private
 * helpers for channel, push, page and id messages. sendMessageAtTime adds timing for type 9 only.
 * The handler object itself holds no mutable state: what changes is the target's own fields, so
 * each message's effect depends on the order in which the looper delivers them.
 */
package app.core.v100800;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import app.core.ChannelCallback;
import app.core.ChannelTask;
import app.core.IdLogger;
import app.core.SystemOperationProvider;
import com.nearme.instant.card.R;
import com.nearme.spine.SkeletonDrawable;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.FutureTask;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.HybridRequest;
import org.brivirel.bridge.JSEngine;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.card.api.Card;
import org.brivirel.card.api.debug.CardDebugHost;
import org.brivirel.features.audio.AL;
import org.brivirel.features.audio.Audio;
import org.brivirel.features.video.Video;
import org.brivirel.inspector.InspectorImpl;
import org.brivirel.model.AppInfo;
import org.brivirel.render.Page;
import org.brivirel.render.RootView;
import org.brivirel.statistics.RuntimeStatisticsManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Handler class serves many owners. The pair handlerType and target decides, for every
 * message, which component is driven and how msg.what, arg1, arg2, obj and getData() are read.
 */
public class HandlerThreadCompat extends Handler {

    /**
     * Every branch casts this field to the class its handlerType implies, with no instanceof
     * check. A target that does not match the type given to the generic constructor fails with
     * ClassCastException on the first message, not at construction.
     */
    public final Object target;
    /**
     * Fixed for the handler's lifetime. Values 3 and 9 also change dispatchMessage and
     * sendMessageAtTime, and a value with no case falls through to the empty Handler default.
     */
    public final int handlerType;

    public static final int DEFAULT_WHAT = 0;

    /**
     * Nothing ties the target to the type here. The caller must pass an object whose class matches
     * the branch that type selects, and a looper whose thread may touch that object.
     */
    public HandlerThreadCompat(Object target, Looper looper, int type) {
        super(looper);
        this.handlerType = type;
        this.target = target;
    }

    /**
     * Type 13 handles frame draws. releaseSurface and runAndWait also post to this looper, so
     * render work and surface release run in queue order on one thread.
     */
    public HandlerThreadCompat(SkeletonView skeletonView, Looper looper) {
        super(looper);
        this.handlerType = 13;
        this.target = skeletonView;
    }

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper. It must therefore
     * be called on a thread that has one, or Handler throws at construction.
     */
    public HandlerThreadCompat(PositionReporter reporter) {
        super();
        this.handlerType = 11;
        this.target = reporter;
    }

    /**
     * As with the reporter constructor, this binds to the current thread's Looper, so picker
     * messages run on the thread that built the handler.
     */
    public HandlerThreadCompat(org.brivirel.widgets.view.picker.PickerColumnView picker) {
        super();
        this.handlerType = 10;
        this.target = picker;
    }

    /**
     * Pinned to the main looper whatever thread builds it, so add, remove, switch and clear
     * requests for the page manager run on the main thread.
     */
    public HandlerThreadCompat(PageManager manager) {
        super(Looper.getMainLooper());
        this.handlerType = 8;
        this.target = manager;
    }

    /**
     * Serves type 4 for a ClientChannel target. The codes are: 0 binds the remote service, 1 sends
     * a payload, 2 opens a named channel with a callback, 3 fans an incoming bundle out to
     * registered tasks, 4 opens a channel with id 1 and no callback, and 5 reports an error.
     */
    private void handleChannelMessage(Message msg) {
        switch (msg.what) {
            // Binding is accepted only from status 0. Any other status is reported with code 2 and
            // nothing is bound, so repeating an open on a channel already in progress is rejected
            // here.
            case 0:
                final ClientChannel channel = (ClientChannel) target;
                if (channel.status != 0) {
                    channel.reportError(2, "Fail to open channel, invalid status:" + channel.status);
                    break;
                }
                DccEventTarget eventTarget = channel.eventTarget;
                // setPackage makes the intent explicit, so resolveService and bindService only
                // consider the event target's own package.
                Intent intent = new Intent("org.brivirel.features.channel.action.BIND");
                intent.setPackage(eventTarget.packageName);
                // A null params object yields an empty extra rather than a NullPointerException,
                // and the FrozenUtil call then receives "".
                String extra = channel.params == null ? "" : channel.params.extra;
                String pkgName = eventTarget.packageName;
                Context context = channel.context;
                // Runs before the service lookup, so whatever it changes for that package is in
                // place when resolveService is called.
                FrozenUtil.unFreezeIfNeeded(context, pkgName, extra);
                // resolveService returns null when the package exposes no service for this action.
                // That case ends in failWith with code 7 and the status is left unchanged.
                ResolveInfo resolveInfo = context.getPackageManager().resolveService(intent, 0);
                if (resolveInfo != null) {
                    // The status leaves 0 before bindService is called. A second what 0 message
                    // queued meanwhile therefore fails the status check above rather than binding
                    // twice.
                    channel.setStatus(1);
                    try {
                        // A false return and a thrown exception both end in failWith with code 7.
                        // Only a true return calls ClientChannel.bindSuccess with the same context
                        // and intent.
                        boolean bSucc = context.bindService(intent, channel.connection, Context.BIND_AUTO_CREATE);
                        if (bSucc) {
                            ClientChannel.bindSuccess(context, intent);
                            Log.d("ClientChannel", "bind channel service return true");
                        } else {
                            channel.failWith(7, "channel service of " + eventTarget.packageName + " return false");
                        }
                        break;
                    } catch (Exception e) {
                        Log.e("ClientChannel", "channel service of " + eventTarget.packageName + " bind fail", e);
                        channel.failWith(7, "channel service of " + eventTarget.packageName + " bind fail exception");
                        break;
                    }
                } else {
                    channel.failWith(7, pkgName.concat(" does not support channel service"));
                    break;
                }
            // Sending requires status 2. Every rejection below leaves success false, so a non-null
            // callback always gets exactly one of onSuccess or onFail.
            case 1:
                MessageTask task = (MessageTask) msg.obj;
                ChannelCallback messageCallback = task.callback;
                ClientChannel messageChannel = (ClientChannel) target;
                ChannelPayload payload = task.payload;
                boolean success = false;
                if (messageChannel.status != 2) {
                    messageChannel.reportError(2, "Fail to send message, invalid status:" + messageChannel.status);
                } else {
                    // Strings are counted as two bytes per char
                    int dataSize;
                    // Only String and byte[] data are measured. Any other type, including null,
                    // counts as 0 and passes the size check. It is also not put into the bundle,
                    // so only the code and streams are sent.
                    if (payload.data instanceof String) {
                        dataSize = ((String) payload.data).length() * 2;
                    } else if (payload.data instanceof byte[]) {
                        dataSize = ((byte[]) payload.data).length;
                    } else {
                        dataSize = 0;
                    }
                    // The limit is 512 KiB and checked with a strict greater-than. For example, a
                    // 300000-char String counts as 600000 bytes and is rejected with code 5, while
                    // a byte array of exactly 524288 bytes passes.
                    if (dataSize > 524288) {
                        messageChannel.reportError(5, "Data size must less than 524288 but " + dataSize);
                    } else {
                        int streamSize = 0;
                        if (payload.streams != null) {
                            streamSize = payload.streams.size();
                        }
                        // At most 64 streams pass; 65 are rejected with code 5. A null stream list
                        // counts as zero.
                        if (streamSize > 64) {
                            messageChannel.reportError(5, "File count must less than 64 but " + streamSize);
                        } else {
                            // The outbound message is what 2, with the payload bundle nested under
                            // "content". The channel's enqueue receives it already fully built.
                            Bundle bundle = new Bundle();
                            Message message = Message.obtain();
                            message.what = 2;
                            Bundle payloadBundle = new Bundle();
                            payloadBundle.putInt("code", payload.code);
                            if (payload.data instanceof byte[]) {
                                payloadBundle.putByteArray("data", (byte[]) payload.data);
                            } else if (payload.data instanceof String) {
                                payloadBundle.putString("data", String.valueOf(payload.data));
                            }

                            if (payload.streams != null) {
                                // putParcelableArrayList needs an ArrayList, so the streams are
                                // copied into one. Later changes to payload.streams do not alter
                                // the bundle's list.
                                payloadBundle.putParcelableArrayList("streams", new ArrayList<Parcelable>(payload.streams));
                            }
                            bundle.putBundle("content", payloadBundle);
                            message.setData(bundle);
                            // The callback reports success only if the message was actually queued
                            // on the channel. Any rejection above ends in onFail instead.
                            if (messageChannel.enqueue(message)) {
                                success = true;
                            }
                        }
                    }
                }
                // Callbacks may be null. In that case the outcome is only visible through
                // reportError or enqueue's own effects.
                if (success) {
                    if (messageCallback != null) {
                        messageCallback.onSuccess();
                    }
                } else if (messageCallback != null) {
                    messageCallback.onFail();
                }
                break;
            // The callback result mirrors openChannel's boolean, using the request's channel name,
            // id and flag unchanged.
            case 2:
                ChannelRequest request = (ChannelRequest) msg.obj;
                ChannelCallback channelCallback = request.callback;
                ClientChannel channel2 = (ClientChannel) target;
                int id = request.id;
                boolean success1 = channel2.openChannel(request.channelName, id, request.flag);
                if (success1) {
                    if (channelCallback != null) {
                        channelCallback.onSuccess();
                    }
                } else if (channelCallback != null) {
                    channelCallback.onFail();
                }
                break;
            // Lets other threads route an error code and message to reportError on this handler's
            // thread.
            case 5:
                ChannelEventArgs remoteException = (ChannelEventArgs) msg.obj;
                ((ClientChannel) target).reportError(remoteException.code, remoteException.message);
                break;
            // Opens the channel named by msg.obj with id 1 and flag false. The boolean result is
            // ignored because no callback is involved.
            case 4:
                ClientChannel client2 = (ClientChannel) target;
                String channelName = (String) msg.obj;

                client2.openChannel(channelName, 1, false);
                break;
            // Converts a received bundle into one ChannelMessage per registered ChannelTask and
            // delivers it or parks it on that task.
            case 3:
                ClientChannel receiver2 = (ClientChannel) target;
                Bundle receivedBundle = (Bundle) msg.obj;
                ChannelPayload payload3 = null;
                // A null bundle leaves payload3 null. The loop below still runs but skips every
                // key, so nothing is delivered or queued.
                if (receivedBundle != null) {
                    payload3 = new ChannelPayload();
                    payload3.code = receivedBundle.getInt("code");
                    payload3.data = receivedBundle.get("data");
                    payload3.streams = receivedBundle.getParcelableArrayList("streams");
                }
                // Iterating over a HashSet copy of the keys means a task added or removed while
                // messages are delivered does not disturb this loop with a
                // ConcurrentModificationException.
                for (Object key : new HashSet<>(((AbstractMap<?, ?>) receiver2.channels).keySet())) {
                    ChannelTask listener = (ChannelTask) key;
                    if (listener != null && payload3 != null) {
                        ApplicationContext applicationContext = listener.applicationContext;
                        // A new message object is built per listener. Each task gets its own uris
                        // list made with its own ApplicationContext, even though code, data and
                        // streams are shared.
                        ChannelMessage channelMessage = new ChannelMessage(0);
                        channelMessage.code = payload3.code;
                        channelMessage.data = payload3.data;
                        channelMessage.streams = payload3.streams;
                        List streams = payload3.streams;
                        ArrayList<String> uris;
                        if (streams == null) {
                            uris = null;
                        } else {
                            uris = new ArrayList<>();
                            // Null descriptors become "" so uris stays index-aligned with streams.
                            // For example, streams [fd0, null, fd2] give uris [u0, "", u2].
                            for (ParcelFileDescriptor descriptor : (List<ParcelFileDescriptor>) streams) {
                                if (descriptor != null) {
                                    uris.add(applicationContext.getInternalUri(descriptor));
                                    continue;
                                }
                                uris.add("");
                            }
                        }
                        channelMessage.uris = uris;
                        Request onMessageRequest;
                        // The check for a registered "__onmessage" request and the queuing of the
                        // message happen under one lock, so code that registers under the same
                        // lock sees either the request or the queued message, never a gap.
                        synchronized (listener.lock) {
                            onMessageRequest = listener.callbackRequests.get("__onmessage");
                            if (onMessageRequest == null) {
                                // No receiver registered yet, keep the message for later delivery
                                listener.pendingMessages.add(channelMessage);
                                listener.hasPendingMessages = true;
                                // continue skips deliverMessage only for this listener. Remaining
                                // listeners are still processed with the same payload.
                                continue;
                            }
                        }
                        // Delivery happens outside the lock, so the callback work does not hold
                        // listener.lock.
                        ChannelTask.deliverMessage(onMessageRequest, channelMessage);
                    }
                }
                break;
        }
    }

    /**
     * Serves type 5 for a CustomPushManager. Every message must carry a Bundle with a non-empty
     * "appId", which selects the callbacks. Code 0 delivers data, 1 forwards a register result and
     * 2 an unregister result.
     */
    private void handlePushMessage(Message msg) {
        Bundle bundle = (Bundle) msg.obj;
        if (bundle == null) {
            Logger2.info("CustomPushManager", "handleMessage: bundle is null");
            return;
        }
        String pkgName = bundle.getString("appId");
        if (TextUtils.isEmpty(pkgName)) {
            Logger2.info("CustomPushManager", "handleMessage: appId is empty");
            return;
        }
        switch (msg.what) {
            case 0:
                CustomPushManager manager = (CustomPushManager) target;

                String data = bundle.getString("data");
                String messageId = bundle.getString("messageId");
                // An empty or missing "data" ends the message with no callback and no bookkeeping.
                if (!TextUtils.isEmpty(data)) {
                    Map<Integer, org.brivirel.bridge.Callback> callbacks;
                    // Only the lookup runs under manager.callbacks. The returned per-app map is
                    // iterated afterwards without that lock.
                    synchronized (manager.callbacks) {
                        callbacks = (Map<Integer, org.brivirel.bridge.Callback>) manager.callbacks.get(pkgName);
                    }
                    if (callbacks == null) {
                        DebugLogger.logValue("Empty callback map: ", pkgName, "CustomPushManager");
                        return;
                    }
                    JSONObject response = new JSONObject();
                    try {
                        response.put("data", data);
                        response.put("messageId", messageId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // manager.requests records, per callback key, the last messageId sent. A
                    // callback whose recorded id equals this messageId is skipped, so a message
                    // repeated with the same id reaches each callback once. For example, after key
                    // 7 receives "m1", a second "m1" is not sent to key 7.
                    for (Map.Entry<Integer, org.brivirel.bridge.Callback> entry : callbacks.entrySet()) {
                        Integer hashCode = entry.getKey();
                        org.brivirel.bridge.Callback callback = entry.getValue();
                        // The requests lock is held while callback.callback runs, so the check,
                        // the call and the record of the new id happen together for that key.
                        synchronized (manager.requests) {
                            String messageId2 = (String) manager.requests.get(hashCode);
                            if (!TextUtils.equals(messageId2, messageId)) {
                                callback.callback(new Response(response));
                                manager.requests.put(hashCode, messageId);
                            }
                        }
                    }
                    return;
                }
                return;

            case 1:
                CustomPushManager.dispatchRegisterResult((CustomPushManager) target, pkgName, bundle);
                return;

            case 2:
                CustomPushManager.dispatchUnregisterResult((CustomPushManager) target, pkgName, bundle);
                return;

        }
    }

    /**
     * Serves type 8. Codes 1 to 5 mean add, remove, switch to arg1, clear and remove by id. Any
     * other code does nothing.
     */
    private void handlePageMessage(Message msg) {
        int what = msg.what;
        if (what != 1) {
            if (what != 2) {
                if (what != 3) {
                    if (what != 4) {
                        if ((what == 5)) {
                            // Handle remove by id
                            PageManager manager = (PageManager) target;
                            int id = (Integer) msg.obj;

                            // When this runs off the main thread, the id is re-sent as what 5
                            // through manager.handlerThread and nothing else is done here.
                            if (!MainHandler2.isMainThread()) {
                                manager.handlerThread.obtainMessage(5, Integer.valueOf(id)).sendToTarget();
                            } else {
                                // An id with no page, for example an already removed one, is
                                // ignored.
                                Page page = manager.getPage(id);
                                if (page != null) {
                                    // The current page is not taken out of the list here.
                                    // switchToIndex(-1) is called instead and handles it.
                                    if (page == manager.getCurrentPage()) {
                                        manager.switchToIndex(-1);
                                    } else {
                                        // The listener is read once before the lock, and
                                        // onPageRemoved is called while manager.pages is still
                                        // locked.
                                        app.instant.engine.v100800.PageChangedListener listener = manager.listener;
                                        // Find in pages first
                                        synchronized (manager.pages) {
                                            // Matching is by identity. Breaking right after remove
                                            // avoids continuing an index loop over a list that
                                            // just shrank. The listener is told only when the page
                                            // was found in pages.
                                            for (int i = 0; i < manager.pages.size(); i++) {
                                                if (page == manager.pages.get(i)) {
                                                    manager.pages.remove(page);
                                                    if (listener != null) {
                                                        listener.onPageRemoved(page);
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        // Handle clear
                        PageManager manager = (PageManager) target;
                        manager.clearAll();

                    }

                } else {
                    // Handle switch
                    PageManager manager = (PageManager) target;
                    manager.switchToIndex(msg.arg1);

                }

            } else {
                // Handle remove
                PageManager manager = (PageManager) target;
                manager.removePage((Page) msg.obj);

            }

        } else {
            // handle add
            PageManager manager = (PageManager) target;
            manager.addPage((Page) msg.obj);
        }
    }

    /**
     * Serves type 12 for a StdIdHolder. Code 2 unbinds the service, 1 fetches and stores the id
     * named by "IdType", and 3 fetches without storing. Handler.handleMessage has an empty body,
     * so the super call adds nothing.
     */
    private void handleIdMessage(Message msg) {
        super.handleMessage(msg);
        // getData() returns an empty Bundle when none was set, so a message without data yields a
        // null idType rather than failing here.
        Bundle arg = msg.getData();
        int type = msg.what;
        String idType = arg.getString("IdType");
        // errCode only labels the failure passed to IdLogger.logError. It is not returned or
        // stored.
        String errCode = "";
        switch (type) {
            case 2:
                // The unbind runs under the holder's monitor and clears service. After that, codes
                // 1 and 3 log 1009 and return until service is set again.
                synchronized (target) {
                    try {
                        if (((StdIdHolder) target).service != null) {
                            // unbindService is called only when both context and connection exist,
                            // but service is cleared in any case, unless unbinding throws first.
                            if (((StdIdHolder) target).context != null && ((StdIdHolder) target).connection != null) {
                                ((StdIdHolder) target).context.unbindService(((StdIdHolder) target).connection);
                            }
                            ((StdIdHolder) target).service = null;
                        }
                    } catch (Exception e) {
                        errCode = "1010";
                        IdLogger.logError(errCode, e);
                    }
                }
                break;

            case 1:
                // Without a bound service, nothing is fetched and the lock is not notified.
                if (((StdIdHolder) target).service == null) {
                    Log.e("IDHelper", ((StdIdHolder) target).tag + " 1009");
                    break;
                }
                try {
                    // Fetch and store happen on this handler's thread. A thread waiting on
                    // holder.lock is woken by notify only after storeId returns. notify wakes one
                    // waiter, not all.
                    String id = ((StdIdHolder) target).fetchId(idType);
                    ((StdIdHolder) target).storeId(((StdIdHolder) target).context, idType, id);
                    synchronized (((StdIdHolder) target).lock) {
                        ((StdIdHolder) target).lock.notify();
                    }
                } catch (RemoteException e) {
                    // RemoteException and other exceptions get different codes (1005 and 1054) so
                    // the log shows whether the remote call or something else failed.
                    errCode = "1005";
                    IdLogger.logError(errCode, e);
                } catch (Exception e) {
                    errCode = "1054";
                    IdLogger.logError(errCode, e);
                }
                break;

            case 3:
                if (((StdIdHolder) target).service == null) {
                    Log.e("IDHelper", ((StdIdHolder) target).tag + " 1009");
                    break;
                }
                try {
                    ((StdIdHolder) target).fetchId(idType);

                    synchronized (((StdIdHolder) target).lock) {
                        ((StdIdHolder) target).lock.notify();
                    }
                } catch (RemoteException e) {
                    // Codes 1055 and 1056 mirror 1005 and 1054 for the fetch-only path.
                    errCode = "1055";
                    IdLogger.logError(errCode, e);
                } catch (Exception e) {
                    errCode = "1056";
                    IdLogger.logError(errCode, e);
                }
                break;
        }
    }

    /** Releases its skeleton view's EGL surface and context on the render thread, after what is queued there. */
    public final void releaseSurface() {
        // The method reference evaluates stateHolder at the moment of posting, so a later change
        // to the view's field does not change which helper is released.
        post(((SkeletonView) target).stateHolder::release);
    }

    /**
     * Blocks the caller until a RenderTask for the target view has run on this handler's thread.
     * It returns at once when that thread has died, since a task posted there would never run and
     * get() would wait forever. Calling it from the handler's own thread would wait on a task
     * queued behind the current one.
     */
    public final void runAndWait() {
        try {
            if (getLooper().getThread().isAlive()) {
                FutureTask<?> task = new FutureTask<>(new RenderTask((SkeletonView) target));
                post(task);
                // get() throws ExecutionException wrapping any failure of RenderTask, or
                // InterruptedException if the waiting thread is interrupted. Both are rethrown
                // unchanged below.
                task.get();
            }
        } catch (Throwable th) {
            // Rethrows the original Throwable without wrapping or declaring it, so callers see the
            // exact checked or unchecked exception. The throw keyword only lets the compiler see
            // that the method ends here.
            throw sneakyThrow(th);
        }
    }

    /**
     * For type 3 every message is handled here and never reaches the superclass. Runnables posted
     * to such a handler are not run, and handleMessage is not called. Other types keep the normal
     * Handler dispatch.
     */
    @Override
    public final void dispatchMessage(Message msg) {
        switch (handlerType) {
            case 3:
                switch (msg.what) {
                    // Code 1 starts playback, 2 pauses the current item and 3 calls
                    // setActive(true) on the controller.
                    case 1:
                        ((Audio) target).b.play();
                        break;
                    case 2: {
                        Audio audio2 = (Audio) target;
                        AudioPlaybackController controller2 = audio2.b;
                        String tag = controller2.tag;
                        AL.sTag(tag).d("pause");
                        AL.sTag(tag);
                        Objects.toString(controller2.currentItem);
                        Uri currentItem = controller2.currentItem;
                        // Pausing needs a current item and a play state other than 2. A repeated
                        // pause message therefore neither resends ACTION_PAUSE_ITEM nor fires
                        // "__onpause" a second time.
                        if (currentItem != null && controller2.playState != 2) {
                            controller2.playState = 2;
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("ACTION_ARGUMENT_CURRENT_ITEM", currentItem);
                            controller2.sendCustomAction(bundle, "ACTION_PAUSE_ITEM");
                            // The "__onpause" callback runs on the Audio object held by the
                            // stream-type selector's target, and only when that selector is set.
                            MediaAudioStreamType listener2 = controller2.audioIdentitySelector;
                            if (listener2 != null) {
                                ((Audio) listener2.target).runCallbackContext("__onpause", 2, Response.SUCCESS);
                            }
                        }
                        break;
                    }
                    case 3:
                        ((Audio) target).b.setActive(true);
                        break;
                }
                return;
            default:
                super.dispatchMessage(msg);
                return;
        }
    }

    /**
     * Routes by handlerType. Types 4, 5, 8 and 12 go to private helpers, the rest are handled
     * inline, and unknown types reach the empty Handler default.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (handlerType) {
            // Type 0 forwards a FlowEvent from msg.obj. Code 1 emits it at index arg1 and 2 emits
            // it plainly. Other codes are ignored.
            case 0: {
                Object obj = msg.obj;
                FlowEvent data = (FlowEvent) obj;
                switch (msg.what) {
                    case 1:
                        FlowEventSink sink = (FlowEventSink) target;
                        ((FlowEventDispatcher) sink).emitAt(data, msg.arg1);
                        break;
                    case 2:
                        ((FlowEventDispatcher) (FlowEventSink) target).emit(data);
                        break;
                }
                return;
            }
            // Type 1 updates player state. Code 0 applies a playback info, 1 changes playback
            // parameters and 2 reports an error. Any other code throws IllegalStateException.
            case 1: {
                PlayerInternal player2 = (PlayerInternal) target;
                switch (msg.what) {
                    case 0:
                        PlaybackInfo info = (PlaybackInfo) msg.obj;
                        // arg2 of -1 means no position discontinuity. Any other value is passed on
                        // as the discontinuity argument.
                        boolean positionDiscontinuity = msg.arg2 != -1;
                        // pendingOperations counts operations whose results have not come back.
                        // arg1 is how many this message covers, and only the update that brings
                        // the count to zero is applied. For example, with 2 pending, arg1 1 leaves
                        // 1 and the info is dropped, and the next arg1 1 reaches 0 and is applied.
                        player2.pendingOperations -= msg.arg1;
                        if (player2.pendingOperations == 0) {
                            // The value is Long.MIN_VALUE + 1. In that case the info is copied
                            // with a start of 0 and the same requested position, so
                            // applyPlaybackInfo never gets that value as a start.
                            if (info.startPositionUs == -9223372036854775807L) {
                                info = info.copyWithPeriodId(
                                        info.periodId, 0L, info.requestedPositionUs);
                            }
                            // The masking indexes and position drop to 0 only on a change to an
                            // empty timeline, meaning the old timeline was non-empty or a seek was
                            // pending.
                            if ((!player2.playbackInfo.timeline.isEmpty() || player2.seekInProgress)
                                    && info.timeline.isEmpty()) {
                                // Reset the masking position once the timeline has become empty
                                player2.periodIndex = 0;
                                player2.windowIndex = 0;
                                player2.positionUs = 0L;
                            }
                            // The reason is chosen from seekInProgress before that flag is
                            // cleared. Rebuffering is also captured before its reset, so
                            // applyPlaybackInfo sees the state from before this update.
                            int discontinuityReason = player2.seekInProgress ? 0 : 2;
                            boolean wasRebuffering = player2.rebuffering;
                            player2.seekInProgress = false;
                            player2.rebuffering = false;
                            player2.applyPlaybackInfo(
                                    info, positionDiscontinuity, msg.arg2, discontinuityReason, wasRebuffering, false);
                        }
                        break;
                    case 1:
                        PlaybackParameters playbackParameters = (PlaybackParameters) msg.obj;
                        // Listeners are told only when the parameters differ by equals, so
                        // resending the same parameters causes no callbacks.
                        if (!player2.playbackParameters.equals(playbackParameters)) {
                            player2.playbackParameters = playbackParameters;
                            for (Player.Listener listener : player2.listeners) {
                                listener.onPlaybackParametersChanged(playbackParameters);
                            }
                        }
                        break;
                    case 2:
                        ExoPlaybackException error = (ExoPlaybackException) msg.obj;
                        for (Player.Listener listener : player2.listeners) {
                            listener.onPlayerError(error);
                        }
                        break;
                    default:
                        throw new IllegalStateException();
                }
                return;
            }
            // Type 2 answers debug requests. Most replies go through sendReply to the "from" value
            // in the message data and echo "messageCode". The errorCode values are 0 for an empty
            // url, 1 for an unknown code and 2 for a missing debug host.
            case 2: {
                switch (msg.what) {
                    case 1: {
                        ActionHost manager = (ActionHost) target;
                        BaseBundle data = msg.getData();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("result", true);
                        // isSupported is true exactly when a CardDebugHost is set. result is
                        // always true in this reply.
                        bundle.putBoolean("isSupported", manager.debugHost != null);
                        bundle.putInt("messageCode", data.getInt("messageCode"));
                        manager.sendReply(bundle, data.getString("from"));
                        break;
                    }
                    case 2: {
                        ActionHost manager = (ActionHost) target;
                        BaseBundle data = msg.getData();
                        String url = data.getString("url");
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        if (TextUtils.isEmpty(url)) {
                            DebugLogger.logValue("Invalid  card url: ", url, "CardDebugControllerImpl");
                            bundle.putBoolean("result", false);
                            bundle.putInt("errorCode", 0);
                        } else {
                            CardDebugHost debugHost = manager.debugHost;
                            if (debugHost == null) {
                                Logger2.info("CardDebugControllerImpl", "No CardDebugCallback");
                                bundle.putBoolean("result", false);
                                bundle.putInt("errorCode", 2);
                            } else {
                                // With a valid url and a host present, result is launch's own
                                // boolean and no errorCode is added.
                                bundle.putBoolean("result", debugHost.launch(manager.context, url));
                            }
                        }
                        bundle.putInt("messageCode", data.getInt("messageCode"));
                        manager.sendReply(bundle, data.getString("from"));
                        break;
                    }
                    case 3: {
                        ActionHost manager4 = (ActionHost) target;
                        Bundle bundle5 = msg.getData();
                        String url2 = bundle5.getString("url");
                        Bundle bundleReply = new Bundle();
                        bundleReply.putString("url", url2);
                        boolean booleanValue = bundle5.getBoolean("showVersionInfo");
                        // debugMode takes "showVersionInfo" before the url is checked, so even a
                        // rejected request changes it.
                        manager4.debugMode = booleanValue;
                        Logger2.info("CardDebugControllerImpl", "onDebugCard: " + url2);
                        if (TextUtils.isEmpty(url2)) {
                            DebugLogger.logValue("Invalid  card url: ", url2, "CardDebugControllerImpl");
                            bundleReply.putBoolean("result", false);
                            bundleReply.putInt("errorCode", 0);
                        } else if (manager4.debugHost == null) {
                            Logger2.info("CardDebugControllerImpl", "No CardDebugCallback");
                            bundleReply.putBoolean("result", false);
                            bundleReply.putInt("errorCode", 2);
                        } else {
                            String server = bundle5.getString("server");
                            HybridRequest hybridRequest = new HybridRequest.Builder().uri(url2).build();
                            String pkg = hybridRequest.getPackage();
                            boolean useADB = bundle5.getBoolean("useADB");
                            String serialNumber = bundle5.getString("serialNumber");
                            boolean waitDevTools = bundle5.getBoolean("waitDevTools");
                            int platformVersionCode = bundle5.getInt("platformVersionCode");

                            // Builds a query-only Uri from the debug fields. Its whole text
                            // becomes the single "__DEBUG_PARAMS__" value below, so those fields
                            // are percent-encoded again inside the card url.
                            String str10 = new Uri.Builder().appendQueryParameter("DEBUG_PACKAGE", pkg).appendQueryParameter("DEBUG_SERIAL_NUMBER", serialNumber).appendQueryParameter("DEBUG_SERVER", server).appendQueryParameter("DEBUG_USE_ADB", String.valueOf(useADB)).appendQueryParameter("DEBUG_TARGET", (String) null).appendQueryParameter("DEBUG_WAIT_DEVTOOLS", String.valueOf(waitDevTools)).appendQueryParameter("DEBUG_PLATFORM_VERSION_CODE", String.valueOf(platformVersionCode)).appendQueryParameter("DEBUG_TRACE_ID", "").toString();
                            Uri parse = Uri.parse(url2);

                            if (TextUtils.equals(parse.getAuthority(), "card")) {
                                parse = parse.buildUpon().authority("widget").build();
                            }

                            String uri = parse.buildUpon().appendQueryParameter("__DEBUG_PARAMS__", str10).toString();
                            bundleReply.putInt("messageCode", bundle5.getInt("messageCode"));
                            // Launching continues on ThreadConfig.executor, off this thread, with
                            // the reply bundle and the original data. Once the url checks pass, no
                            // reply is sent from here.
                            ThreadConfig.executor.execute(new HardDecodeTask(manager4, uri, pkg, bundleReply, bundle5));
                        }
                        break;
                    }
                    case 4: {
                        ActionHost manager3 = (ActionHost) target;
                        BaseBundle bundle4 = msg.getData();
                        Bundle reply = new Bundle();
                        reply.putInt("messageCode", bundle4.getInt("messageCode"));
                        // A live inspector is destroyed and the static instance cleared before any
                        // pending card is started again.
                        if (InspectorHolder.instance != null) {
                            InspectorService inspectorService = (InspectorService) ServiceRegistry.registry.getService("inspector");
                            inspectorService.destroyInspector();
                            InspectorHolder.instance = null;
                        }
                        String pendingUri = manager3.pendingUri;
                        // When pendingUri is null, only the reply is sent and debugMode is left as
                        // it was.
                        if (pendingUri != null) {
                            HybridRequest pendingRequest = new HybridRequest.Builder().uri(pendingUri).build();
                            String pkgName = pendingRequest.getPackage();

                            ThreadConfig.executor.execute(new DeferredTask(manager3, pkgName, pendingUri));
                            manager3.debugMode = true;
                        }
                        manager3.sendReply(reply, bundle4.getString("from"));
                        break;
                    }
                    case 5: {
                        ActionHost manager2 = (ActionHost) target;
                        BaseBundle bundle2 = msg.getData();
                        boolean z = false;
                        // Cards are hooked only while cardView passes ActionHost.isAlive, and
                        // prepare() runs first. The report below is sent either way.
                        if (ActionHost.isAlive(manager2.cardView)) {
                            manager2.prepare();

                            String pkgName = bundle2.getString("pkgName", "");
                            Logger2.debug("CardDebugControllerImpl", "pkgName: " + pkgName);

                            String path = bundle2.getString("path", "");
                            Logger2.debug("CardDebugControllerImpl", "path: " + path);

                            Logger2.debug("CardDebugControllerImpl", "hookCardView cards.size: " + manager2.cards.size());
                            if (manager2.cards != null && !manager2.cards.isEmpty()) {
                                // With pkgName or path missing, the first weak reference is used.
                                // If that card has been collected, nothing is hooked.
                                if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(path)) {
                                    Card card = (Card) ((WeakReference) manager2.cards.get(0)).get();
                                    if (card == null) {
                                        Logger2.debug("CardDebugControllerImpl", "reference not exist!");
                                    } else {
                                        manager2.hookCard(card);
                                        Logger2.debug("CardDebugControllerImpl", "use first");
                                    }
                                } else {
                                    // Every card whose uri contains both strings is hooked in
                                    // order. The loop stops at the first hook after which cardView
                                    // is no longer alive, so several matches can each be hooked.
                                    for (int i = 0; i < manager2.cards.size(); i++) {
                                        Card card2 = (Card) ((WeakReference) manager2.cards.get(i)).get();
                                        if (card2 != null && card2.getUri().contains(pkgName) && card2.getUri().contains(path)) {

                                            Logger2.debug("CardDebugControllerImpl", "cardUri: " + card2.getUri());

                                            manager2.hookCard(card2);
                                            if (!ActionHost.isAlive(manager2.cardView)) {
                                                break;
                                            }
                                            Logger2.debug("CardDebugControllerImpl", "cardView\uff1a  " + manager2.cardView.hashCode() + " isDestroyed");
                                        }
                                    }

                                }
                            }
                        }
                        Bundle bundle3 = new Bundle();
                        if (manager2.cardView != null) {
                            // bounds is reused as the output rectangle. The view counts as visible
                            // only when part of it is on screen and isShown() is true.
                            boolean isVisible = (manager2.cardView.getLocalVisibleRect(manager2.bounds) && manager2.cardView.isShown());
                            PageRenderer cardRootView = manager2.cardView.getFrontend();
                            // Engine memory and the card description are added only for a
                            // JsCardContext frontend. An engine that is null gives an empty
                            // "engineMemory".
                            if (cardRootView instanceof JsCardContext) {
                                JSEngine engine = ((JSEngine) ((JsCardContext) cardRootView).jsThread.jsRuntime.engine);
                                bundle3.putString("engineMemory", (engine == null ? "" : engine.dumpMemoryUsageForResult()));
                                try {
                                    JSONObject cardJson = new JSONObject();
                                    cardJson.put("pkgName", manager2.cardView.getPackage());
                                    cardJson.put("path", manager2.cardView.getCurrentPage().descriptor.getPath());
                                    bundle3.putString("engineCard", cardJson.toString());
                                } catch (JSONException e) {
                                    Logger2.error("CardDebugControllerImpl", "JSONException dumpCardStr", e);
                                }
                            }
                            // z stays false when cardView is null, so "isShown" is then reported
                            // as false.
                            z = isVisible;
                        }
                        JSONObject json = new JSONObject();
                        try {
                            JSONObject normalObj = MemoryHelper.getMemoryInfoJson();
                            JSONObject frescoObj = MemoryHelper.getImageCacheInfo();

                            json.putOpt("summary", normalObj);
                            json.putOpt("fresco", frescoObj);
                        } catch (JSONException e) {
                            Log.e("MemoryHelper", "normal info json exception:" + e);
                        }

                        bundle3.putString("memory", json.toString());
                        bundle3.putBoolean("isShown", z);
                        // This reply always uses code 5 instead of echoing the incoming
                        // "messageCode".
                        bundle3.putInt("messageCode", 5);
                        manager2.sendReply(bundle3, bundle2.getString("from"));
                        // Requests a collection only after the memory figures were taken and the
                        // reply sent, so the reply shows usage before that collection.
                        Runtime.getRuntime().gc();
                        break;
                    }
                    // Unknown codes still get a reply, with result false and errorCode 1, but no
                    // "messageCode".
                    default: {
                        ActionHost manager = (ActionHost) target;
                        Logger2.info("CardDebugControllerImpl", "Invalid message: " + msg.what);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("result", false);
                        bundle.putInt("errorCode", 1);
                        manager.sendReply(bundle, msg.getData().getString("from"));
                        break;
                    }
                }
                return;
            }

            case 4:
                handleChannelMessage(msg);
                return;

            case 5:
                handlePushMessage(msg);
                return;

            // Type 6 drives video compression. Code 1 submits a request, 2 handles a finished
            // task, 3 shuts down, and 4 marks a task finished. Other codes only log.
            case 6: {
                Logger2.debug("Video", "handleMessage " + msg.what);
                switch (msg.what) {
                    case 1: {
                        Video video = (Video) target;
                        ProgressListener request = (ProgressListener) msg.obj;
                        // The request is started at once only when Video.g is empty and video.c is
                        // false, and video.c is set first. Otherwise it goes to Video.g.offer.
                        if (Video.g.size() == 0 && !video.c) {
                            video.c = true;
                            video.a(request);
                        } else {
                            Objects.toString(request.info);
                            // When offer returns false, the caller gets CODE_TOO_MANY_REQUEST at
                            // once and the failure is recorded with 205.
                            if (!Video.g.offer(request)) {
                                Request queuedRequest = request.request;
                                queuedRequest.getCallback().callback(new Response(Response.CODE_TOO_MANY_REQUEST, "the compress task queue is full"));
                                RuntimeStatisticsManager.getDefault().recordVideoFeature(queuedRequest, Integer.toString(205), "queue full");
                            }
                        }
                        break;
                    }
                    case 2: {
                        Bundle bundle6 = msg.getData();
                        // A message without data is ignored completely, including the reset of
                        // video.c and the video.d() call below.
                        if (bundle6 != null) {
                            Video video = (Video) target;
                            ProgressListener task = (ProgressListener) msg.obj;
                            boolean curCompressTaskResult = bundle6.getBoolean("curCompressTaskResult");
                            if (task != null) {
                                // On success the output file is exposed through FileProvider with
                                // the authority of the activity package name plus ".file". The
                                // caller gets its internal uri, name and length.
                                if (curCompressTaskResult) {
                                    task.success = true;
                                    if (task.request != null && task.outputPath != null) {
                                        File file = new File(task.outputPath);
                                        Uri uri2 = null;
                                        boolean uriCreated = true;
                                        try {
                                            Context context = task.request.getView().getActivity();
                                            uri2 = FileProvider.getUriForFile(context, context.getPackageName() + ".file", file);
                                        } catch (Exception e) {
                                            // Only an IOException or IllegalArgumentException is reported here, anything else propagates
                                            if (!(e instanceof IOException) && !(e instanceof IllegalArgumentException)) {
                                                // Any other exception leaves the handler unchanged.
                                                // task.running is not cleared and video.c is not
                                                // reset.
                                                throw e;
                                            }
                                            Response error = new Response(Response.CODE_IO_ERROR, "create output uri fail");
                                            task.request.getCallback().callback(error);
                                            RuntimeStatisticsManager.getDefault().recordVideoFeature(task.request, Integer.toString(300), "create output file fail");
                                            uriCreated = false;
                                        }
                                        if (uriCreated) {
                                            String str11 = task.request.getApplicationContext().getInternalUri(uri2);

                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                jsonObject.put("uri", str11);
                                                jsonObject.put("name", file.getName());
                                                jsonObject.put("size", file.length());
                                                Response response = new Response(jsonObject);
                                                task.request.getCallback().callback(response);
                                                RuntimeStatisticsManager.getDefault().recordVideoFeature(task.request, Integer.toString(0), "");
                                            } catch (JSONException e) {
                                                Logger2.error("VideoCompressTask", "Parse result failed, ", e);
                                                task.request.getCallback().callback(Response.ERROR);
                                            }
                                        }
                                    }
                                } else {
                                    // A failed compression deletes any partial output and sets
                                    // finished. No response is sent on this path.
                                    if (task.outputPath != null) {
                                        File outComp = new File(task.outputPath);
                                        outComp.delete();
                                    }
                                    task.finished = true;
                                }
                                // running is cleared on both outcomes before video.c is reset and
                                // video.d() is called.
                                task.running = false;
                            }
                            video.c = false;
                            video.d();
                        }
                        break;
                    }
                    // Teardown calls video.f(), empties Video.g, and quits or clears the helpers
                    // when present. removeCallbacksAndMessages(null) drops every pending message
                    // and Runnable of video.b.
                    case 3: {
                        Video video = (Video) target;
                        video.f();
                        Video.g.clear();
                        if (video.a_3 != null) {
                            video.a_3.quit();
                        }
                        if (video.b != null) {
                            video.b.removeCallbacksAndMessages(null);
                        }
                        video.d_2 = null;
                        video.e = null;
                        break;
                    }
                    case 4: {
                        Video video = (Video) target;
                        ProgressListener task = (ProgressListener) msg.obj;
                        // finished acts as a guard, so a second code 4 for the same task does
                        // nothing. video.f() runs only while the task is marked running.
                        if (!task.finished) {
                            task.finished = true;
                            if (task.running) {
                                video.f();
                            }
                        }
                        break;
                    }
                }
                return;
            }

            // Type 7 sends inspector traffic to the session whose id is in arg1. A session that is
            // not in a_3 causes the message to be dropped.
            case 7: {
                switch (msg.what) {
                    case 2: {
                        InspectorImpl inspectorImpl3 = (InspectorImpl) target;
                        int sessionId3 = msg.arg1;
                        InspectorSession inspectorSession3 = inspectorImpl3.a_3.get(sessionId3);
                        if (inspectorSession3 != null) {
                            String responseStr = (String) msg.obj;
                            WebSocketConnection connection = inspectorSession3.connection;
                            byte[] bytes;
                            try {
                                // Every Java platform must support UTF-8, so this catch only
                                // satisfies the checked exception of getBytes(String).
                                bytes = responseStr.getBytes("UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                throw new RuntimeException(e);
                            }
                            connection.sendFrame(FrameHelper.createFrame((byte) 1, bytes, bytes.length));
                        }
                        break;
                    }
                    case 4: {
                        InspectorImpl inspectorImpl2 = (InspectorImpl) target;
                        int sessionId2 = msg.arg1;
                        InspectorSession inspectorSession2 = inspectorImpl2.a_3.get(sessionId2);
                        if (inspectorSession2 != null) {
                            // msg.obj must be a non-null Boolean. Unboxing null throws
                            // NullPointerException.
                            boolean visible = (Boolean) msg.obj;
                            VisibilityHolder holder = new VisibilityHolder();
                            holder.visible = visible;
                            inspectorSession2.dispatch("Page.screencastVisibilityChanged", holder);
                        }
                        break;
                    }
                    case 3: {
                        InspectorImpl inspectorImpl = (InspectorImpl) target;
                        int sessionId = msg.arg1;
                        InspectorSession inspectorSession = inspectorImpl.a_3.get(sessionId);
                        if (inspectorSession != null) {
                            // arg2 carries the log type and msg.obj the text, both passed on to
                            // InspectorImpl.a.
                            int logType = msg.arg2;
                            String messageStr = (String) msg.obj;
                            DebugLogger.debug("sendConsoleMessage messageStr: ", messageStr, "V8Inspector");
                            InspectorImpl.a(inspectorSession, messageStr, logType);
                        }
                        break;
                    }
                }
                return;
            }

            case 8:
                handlePageMessage(msg);
                return;

            // Type 9 serves a RootView. Code 1 creates a shortcut directly, 2 reports the crash in
            // msg.obj with arg1 1 as the flag, 3 offers a shortcut dialog, 4 refreshes a page and
            // 1000 is ignored.
            case 9: {
                switch (msg.what) {
                    case 1:
                        BridgeActions.createShortcut(((RootView) target).getContext(), ((RootView) target).appInfo);
                        break;
                    case 2:
                        RootView.reportCrash((RootView) target, (Exception) msg.obj, msg.arg1 == 1);
                        break;
                    case 3: {
                        RootView rootView = (RootView) target;
                        SystemOperationProvider sysOpService = (SystemOperationProvider) ServiceRegistry.registry.getService("sysop");
                        // The dialog needs a registered "sysop" service and a context that is not
                        // a finishing Activity. Non-Activity contexts pass the second test.
                        if (sysOpService != null && (!(rootView.getContext() instanceof Activity) || !((Activity) rootView.getContext()).isFinishing())) {
                            Context context4 = rootView.getContext();
                            AppInfo appInfo = rootView.appInfo;
                            ThemeBootstrap.initialize();
                            AlertDialog.Builder builder = new AlertDialog.Builder(context4, 0);
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context4, android.R.layout.simple_list_item_1);
                            adapter.add(context4.getString(R.string.create_shortcut));
                            // The adapter holds one entry, so choosing it always creates the
                            // shortcut for the appInfo captured here.
                            builder.setAdapter(adapter, (d, which) -> BridgeActions.createShortcut(context4, appInfo));
                            AlertDialog dialog2 = builder.create();
                            // From Android Q, force dark is turned off on the decor view when the
                            // app's default night mode is MODE_NIGHT_NO. Without a window this
                            // step is skipped.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                View v = null;
                                if (dialog2.getWindow() != null) {
                                    v = dialog2.getWindow().getDecorView();
                                }
                                if (v != null && AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
                                    CompatApi.disableViewForceDark(v);
                                }
                            }
                            dialog2.show();
                        }
                        break;
                    }
                    case 4: {
                        Page page = (Page) msg.obj;
                        // A null page is ignored instead of refreshed.
                        if (page != null) {
                            page.refresh();
                        }
                        break;
                    }
                    case 1000:
                        // Nothing to do for this message.
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
                return;
            }

            // Type 10 serves a picker column. Code 2000 calls d(2), 1000 redraws and 3000 posts
            // TaskRunnable3 after 200 ms when d is non-null. Other codes are ignored.
            case 10: {
                switch (msg.what) {
                    case 2000: {
                        org.brivirel.widgets.view.picker.PickerColumnView timeoutView = (org.brivirel.widgets.view.picker.PickerColumnView) target;
                        timeoutView.d(2);
                        break;
                    }
                    case 1000:
                        ((org.brivirel.widgets.view.picker.PickerColumnView) target).invalidate();
                        break;
                    case 3000: {
                        org.brivirel.widgets.view.picker.PickerColumnView checkingView = (org.brivirel.widgets.view.picker.PickerColumnView) target;
                        if (checkingView.d != null) {
                            checkingView.postDelayed(new TaskRunnable3(26, checkingView), 200L);
                        }
                        break;
                    }
                }
                return;
            }

            // Type 11 reacts to any message by sending a "timeupdate" event and then scheduling
            // the next tick, so a single message starts a repeating loop.
            case 11: {
                PositionReporter reporter = (PositionReporter) target;
                PlayerCallback playerCallback = reporter.tag;
                if (playerCallback != null) {
                    WidgetTag tag = (WidgetTag) playerCallback;
                    VideoWidget widget = tag.widget;
                    if (widget.player != null) {
                        HashMap<String, Object> jsonMap = new HashMap<String, Object>();
                        // The position is divided by 1000 as a float. For example, 1500 becomes
                        // 1.5.
                        jsonMap.put("currenttime", ((PositionReporter) widget.player).getCurrentPosition() / 1000.0F);
                        int nodeId = widget.getNodeId();
                        int pageId = tag.widget.pageId;
                        ((EventDispatcher) widget.cardView).dispatchJsEvent(nodeId, pageId, "timeupdate", jsonMap, null);
                    }
                }
                // Removing pending code 0 messages before rescheduling keeps at most one tick
                // queued, so extra triggers do not start parallel loops.
                removeMessages(0);
                // Ticks repeat every 250 ms only while the state is 3. Any other state stops the
                // loop until a new message arrives.
                if (reporter.stateHolder.getState() == 3) {
                    sendMessageDelayed(obtainMessage(0), 250L);
                }
                return;
            }

            case 12:
                handleIdMessage(msg);
                return;

            case 13:
                // Only code 0 draws. The frame is rendered at the stored surface size and then
                // swapped when display, surface and EGL are all present.
                if (msg.what == 0) {
                    SkeletonView skeletonView = (SkeletonView) target;
                    if (skeletonView.stateHolder.initialized) {
                        SkeletonDrawable drawable = skeletonView.drawable;
                        if (drawable != null) {
                            drawable.renderFrame(skeletonView.surfaceWidth, skeletonView.surfaceHeight);
                        }
                        EglHelper eglHelper = skeletonView.stateHolder;
                        EGLDisplay display = eglHelper.display;
                        if (display != null) {
                            EGLSurface surface = eglHelper.surface;
                            if (surface != null) {
                                EGL10 egl = eglHelper.egl;
                                if (egl != null) {
                                    egl.eglSwapBuffers(display, surface);
                                }
                            }
                        }
                    } else {
                        // A draw before the EGL helper is initialized is skipped and only logged.
                        Log.d("GLSkeletonView", "mEglHelper.hasInit false");
                    }
                }
                return;

            default:
                super.handleMessage(msg);
                return;
        }
    }

    /**
     * Handler's send and delayed-post methods reach this method. For type 9 the enqueue time is
     * measured, and calls from threads other than the main thread that take more than 50 ms are
     * logged.
     */
    @Override
    public final boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        switch (handlerType) {
            case 9:
                long t = SystemClock.uptimeMillis();
                boolean ret = super.sendMessageAtTime(msg, uptimeMillis);
                long dt = SystemClock.uptimeMillis() - t;
                if (dt > 50L && !MainHandler2.isMainThread()) {
                    // Logs the calling thread's name, the message code and the elapsed
                    // milliseconds. The result of the enqueue is returned unchanged.
                    Log.w("RootView", String.format("%s sendMessage(%d) cost %d", Thread.currentThread().getName(), msg.what, dt));
                }
                return ret;

            default:
                return super.sendMessageAtTime(msg, uptimeMillis);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and not checked, so any Throwable, checked ones included, leaves
        // here unchanged. The caller infers T as RuntimeException and so needs no throws clause.
        throw (T) thrown;
    }
}
