package org.brivirel.features.net.task;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.HybridManager;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.common.executors.Executors;

/**
 * The task features' calls, as the web system.upload and system.download answer them: the start
 * action answers the task's handle at once and runs the task on the io executor; the other
 * actions find the task by the handle's instance id: abort cancels it, on* adds a listener of
 * that event and off* drops that event's listeners.
 */
abstract class NetTaskFeature extends FeatureExtension {
    static final String ACTION_ABORT = "abort";

    /** The task of the action that starts one; null for the other actions. */
    abstract NetTask newTask(Request request);

    @Override
    public Response invokeInner(Request request) {
        NetTask started = newTask(request);
        if (started != null) {
            HybridManager manager = request.getView() == null ? null : request.getView().getHybridManager();
            Response handle = new Response(InstanceManager.getInstance().createInstance(manager, started));
            Executors.io().execute(started::run);
            return handle;
        }
        String action = request.getAction();
        InstanceManager.IInstance instance = InstanceManager.getInstance().getInstance(request.getInstanceId());
        if (!(instance instanceof NetTask) || !getName().equals(instance.getFeatureName())) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "find no task"));
            return Response.ERROR;
        }
        NetTask task = (NetTask) instance;
        if (ACTION_ABORT.equals(action)) {
            task.abort();
            if (getInvocationMode(request) != Extension.Mode.SYNC) {
                request.getCallback().callback(Response.SUCCESS);
            }
        } else if (action.startsWith("on")) {
            task.listen(action.substring("on".length()), request);
        } else if (action.startsWith("off")) {
            task.unlisten(action.substring("off".length()));
        } else {
            return Response.NO_ACTION;
        }
        return Response.SUCCESS;
    }
}
