package org.brivirel.bridge;

import android.util.Log;

import java.io.IOException;

import org.brivirel.common.executors.Executor;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.json.JSONException;

/**
 * An extension the JS side can call: a feature, a module or a widget's native part. Subclasses
 * answer each action in invokeInner; how an action is called comes from the extension's meta
 * data.
 */
public abstract class AbstractExtension implements Extension {
    private static final String TAG = "AbstractExtension";

    /** When the permissions of an action are asked for. */
    public enum PermissionPromptStrategy {
        /** Once; the user's answer is kept. */
        FIRST_TIME,
        /** On every call. */
        EVERY_TIME
    }

    public abstract String getName();

    public abstract ExtensionMetaData getMetaData();

    public abstract Response invokeInner(Request request) throws Exception;

    /**
     * Runs the action. An exception becomes an error response, which for an action answered
     * through the callback is also sent there.
     */
    public Response invoke(Request request) {
        try {
            return invokeInner(request);
        } catch (Exception e) {
            Log.e(TAG, "Fail to invoke: " + getName() + "." + request.getAction(), e);
            Response response = getExceptionResponse(request, e);
            if (getInvocationMode(request) != Mode.SYNC && request.getCallback() != null) {
                request.getCallback().callback(response);
            }
            return response;
        }
    }

    /** As the meta data names it; an action it does not list is taken as SYNC. */
    public Mode getInvocationMode(Request request) {
        ExtensionMetaData metaData = getMetaData();
        Mode mode = metaData == null ? null : metaData.getInvocationMode(request.getAction());
        return mode == null ? Mode.SYNC : mode;
    }

    /** The executor for actions not answered at once; null for the caller's default. */
    public Executor getExecutor(Request request) {
        return null;
    }

    /** The Android permissions the action needs; null for none. */
    public String[] getPermissions(Request request) {
        ExtensionMetaData metaData = getMetaData();
        return metaData == null ? null : metaData.getPermissions(request.getAction());
    }

    public PermissionPromptStrategy getPermissionPromptStrategy(Request request) {
        return PermissionPromptStrategy.FIRST_TIME;
    }

    /**
     * Frees what the extension holds for a page. force is true when the page or app goes away,
     * false on a page change.
     */
    public void dispose(boolean force) {
    }

    public static Response getExceptionResponse(Request request, Exception e) {
        return getExceptionResponse(request.getAction(), e);
    }

    /**
     * Bad parameters (JSON, serialized values, illegal arguments) give CODE_ILLEGAL_ARGUMENT, an
     * I/O failure CODE_IO_ERROR and anything else CODE_GENERIC_ERROR.
     */
    public static Response getExceptionResponse(String action, Exception e) {
        int code;
        if (e instanceof JSONException || e instanceof SerializeException
                || e instanceof IllegalArgumentException) {
            code = Response.CODE_ILLEGAL_ARGUMENT;
        } else if (e instanceof IOException) {
            code = Response.CODE_IO_ERROR;
        } else {
            code = Response.CODE_GENERIC_ERROR;
        }
        return getExceptionResponse(action, e, code);
    }

    public static Response getExceptionResponse(String action, Exception e, int code) {
        return new Response(code, "Exception in " + action + ": " + e.getMessage());
    }
}
