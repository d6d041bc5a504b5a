package org.brivirel.features;

import com.nearme.play.utils.ZipUtils;

import java.io.File;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONObject;

/**
 * system.zip: unpacks an archive of the app's files (srcUri) into one of its folders (dstUri), both
 * internal uris of the app; the param keys are chosen here (the JS side is not in the tree).
 */
@FeatureExtensionAnnotation(
        name = Zip.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Zip.ACTION_DECOMPRESS, mode = Extension.Mode.ASYNC)
        })
public class Zip extends FeatureExtension {
    public static final String FEATURE_NAME = "system.zip";
    public static final String ACTION_DECOMPRESS = "decompress";
    public static final String PARAM_SRC_URI = "srcUri";
    public static final String PARAM_DST_URI = "dstUri";

    @Override
    public Response invokeInner(Request request) throws Exception {
        if (!ACTION_DECOMPRESS.equals(request.getAction())) {
            return Response.NO_ACTION;
        }
        JSONObject params = request.getJSONParams();
        ApplicationContext appContext = request.getApplicationContext();
        File src = appContext.getUnderlyingFile(params.optString(PARAM_SRC_URI));
        File dst = appContext.getUnderlyingFile(params.optString(PARAM_DST_URI));
        if (src == null || dst == null) {
            request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "invalid srcUri or dstUri"));
        } else if (!src.isFile()) {
            request.getCallback().callback(new Response(Response.CODE_IO_ERROR, "no such file: " + params.optString(PARAM_SRC_URI)));
        } else if (ZipUtils.unzip(src, dst)) {
            request.getCallback().callback(Response.SUCCESS);
        } else {
            request.getCallback().callback(new Response(Response.CODE_IO_ERROR, "decompress failed"));
        }
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
