package org.brivirel.features;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONObject;

/**
 * system.share: share {type, data} hands the data to the system's share chooser: a text type's
 * data as the text, any other type's data as the app's file (an internal:// uri), which goes out
 * through the platform's "&lt;package&gt;.file" provider. It answers once the chooser is shown
 * (the param keys are chosen here: the JS side is not in the tree).
 */
@FeatureExtensionAnnotation(
        name = Share.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Share.ACTION_SHARE, mode = Extension.Mode.ASYNC)
        })
public class Share extends FeatureExtension {
    public static final String FEATURE_NAME = "system.share";
    public static final String ACTION_SHARE = "share";

    @Override
    public Response invokeInner(Request request) throws Exception {
        if (!ACTION_SHARE.equals(request.getAction())) {
            return Response.NO_ACTION;
        }
        share(request);
        return Response.SUCCESS;
    }

    /** Shows the chooser for the request's {type, data} and answers through its callback. */
    public static void share(Request request) throws Exception {
        JSONObject params = request.getJSONParams();
        String type = params == null ? null : params.optString("type");
        String data = params == null ? null : params.optString("data");
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(data)) {
            request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "type and data are required"));
            return;
        }
        Activity activity = request.getNativeInterface().getActivity();
        Intent intent = new Intent(Intent.ACTION_SEND).setType(type);
        if (type.startsWith("text/")) {
            intent.putExtra(Intent.EXTRA_TEXT, data);
        } else {
            File file = request.getApplicationContext().getUnderlyingFile(data);
            if (file == null || !file.isFile()) {
                request.getCallback().callback(new Response(Response.CODE_IO_ERROR, "no such file: " + data));
                return;
            }
            intent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(activity, activity.getPackageName() + ".file", file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(Intent.createChooser(intent, null));
        request.getCallback().callback(Response.SUCCESS);
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
