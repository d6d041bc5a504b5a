/*
 * Serves a message-channel feature through invokeInner, which dispatches on the request's action
 * string. "__init__" checks a daily creation quota and a minimum interval kept in the shared
 * ChannelManager's settings, then creates and registers a ChannelInstance. "send", "close" and
 * "getStatus" look instances up by id in InstanceManager. The four "__on..." actions register
 * listener callbacks and replay events queued before registration. A failed init is kept in
 * createFailedResponse so a later "__onerror" listener can receive it, while visibility changes
 * arm or cancel a delayed task on the manager's handler thread.
 */
package org.brivirel.features.channel;

import app.core.v100800.InstanceRef;
import app.core.v100800.Logger2;
import app.core.v100800.DispatchAdapter;
import app.core.v100800.EngineManager;
import app.core.v100800.DccEventTarget;
import app.core.v100800.ChannelSettings;
import app.core.v100800.SerialReader;
import app.core.v100800.DateUtils;
import app.core.v100800.PendingClose;
import app.core.v100800.SerialValue;
import app.core.v100800.TimeoutTask2;
import app.core.v100800.PendingError;
import app.core.v100800.ChannelClient;
import app.core.v100800.ChannelInstance;
import app.core.v100800.ChannelEvent;
import app.core.v100800.ChannelSendTask;
import app.core.v100800.DispatchRunnable2;
import app.core.v100800.ChannelManager;

