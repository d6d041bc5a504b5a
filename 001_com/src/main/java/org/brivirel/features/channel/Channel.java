/*
 * Exposes a message channel feature to scripts through the bridge. The annotation maps a sync init
 * action, two async instance actions (send, close) and four callback events onto invokeInner,
 * which dispatches by action name. Init builds a ChannelTask from the caller's package, signatures
 * and type, registers it with the InstanceManager and returns its instance id; send, close and the
 * event actions later look the task up by that id. The ids are also kept locally so dispose can
 * remove and close every channel this feature opened.
 */
package org.brivirel.features.channel;

import app.core.ChannelCallback;
import app.core.ChannelTask;
import app.core.MessageConverter;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArraySet;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.HybridManager;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.render.jsruntime.serialize.SerializeArray;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import org.brivirel.statistics.RuntimeStatisticsHelper;

/**
 * Internal event names start with a double underscore and are aliased to the public onopen,
 * onmessage, onclose and onerror names; every action except init is bound to an instance, and send
 * is declared with RAW normalization.
 */
@FeatureExtensionAnnotation(
        name = Channel.MESSAGE_CHANNEL_NAME,
        actions = {
                @ActionAnnotation(name = Channel.ACTION_INIT, mode = Extension.Mode.SYNC),
                @ActionAnnotation(
                        name = Channel.ACTION_SEND,
                        mode = Extension.Mode.ASYNC,
                        instanceMethod = true,
                        normalize = Extension.Normalize.RAW),
                @ActionAnnotation(
                        name = Channel.ACTION_CLOSE,
                        mode = Extension.Mode.ASYNC,
                        instanceMethod = true),
                @ActionAnnotation(
                        name = Channel.EVENT_ONOPEN_INTERNAL,
                        alias = Channel.EVENT_ONOPEN,
                        mode = Extension.Mode.CALLBACK,
                        type = Extension.Type.EVENT,
                        instanceMethod = true),
                @ActionAnnotation(
                        name = Channel.EVENT_ONMESSAGE_INTERNAL,
                        alias = Channel.EVENT_ONMESSAGE,
                        mode = Extension.Mode.CALLBACK,
                        type = Extension.Type.EVENT,
                        instanceMethod = true),
                @ActionAnnotation(
                        name = Channel.EVENT_ONCLOSE_INTERNAL,
                        alias = Channel.EVENT_ONCLOSE,
                        mode = Extension.Mode.CALLBACK,
                        type = Extension.Type.EVENT,
                        instanceMethod = true),
                @ActionAnnotation(
                        name = Channel.EVENT_ONERROR_INTERNAL,
                        alias = Channel.EVENT_ONERROR,
                        mode = Extension.Mode.CALLBACK,
                        type = Extension.Type.EVENT,
                        instanceMethod = true),
        },
        residentType = FeatureExtensionAnnotation.ResidentType.USEABLE)
public class Channel extends CallbackHybridFeature {
    public static final String MESSAGE_CHANNEL_NAME = "hap.io.MessageChannel";
    public static final String ACTION_INIT = "__init__";
    public static final String ACTION_SEND = "send";
    public static final String ACTION_CLOSE = "close";
    public static final String EVENT_ONOPEN = "onopen";
    public static final String EVENT_ONOPEN_INTERNAL = "__onopen";
    public static final String EVENT_ONMESSAGE = "onmessage";
    public static final String EVENT_ONMESSAGE_INTERNAL = "__onmessage";
    public static final String EVENT_ONCLOSE = "onclose";
    public static final String EVENT_ONCLOSE_INTERNAL = "__onclose";
    public static final String EVENT_ONERROR = "onerror";
    public static final String EVENT_ONERROR_INTERNAL = "__onerror";
    public static final String TAG = "Channel";
    public static final String KEY_PACKAGE = "package";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_TYPE = "type";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_REASON = "reason";
    // Instance ids returned by initChannel; a copy-on-write set, so dispose can iterate it while
    // other threads add ids without a ConcurrentModificationException.
    public CopyOnWriteArraySet<Integer> instanceIds = new CopyOnWriteArraySet<>();
    // The host app's package and the worker holder whose queue the delayed close drops (CrashListenerTask kind 19).
    public String packageName = "";
    public final app.core.v100800.ChannelManager manager = new app.core.v100800.ChannelManager();

    // Routes one of the four internal event actions to the ChannelTask registered under the
    // request's instance id; if that instance was already removed, for example after a successful
    // close or a dispose, the event is only logged.
    private void handleEventRequest(Request request) {
        ChannelTask channelTask =
                (ChannelTask) InstanceManager.getInstance().getInstance(request.getInstanceId());
        if (channelTask != null) {
            channelTask.handleEvent(request);
        } else {
            Log.e(TAG, "channelTask not found");
        }
    }

