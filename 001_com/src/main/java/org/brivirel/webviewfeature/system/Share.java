package org.brivirel.webviewfeature.system;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.brivirel.webviewapp.extentions.ParamSchema;

/**
 * system.share for web pages: share {type, data} as the app's system.share does it (the system's
 * share chooser, a text type's data as text, another type's data as the app's file).
 */
@FeatureSchema(actions = @APISchema(api = Share.ACTION_SHARE,
        objectParam = {@ParamSchema(param = Share.PARAM_TYPE), @ParamSchema(param = Share.PARAM_DATA)}))
@WebFeatureExtensionAnnotation(
        name = Share.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = Share.ACTION_SHARE, mode = Extension.Mode.ASYNC)
        })
public class Share extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.share";
    public static final String ACTION_SHARE = "share";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_DATA = "data";

    @Override
    public Response invokeInner(Request request) throws Exception {
        if (!ACTION_SHARE.equals(request.getAction())) {
            return Response.NO_ACTION;
        }
        org.brivirel.features.Share.share(request);
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
