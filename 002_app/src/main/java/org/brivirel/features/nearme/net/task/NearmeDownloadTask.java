/*
 * Starts and cancels file downloads requested by a hybrid page. invokeInner switches on the
 * request action. "downloadFile" checks the URL, builds a DownloadInstance, registers it with
 * InstanceManager and queues it on the IO executor in mode 0. "abort" looks up the registered
 * instance by the request's instance id and queues mode 1 for it. Any other action gets
 * Response.ERROR.
 */
package org.brivirel.features.nearme.net.task;

import app.core.v100800.CallbackResponses;
import app.core.v100800.DownloadInitializer;
import app.core.v100800.DownloadInstance;
import app.core.v100800.DownloadTaskRunnable;
import app.core.v100800.HeaderParser;
import app.core.v100800.Intrinsics;
import app.core.v100800.Logger2;
import app.core.v100800.TaskFlags;

import android.webkit.URLUtil;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.common.executors.IoExecutors;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.brivirel.render.jsruntime.serialize.SerializeObject;

public final class NearmeDownloadTask extends FeatureExtension {

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        // Runs once when the class loads. The new object is not kept, so any effect comes from its
        // constructor alone.
        new DownloadInitializer(0);
    }

    @Override
    public final Response invokeInner(Request request) throws SerializeException {
        Response response;
        InstanceManager.IInstance instance;
        Intrinsics.checkNotNullParameter(request, "request");
        String action = request.getAction();
        if (Intrinsics.areEqual("downloadFile", action)) {
            String packageName = request.getApplicationContext().getPackage();

            SerializeObject jsonParams = request.getSerializeParams();
            String url = jsonParams.getString("url");
            // Only http and https URLs start a download. Anything else, including a missing url,
            // takes the invalid-URL branch below.
            if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
                String[] headers = HeaderParser.parse(jsonParams.opt("header"));
                long timeout = jsonParams.optLong("timeout");
                DownloadInstance downloadInstance = new DownloadInstance(request.getInstanceId(), packageName, url, headers, timeout);
                // The object returned by createInstance carries "instId". That id is copied onto
                // the instance before the task is queued, so the runnable already sees it when it
                // starts.
                JavaSerializeObject createInstance = InstanceManager.getInstance().createInstance(request.getView().getHybridManager(), downloadInstance);
                Intrinsics.checkNotNullExpressionValue(createInstance, "createInstance(...)");
                downloadInstance.instanceId = String.valueOf(createInstance.opt("instId"));
                if ("downloadFile".equals(request.getAction())) {
                    downloadInstance.request = request;
                }
                int i = TaskFlags.NONE;
                // Starts the download on the IO executor
                IoExecutors.ioExecutor.execute(new DownloadTaskRunnable(downloadInstance, 0));
                // The page gets the created instance back at once, before the download finishes.
                // Later results can only reach it through the request kept on the instance.
                Response response2 = new Response(createInstance);
                response = response2;
            } else {
                Logger2.info("DownloadTask", "invalid url: " + url);
                Callback callback = request.getCallback();
                Intrinsics.checkNotNull(callback);
                // The error goes to the callback with the illegal-argument code, and the method
                // returns null. The caller gets no direct response.
                callback.callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, CallbackResponses.concat("invalid url: ", url)));
                return null;
            }
        } else {
            if (Intrinsics.areEqual(action, "abort")) {
                InstanceManager instanceManager = InstanceManager.getInstance();
                instance = instanceManager.getInstance(request.getInstanceId());
                Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
                // The registered instance must be a DownloadInstance. An instance of another type
                // fails this cast.
                DownloadInstance downloadInstance = (DownloadInstance) instance;
                request.getInstanceId();
                int i2 = TaskFlags.NONE;
                // Aborts the running download on the IO executor
                IoExecutors.ioExecutor.execute(new DownloadTaskRunnable(downloadInstance, 1));
                // SUCCESS is returned as soon as the abort is queued, not when it has taken
                // effect.
                response = Response.SUCCESS;
                Intrinsics.checkNotNullExpressionValue(response, "SUCCESS");
            } else {
                Logger2.warn("DownloadTask", "unsupport action");
                response = Response.ERROR;
            }
        }
        // Every path that reaches here sets response. The invalid-URL path returns null before
        // this check.
        Intrinsics.checkNotNull(response);
        return response;
    }

    @Override
    public final String getName() {
        return "nearme.downloadtask";
    }
}
