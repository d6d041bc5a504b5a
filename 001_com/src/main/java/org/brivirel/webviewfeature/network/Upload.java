/*
 * Exposes file upload to web pages through the bridge. An uploadFile request builds an UploadTask,
 * registers it with the InstanceManager and returns the resulting handle to the caller at once,
 * while the upload itself runs later on a shared, lazily created TaskExecutor. Every other action
 * finds a task already created by uploadFile through the request's instance id, then aborts it or
 * adds or removes its progress listeners.
 */
package org.brivirel.webviewfeature.network;

import app.core.TaskExecutor;
import app.core.UploadTask;

import android.util.Log;

import java.util.concurrent.RejectedExecutionException;

import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.render.jsruntime.serialize.JavaSerializeObject;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.brivirel.webviewapp.extentions.ParamSchema;

@WebFeatureExtensionAnnotation(
        name = Upload.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Upload.ACTION_UPLOAD_FILE, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = Upload.ACTION_ABORT, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Upload.ACTION_ON_PROGRESS_UPDATE, mode = Extension.Mode.CALLBACK, subAttrs = "multi-listeners"),
                @ActionAnnotation(name = Upload.ACTION_OFF_PROGRESS_UPDATE, mode = Extension.Mode.ASYNC)
        }
)

@FeatureSchema(actions = {
        @APISchema(api = Upload.ACTION_UPLOAD_FILE, objectParam = {@ParamSchema(param = Upload.PARAM_URL), @ParamSchema(param = Upload.PARAM_FILE_PATH), @ParamSchema(param = Upload.PARAM_NAME), @ParamSchema(param = Upload.PARAM_HEADER), @ParamSchema(param = Upload.PARAM_FORM_DATA)},
                successValue = {"data", "statusCode"})
})

public class Upload extends WebFeatureExtension {
    public static final String TAG = "Upload";
    public static final String FEATURE_NAME = "system.upload";
    public static final String ACTION_UPLOAD_FILE = "uploadFile";
    public static final String ACTION_ABORT = "abort";
    public static final String ACTION_ON_PROGRESS_UPDATE = "onProgressUpdate";
    public static final String ACTION_OFF_PROGRESS_UPDATE = "offProgressUpdate";

    public static final String PARAM_URL = "url";
    public static final String PARAM_FILE_PATH = "filePath";
    public static final String PARAM_NAME = "name";
    public static final String PARAM_HEADER = "header";
    public static final String PARAM_FORM_DATA = "formData";

    public static final String KEY_PROGRESS = "progress";
    public static final String KEY_TOTAL_BYTES_SENT = "totalBytesSent";
    public static final String KEY_TOTAL_BYTES_EXPECTED_TO_SEND = "totalBytesExpectedToSend";

    // Shared by all uploads of this extension and created on first use by getExecutor; volatile so
    // that a thread reading it outside the lock sees a fully built executor.
    public volatile TaskExecutor executor;

    // Double-checked locking: the unlocked null test keeps the common path lock-free, and the
    // second test inside the lock stops two racing first calls from each creating an executor.
    private TaskExecutor getExecutor() {
        if (executor == null) {
            synchronized (Upload.this) {
                if (executor == null) {
                    executor = new TaskExecutor();
                }
            }
        }
        return executor;
    }

    @Override
    public Response invokeInner(Request request) throws SerializeException {
        String action = request.getAction();
        Log.d(TAG, "invokeInner action=" + action);
        if (ACTION_UPLOAD_FILE.equals(action)) {
            final UploadTask uploadTask = new UploadTask(request);
            // The handle is created before the task is queued, so the caller has an object to call
            // abort or onProgressUpdate on even while the upload is still waiting to run.
            JavaSerializeObject obj = InstanceManager.getInstance().createInstance(null, uploadTask);
            Log.d(TAG, "enqueue Task");
            try {
                // The upload runs on the executor's thread, not on the bridge thread that invoked
                // this method, so this method returns without waiting for the upload.
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        uploadTask.upload();
                    }
                });
            } catch (RejectedExecutionException e) {
                // On rejection the error goes out through the request callback, and the handle is
                // still returned below, so the caller receives both.
                Log.d(TAG, "reject task because : " + e.getMessage());
                request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "too many upload task, reject"));
            }
            return new Response(obj);
        } else {
            int instanceId = request.getInstanceId();
            // The instance id must name an object registered by uploadFile; if it maps to an
            // object of another type, the cast throws ClassCastException.
            UploadTask task = (UploadTask) InstanceManager.getInstance().getInstance(instanceId);
            if (task != null) {
                if (ACTION_ABORT.equals(action)) {
                    task.abort();
                } else if (ACTION_ON_PROGRESS_UPDATE.equals(action)) {
                    task.addProgressListener(request);
                } else if (ACTION_OFF_PROGRESS_UPDATE.equals(action)) {
                    // No argument from the request is passed on, so removal is not tied to the
                    // particular callback that registered a listener.
                    task.removeProgressListeners();
                } else {
                    Log.d(TAG, "unsupport action");
                    return Response.ERROR;
                }
                // Reached only after one of the three known actions ran on a found task.
                return Response.SUCCESS;
            } else {
                Log.d(TAG, "task is null");
                // A missing task is reported twice, through the callback and as the ERROR return
                // value.
                request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "find no task"));
                return Response.ERROR;
            }
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