import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Messenger;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.mspsdk.core.crash.CrashListenerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class Channel extends CallbackHybridFeature {
    /**
     * Holds the last refused or failed "__init__" outcome, with code 1008, 1009 or 1010. It is
     * cleared only after being delivered to an "__onerror" listener whose instance lookup fails;
     * other actions leave it in place.
     */
    public Response createFailedResponse;
    /**
     * Ids of channels created by a successful "__init__"; while this set is empty, visibility
     * changes do nothing.
     */
    public final CopyOnWriteArraySet instanceIds2 = new CopyOnWriteArraySet();
    /**
     * Package of the calling app, set during channel creation and handed to the task scheduled
     * when the page is hidden; it stays empty until then.
     */
    public String packageName = "";
    /**
     * One manager shared by all channels of this feature; it owns the settings, the started flag
     * and the handler thread used below.
     */
    public final ChannelManager manager = new ChannelManager();

    @Override
    public final String getName() {
        return "hap.io.MessageChannel";
    }

    @Override
    public final void dispose(boolean force) {
        // After the base cleanup, a task built around the manager is queued on its handler thread.
        // If no handler exists yet, nothing is posted.
        super.dispose(force);
        ChannelManager channelManager = this.manager;
        DispatchRunnable2 releaseTask = new DispatchRunnable2(14, channelManager);
        Handler handler = channelManager.handler;
        if (handler != null) {
            handler.post(releaseTask);
        }
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        // Becoming visible cancels the stored task; becoming hidden stores and schedules a fresh
        // one.
        if (!this.instanceIds2.isEmpty()) {
            ChannelManager channelManager = this.manager;
            if (visible) {
                // Removing the callback cancels a hidden-page task that has not run yet; if it
                // already ran, this has no effect.
                CrashListenerTask callbackTask = channelManager.callbackTask;
                if (callbackTask != null) {
                    Handler handler = channelManager.handler;
                    if (handler != null) {
                        handler.removeCallbacks(callbackTask);
                    }
                }
            } else {
                String pkg = this.packageName;
                TimeoutTask2 timeoutTask = new TimeoutTask2(4, this);
                // The handler thread is created on the first hide and reused afterwards, so every
                // scheduled task runs on the same looper.
                if (channelManager.handlerThread == null) {
                    HandlerThread thread = new HandlerThread("callback");
                    channelManager.handlerThread = thread;
                    thread.start();
                    channelManager.handler = new Handler(thread.getLooper());
                }
                channelManager.callbackTask = new CrashListenerTask(19, timeoutTask, pkg);
                ChannelSettings channelSettings = channelManager.settings;
                if (channelSettings != null) {
                    // The delay is the window period in milliseconds: a windowPeriodSec of 30
                    // schedules the task 30000 ms after the page is hidden. Without settings
                    // nothing is scheduled.
                    long delay = channelSettings.windowPeriodSec * 1000;
                    Thread thread1 = channelManager.handlerThread;
                    if (thread1 != null) {
                        thread1.isAlive();
                    }
                    Thread thread2 = channelManager.handlerThread;
                    // The task is posted only while the handler thread is alive.
                    if (thread2 != null && thread2.isAlive()) {
                        CrashListenerTask callbackTask = channelManager.callbackTask;
                        if (callbackTask != null) {
                            Handler handler = channelManager.handler;
                            if (handler != null) {
                                handler.postDelayed(callbackTask, delay);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final Response invokeInner(Request request) {
        try {
            String action = request.getAction();
            // Creation runs in two stages, a quota check and then building the instance; any
            // refusal is stored in createFailedResponse before returning.
            if ("__init__".equals(action)) {
                String pkg = request.getHapEngine().packageName;
                ChannelManager channelManager = this.manager;
                EngineManager.getInstance().recordEvent(pkg, "3401", null);
                ChannelSettings channelSettings = channelManager.settings;
                // Settings are fetched only on the first "__init__" handled by this manager.
                // Because started is set before the fetch, a failed fetch is not retried.
                if (!channelManager.started) {
                    channelManager.started = true;
                    System.currentTimeMillis();
                    channelManager.packageName = pkg;
                    Bundle bundle = new Bundle();
                    // The request bundle carries action 2 and the package; the reply is read for a
                    // "setting" JSON string and a "count" JSON string.
                    bundle.putInt("action", 2);
                    bundle.putString("pkg", channelManager.packageName);
                    BaseBundle sendToManager = ChannelManager.sendToManager(bundle);
                    if (!(sendToManager == null || channelSettings == null)) {
                        try {
                            String settingStr = sendToManager.getString("setting");
                            Logger2.debug("ChannelManger", "settingStr: " + settingStr);
                            // An empty setting string keeps the current limits, and only the count
                            // is read.
                            if (!TextUtils.isEmpty(settingStr)) {
                                JSONObject settingJson = new JSONObject(settingStr);
                                channelSettings.createChannelEachDay = settingJson.optInt("createChannelEachDay");
                                channelSettings.createChanelStepTimeSec = settingJson.optInt("createChanelStepTimeSec");
                                channelSettings.windowPeriodSec = settingJson.optInt("windowPeriodSec");
                            }
                            String countStr = sendToManager.getString("count");
                            JSONObject countJson = new JSONObject(countStr);
                            int optInt = countJson.optInt("count");
                            // A negative stored count, or a timestamp for which
                            // DateUtils.isSameDay is false, resets leftCount to
                            // createChannelEachDay; otherwise the stored count is kept. A count of
                            // 2 saved the same day gives leftCount 2, while the same count saved
                            // on an earlier day gives the full daily limit.
                            if (optInt < 0) {
                                channelSettings.leftCount = channelSettings.createChannelEachDay;
                            } else {
                                long optLong = countJson.optLong("timestamp");
                                long currentTimeMillis = System.currentTimeMillis();
                                boolean isSameDay = DateUtils.isSameDay(optLong, currentTimeMillis);
                                Logger2.debug("ChannelManger", "isSameDay: " + isSameDay + ", currentTime: " + currentTimeMillis + ", lastModifyTime: " + optLong);
                                if (!isSameDay) {
                                    channelSettings.leftCount = channelSettings.createChannelEachDay;
                                } else {
                                    channelSettings.leftCount = optInt;
                                }
                                Log.d("ChannelManger", "leftCount: " + channelSettings.leftCount);
                            }
                        } catch (Exception e) {
                            Logger2.debug("ChannelManger", "parse error");
                        }
                    }
                    System.currentTimeMillis();
                }
                Objects.toString(channelSettings);
                Response response;
                if (channelSettings != null) {
                    int leftCount = channelSettings.leftCount;
                    // Two limits apply in order: leftCount must be positive (else 1009), then
                    // enough time must have passed since lastCreateTime (else 1008). Without
                    // settings both checks are skipped.
                    if (leftCount <= 0) {
                        response = new Response(1009, "Not enough times");
                        EngineManager.getInstance().recordEvent(pkg, "3406", response);
                    } else {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Logger2.debug("ChannelManger", "time-distance: " + (elapsedRealtime - channelSettings.lastCreateTime) + ", createChanelStepTimeSec: " + (channelSettings.createChanelStepTimeSec * 1000));
                        // A lastCreateTime of 0 or less always passes. With
                        // createChanelStepTimeSec 60, lastCreateTime 100000 and elapsed realtime
                        // 130000, the gap of 30000 is below 60000, so the request is refused.
                        // lastCreateTime must come from the same boot-based clock.
                        if (channelSettings.lastCreateTime <= 0 || elapsedRealtime - channelSettings.lastCreateTime >= channelSettings.createChanelStepTimeSec * 1000) {
                            response = Response.SUCCESS;
                        } else {
                            response = new Response(1008, "too many request");
                            EngineManager.getInstance().recordEvent(pkg, "3406", response);
                        }
                    }
                } else {
                    response = Response.SUCCESS;
                }
                Log.w("Channel", "createChannel response:" + response);
                // A refusal is returned as a generic error carrying the refusal message, while the
                // full response with its specific code is kept for a later "__onerror" listener.
                if (response.getCode() != Response.CODE_SUCCESS) {
                    this.createFailedResponse = response;
                    return new Response(Response.CODE_GENERIC_ERROR, response.getContent());
                }
                try {
                    SerialValue serializeParams = request.getSerializeParams();
                    String targetPackage = serializeParams.getString("package");
                    Object obj = serializeParams.get();
                    String type = serializeParams.optString("type");
                    // The main parameter may be an array reader or a single value; either way it
                    // becomes a String array, and a single value becomes a one-element array
                    // holding its String.valueOf.
                    String[] values = obj instanceof SerialReader ? new String[((SerialReader) obj).length()] : new String[]{String.valueOf(obj)};
                    if (!(!(obj instanceof SerialReader))) {
                        SerialReader serialReader = (SerialReader) obj;
                        for (int i = 0; i < serialReader.length(); i++) {
                            values[i] = serialReader.getString(i);
                        }
                    }
                    ApplicationContext applicationContext = request.getApplicationContext();
                    String packageName = applicationContext.getPackage();
                    this.packageName = packageName;
                    ChannelInstance channelInstance = new ChannelInstance(applicationContext, packageName, targetPackage, values, type);
                    channelInstance.manager = channelManager;
                    // Registering with InstanceManager ties the instance to the request's view and
                    // assigns the "instId" that later requests use to find it.
                    InstanceRef instanceRef = InstanceManager.getInstance().createInstance(request.getView(), channelInstance);
                    int intValue = instanceRef.value.getIntValue("instId");
                    Log.w("Channel", "init channel instantId, : " + intValue);
                    this.instanceIds2.add(Integer.valueOf(intValue));
                    response = new Response(instanceRef);
                } catch (Exception e) {
                    Log.w("Channel", "init channel error, : " + e.getMessage());
                    response = new Response(1010, "init channel error, " + e.getMessage());
                    this.createFailedResponse = response;
                }
                return response;
            } else if ("getStatus".equals(action)) {
                ChannelInstance channelInstance = (ChannelInstance) InstanceManager.getInstance().getInstance(request.getInstanceId());
                Response response;
                if (channelInstance == null) {
                    response = new Response(203, "getChannelState error,  no such channel instance: " + request.getInstanceId());
                } else {
                    JSONObject statusJson = new JSONObject();
                    try {
                        statusJson.put("status", channelInstance.getState());
                        statusJson.put("instantId", request.getInstanceId());
                    } catch (JSONException e) {
                        Log.w("Channel", "getChannelStatus ERROR", e);
                    }
                    response = new Response(statusJson);
                }
                return response;
            } else {
                boolean equals = "send".equals(action);
                if (equals) {
                    // Send returns SUCCESS at once; the outcome reaches the script later through
                    // the DispatchAdapter, or through a direct 203 callback for an unknown id.
                    SerialValue params = request.getSerializeParams().copy();
                    ChannelInstance channelInstance2 = (ChannelInstance) InstanceManager.getInstance().getInstance(request.getInstanceId());
                    if (channelInstance2 != null) {
                        ChannelEvent event = ChannelEvent.create(request.getApplicationContext(), params);
                        DispatchAdapter dispatchAdapter = new DispatchAdapter(this, request, 14);
                        ChannelClient channelClient = channelInstance2.client;
                        if (channelClient != null) {
                            int sdkInt = Build.VERSION.SDK_INT;
                            // On Android 10 and 11, the client's binder is pinged before sending
                            // when a messenger with a binder is present.
                            if (sdkInt == Build.VERSION_CODES.Q || sdkInt == Build.VERSION_CODES.R) {
                                Messenger messenger = channelClient.messenger;
                                if (messenger != null && messenger.getBinder() != null) {
                                    channelClient.messenger.getBinder().pingBinder();
                                }
                            }
                            ChannelSendTask sendTask = new ChannelSendTask(0);
                            sendTask.event = event;
                            sendTask.callback = dispatchAdapter;
                            // The send runs on the client's handler as message 1, so this call
                            // does not wait for delivery; without a client, the adapter's failure
                            // path runs immediately.
                            channelClient.handler.obtainMessage(1, sendTask).sendToTarget();
                        } else {
                            dispatchAdapter.onFail();
                        }
                    } else {
                        Response response2 = new Response(203, "no such channel instance");
                        request.getCallback().callback(response2);
                    }
                } else if ("close".equals(action)) {
                    // Closes with a Response of code 1 carrying the script's reason, and
                    // completion goes through DccEventTarget; unknown ids get 203 on the request's
                    // callback.
                    String reason = request.getSerializeParams().optString("reason");
                    ChannelInstance channelInstance3 = (ChannelInstance) InstanceManager.getInstance().getInstance(request.getInstanceId());
                    if (channelInstance3 != null) {
                        channelInstance3.close(new Response(1, reason), new DccEventTarget(this, request, channelInstance3, 16));
                    } else {
                        Response response3 = new Response(203, "no such channel instance");
                        request.getCallback().callback(response3);
                    }
                } else if ("__onopen".equals(action) || "__onmessage".equals(action) || "__onclose".equals(action) || "__onerror".equals(action)) {
                    int instanceId = request.getInstanceId();
                    Log.w("Channel", request.getAction() + " handleEventRequest instantId, : " + instanceId);
                    ChannelInstance channelInstance4 = (ChannelInstance) InstanceManager.getInstance().getInstance(request.getInstanceId());
                    if (channelInstance4 != null) {
                        String action2 = request.getAction();
                        boolean hasPending;
                        PendingClose closeInfo;
                        List<ChannelEvent> messages;
                        List<PendingError> errors;
                        // Take over the events queued before this listener was registered.
                        synchronized (channelInstance4.lock) {
                            // A callback that is no longer valid unregisters the listener instead,
                            // and nothing queued is delivered or cleared.
                            if (!request.getCallback().isValid()) {
                                channelInstance4.pendingRequests.remove(action2);
                                return Response.SUCCESS;
                            }
                            channelInstance4.pendingRequests.put(action2, request);
                            // Each case reads and resets its pending flag and takes the queued
                            // data while still under the lock, so the snapshot and the reset
                            // happen as one step for other holders of the lock.
                            switch (action2) {
                                case "__onopen":
                                    hasPending = channelInstance4.pendingOpen;
                                    channelInstance4.pendingOpen = false;
                                    closeInfo = null;
                                    messages = null;
                                    errors = null;
                                    break;
                                case "__onmessage":
                                    hasPending = channelInstance4.pendingMessage;
                                    // Messages are copied before the queue is cleared so they can
                                    // be delivered after the lock is released.
                                    messages = new ArrayList<>(channelInstance4.messages);
                                    channelInstance4.pendingMessage = false;
                                    channelInstance4.messages.clear();
                                    closeInfo = null;
                                    errors = null;
                                    break;
                                case "__onclose":
                                    hasPending = channelInstance4.pendingClose;
                                    closeInfo = channelInstance4.closeInfo;
                                    channelInstance4.pendingClose = false;
                                    channelInstance4.closeInfo = null;
                                    messages = null;
                                    errors = null;
                                    break;
                                case "__onerror":
                                    hasPending = channelInstance4.pendingError;
                                    errors = new ArrayList<>(channelInstance4.errors);
                                    channelInstance4.pendingError = false;
                                    channelInstance4.errors.clear();
                                    closeInfo = null;
                                    messages = null;
                                    break;
                                default:
                                    hasPending = false;
                                    closeInfo = null;
                                    messages = null;
                                    errors = null;
                                    break;
                            }
                        }
                        // Delivery happens outside the lock, so handlers run without holding it.
                        // Messages and errors are replayed in queue order, and a pending close is
                        // replayed only if close details were stored.
                        if (hasPending) {
                            Log.w("ChannelTask", "hasPendingEvent action:".concat(action2));
                            switch (action2) {
                                case "__onopen":
                                    channelInstance4.handleOpen(request);
                                    break;
                                case "__onmessage":
                                    for (ChannelEvent channelEvent : messages) {
                                        ChannelInstance.handleMessage(request, channelEvent);
                                    }
                                    break;
                                case "__onclose":
                                    if (closeInfo != null) {
                                        ChannelInstance.handleClose(request, closeInfo.code, closeInfo.reason);
                                    }
                                    break;
                                case "__onerror":
                                    for (PendingError pendingError : errors) {
                                        ChannelInstance.handleError(request, pendingError.code, pendingError.reason);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        // With no instance, only an "__onerror" listener consumes a stored init
                        // failure, receiving its code and message as a success payload; the field
                        // is then cleared so the failure is reported once.
                        Response response4 = this.createFailedResponse;
                        if (response4 != null) {
                            Log.w("Channel", "mCreateFailedResponse " + this.createFailedResponse + " request.getAction(): " + request.getAction());
                            if (request.getAction().equals("__onerror")) {
                                JSONObject errorJson = new JSONObject();
                                try {
                                    errorJson.put("code", response4.getCode());
                                    errorJson.put("reason", this.createFailedResponse.getContent());
                                    request.getCallback().callback(new Response(Response.CODE_SUCCESS, errorJson));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                this.createFailedResponse = null;
                            }
                        } else {
                            Log.e("Channel", "channelTask not found, id is " + request.getInstanceId());
                        }
                    }
                } else {
                    // Unknown actions get Response.ERROR, and the remaining handled actions return
                    // SUCCESS with results sent through callbacks.
                    return Response.ERROR;
                }
                return Response.SUCCESS;
            }
        } catch (Throwable t) {
            // Any throwable, including checked JSON errors, reaches the caller unwrapped.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