    // Runs synchronously and returns the new instance descriptor, whose instId the script side
    // uses for all later instance calls; the package key is read with getString, while type is
    // optional through optString.
    public final Response initChannel(Request request) throws SerializeException {
        SerializeObject params = request.getSerializeParams();
        String pkgName = params.getString(KEY_PACKAGE);
        Object sign = params.get(KEY_SIGN);
        String target = params.optString(KEY_TYPE);
        String[] signArray;
        // Sign may arrive as an array or a single value: ["s1","s2"] yields a two-element array,
        // while a single value becomes a one-element array through String.valueOf, so a null sign
        // turns into the string "null".
        if (sign instanceof SerializeArray) {
            SerializeArray signs = (SerializeArray) sign;
            signArray = new String[signs.length()];
            for (int i = 0; i < signArray.length; i++) {
                signArray[i] = signs.getString(i);
            }
        } else {
            signArray = new String[]{String.valueOf(sign)};
        }

        ApplicationContext applicationContext = request.getApplicationContext();
        String hostAppPkg = applicationContext.getPackage();
        // Overwritten on every init, so it holds the host package of the most recent channel
        // created by this feature.
        this.packageName = hostAppPkg;
        String statPackage = hostAppPkg;
        ChannelTask task = new ChannelTask(applicationContext, hostAppPkg, pkgName, signArray, target);
        HybridManager manager = request.getView().getHybridManager();
        // The task is registered with the HybridManager of the calling view; its id is read back
        // from the instId field of the returned object and recorded for dispose.
        JavaSerializeObject instIdObj =
                InstanceManager.getInstance().createInstance(manager, task);
        instanceIds.add(instIdObj.optInt("instId"));

        RuntimeStatisticsHelper.getDefault().recordChannel(statPackage, "3401", null);

        return new Response(instIdObj);
    }

    // The result is asynchronous: the request callback gets SUCCESS only after the task reports a
    // successful close, and only then is the instance removed from the InstanceManager; on failure
    // the instance stays registered and a generic error is reported. An unknown instance id fails
    // at once with code 203.
    public final void closeChannel(final Request request) throws SerializeException {
        SerializeObject params = request.getSerializeParams();
        String reason = params.optString(KEY_REASON);
        ChannelTask task = (ChannelTask) InstanceManager.getInstance().getInstance(request.getInstanceId());
        if (task == null) {
            Response fail = new Response(203, "no such channel instance");
            request.getCallback().callback(fail);
            return;
        }
        task.close(
                reason,
                new ChannelCallback() {
                    @Override
                    public void onSuccess() {
                        InstanceManager.getInstance().removeInstance(request.getInstanceId());
                        request.getCallback().callback(Response.SUCCESS);
                    }

                    @Override
                    public void onFail() {
                        request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "channel close failed."));
                    }
                });
    }

    // The message object is converted with the request's application context before it reaches the
    // task; as with close, the script is answered through the request callback once the task
    // reports success or failure, and no instance is removed either way.
    public final void sendMessage(final Request request) throws SerializeException {
        SerializeObject params = request.getSerializeParams();
        SerializeObject messageObj = params.getSerializeObject(KEY_MESSAGE);
        ChannelTask task = (ChannelTask) InstanceManager.getInstance().getInstance(request.getInstanceId());
        if (task == null) {
            Response fail = new Response(203, "no such channel instance");
            request.getCallback().callback(fail);
            return;
        }
        task.send(
                MessageConverter.convert(request.getApplicationContext(), messageObj),
                new ChannelCallback() {
                    @Override
                    public void onSuccess() {
                        request.getCallback().callback(Response.SUCCESS);
                    }

                    @Override
                    public void onFail() {
                        request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "channel send failed."));
                    }
                });
    }

    // Only a true dispose tears channels down: each tracked instance is removed from the
    // InstanceManager first, then closed with reason "app exit" and no callback if still open, and
    // the id set is emptied so a later dispose finds nothing.
    @Override
    public void dispose(boolean dispose) {
        super.dispose(dispose);
        if (dispose) {
            InstanceManager instanceManager = InstanceManager.getInstance();
            for (int instanceId : instanceIds) {
                ChannelTask task = (ChannelTask) instanceManager.getInstance(instanceId);
                instanceManager.removeInstance(instanceId);
                if (task != null && task.isOpen()) {
                    task.close("app exit", null);
                }
            }
            instanceIds.clear();
        }
    }

    // Init returns its own response; send, close and the event actions return SUCCESS at once,
    // since send and close report their real outcome later through the request callback. Any other
    // action name yields Response.ERROR.
    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (ACTION_INIT.equals(action)) {
            return initChannel(request);
        } else if (ACTION_SEND.equals(action)) {
            sendMessage(request);
        } else if (ACTION_CLOSE.equals(action)) {
            closeChannel(request);
        } else if (EVENT_ONOPEN_INTERNAL.equals(action)
                || EVENT_ONMESSAGE_INTERNAL.equals(action)
                || EVENT_ONCLOSE_INTERNAL.equals(action)
                || EVENT_ONERROR_INTERNAL.equals(action)) {
            handleEventRequest(request);
        } else {
            return Response.ERROR;
        }
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return MESSAGE_CHANNEL_NAME;
    }
}
