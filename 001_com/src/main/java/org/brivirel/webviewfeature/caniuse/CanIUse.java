package org.brivirel.webviewfeature.caniuse;

import android.text.TextUtils;

import app.core.ExtensionLoader;
import app.core.NativeComponentManager;
import app.core.WidgetComponentSchema;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.ExtensionMetaData;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.brivirel.webviewapp.extentions.ParamSchema;
import org.json.JSONObject;

/**
 * system.caniuse: canIUse {schema} answers whether this runtime offers what the schema names, from
 * the web features' FeatureSchema and the native components' WidgetSchema annotations. A schema is
 * "api[.object|success|return|callback[.field[.option]]]" for a feature's action, or
 * "component[.attribute[.option]]" for a component (the schema's form and its param key are chosen
 * here: the JS side is not in the tree).
 */
@FeatureSchema(actions = @APISchema(api = CanIUse.ACTION_CAN_I_USE, objectParam = @ParamSchema(param = CanIUse.KEY_SCHEMA)))
@WebFeatureExtensionAnnotation(
        name = CanIUse.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = CanIUse.ACTION_CAN_I_USE, mode = Extension.Mode.SYNC)
        })
public class CanIUse extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.caniuse";
    public static final String ACTION_CAN_I_USE = "canIUse";
    public static final String KEY_SCHEMA = "schema";

    @Override
    public Response invokeInner(Request request) throws Exception {
        if (!ACTION_CAN_I_USE.equals(request.getAction())) {
            return Response.NO_ACTION;
        }
        JSONObject params = request.getJSONParams();
        String schema = params == null ? null : params.optString(KEY_SCHEMA);
        if (TextUtils.isEmpty(schema)) {
            return new Response(Response.CODE_ILLEGAL_ARGUMENT, "schema is required");
        }
        return new Response(canIUse(schema.split("\\.")));
    }

    private static boolean canIUse(String[] parts) {
        APISchema api = findApi(parts[0]);
        if (api != null) {
            return canIUseApi(api, parts);
        }
        for (Class<?> clazz : NativeComponentManager.COMPONENTS) {
            WidgetComponentSchema component = WidgetComponentSchema.generateSchema(clazz);
            if (component != null && parts[0].equals(component.getName())) {
                return WidgetComponentSchema.canIUse(component, parts[0],
                        parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
            }
        }
        return false;
    }

    /** The action of that name among the web features' schemas; null when none offers it. */
    private static APISchema findApi(String name) {
        for (ExtensionMetaData metaData : ExtensionLoader.getFeatureMap().values()) {
            FeatureSchema feature;
            try {
                feature = Class.forName(metaData.getModule()).getAnnotation(FeatureSchema.class);
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            if (feature == null) {
                continue;
            }
            for (APISchema api : feature.actions()) {
                if (name.equals(api.api())) {
                    return api;
                }
            }
        }
        return null;
    }

    private static boolean canIUseApi(APISchema api, String[] parts) {
        if (parts.length == 1) {
            return true;
        }
        if (parts.length == 2) {
            return false;
        }
        String field = parts[2];
        String option = parts.length > 3 ? parts[3] : null;
        switch (parts[1]) {
            case "object":
                return hasParam(api.objectParam(), field, option);
            case "return":
                return hasParam(api.returnValue(), field, option);
            case "success":
                return option == null && contains(api.successValue(), field);
            case "callback":
                return option == null && contains(api.callbackValue(), field);
            default:
                return false;
        }
    }

    private static boolean hasParam(ParamSchema[] params, String field, String option) {
        for (ParamSchema param : params) {
            if (field.equals(param.param())) {
                return option == null || contains(param.options(), option);
            }
        }
        return false;
    }

    private static boolean contains(String[] values, String value) {
        for (String candidate : values) {
            if (value.equals(candidate)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
