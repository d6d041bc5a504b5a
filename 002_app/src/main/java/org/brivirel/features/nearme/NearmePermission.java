/*
 * Answers a "check" request by telling the caller, through its callback, whether a feature
 * action's runtime permissions are granted to the calling package. invokeInner reads the feature
 * and action names from the JSON params and asks FeaturePermissionUtils for the extension
 * metadata. It then reports an error, reports that no permission is needed, or queries the
 * permission service and reports granted or denied. Each outcome reaches the caller through the
 * request callback, and the method returns SUCCESS whenever the action is "check".
 */
package org.brivirel.features.nearme;

import app.core.v100800.ConstantsHolder2;
import app.core.v100800.CallbackResponses;
import app.core.runtime.v100800.FeatureHolder;
import app.core.v100800.FeaturePermissionUtils;
import app.core.v100800.Intrinsics;
import app.core.v100800.Logger2;
import app.core.runtime.v100800.PermissionService;
import org.brivirel.bridge.permission.RuntimePermissionProvider;
import app.core.v100800.ServiceRegistry;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.ExtensionMetaData;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONException;
import org.json.JSONObject;

public final class NearmePermission extends FeatureExtension {
    static {
        new ConstantsHolder2(0);
    }

    @Override
    public final Response invokeInner(Request request) throws JSONException {
        String feature;
        String action;
        // The labeled block leaves action null when params is null; the break skips the assignment
        // below only after action has been read from params.
        label97: {
            Intrinsics.checkNotNullParameter(request, "request");
            if (Intrinsics.areEqual("check", request.getAction())) {
                JSONObject params = request.getJSONParams();
                if (params != null) {
                    // getString throws JSONException when the key is absent, so params without
                    // "feature" or "action" fails the call instead of yielding null.
                    feature = params.getString("feature");
                } else {
                    feature = null;
                }

                if (params != null) {
                    action = params.getString("action");
                    break label97;
                }
            } else {
                Response response = Response.NO_ACTION;
                Intrinsics.checkNotNullExpressionValue(response, "NO_ACTION");
                return response;
            }

            action = null;
        }

        FeatureHolder.instance.getClass();
        // A null result means the feature or action is not supported, which includes both names
        // being null because params was missing.
        ExtensionMetaData metaData = FeaturePermissionUtils.checkFeaturePermission(feature, action);
        if (metaData == null) {
            Callback callback = request.getCallback();
            if (callback != null) {
                CallbackResponses.sendError(Response.CODE_ILLEGAL_ARGUMENT, "Unsupported feature or action", callback);
            }
        } else {
            String[] permissions = metaData.getPermissions(action);
            JSONObject data = new JSONObject();
            // A null permission list means the action needs none; result -1 keeps this apart from
            // granted (0) and denied (1).
            if (permissions == null) {
                data.put("result", -1);
                data.put("message", "No permission required");
                Callback callback = request.getCallback();
                if (callback != null) {
                    CallbackResponses.sendResult(data, callback);
                }
            } else {
                // The registry entry is later cast to RuntimePermissionProvider, so it must
                // implement that interface as well as PermissionService.
                PermissionService service = (PermissionService) ServiceRegistry.instance.getService("permission");
                if (service != null) {
                    String packageName = request.getHapEngine().packageName;
                    int[] results = ((RuntimePermissionProvider) service).checkPermissions(packageName, permissions);
                    // Every permission's result must be 0, meaning granted. Any denial, or a
                    // null array, counts as denied.
                    if (allGranted(results)) {
                        data.put("result", 0);
                        data.put("message", "Permission granted");
                    } else {
                        data.put("result", 1);
                        data.put("message", "Permission denied");
                    }

                    Callback callback = request.getCallback();
                    if (callback != null) {
                        CallbackResponses.sendResult(data, callback);
                    }
                } else {
                    Logger2.log("NearmePermission", "Fail to get RuntimePermissionProvider");
                    Callback callback = request.getCallback();
                    if (callback != null) {
                        CallbackResponses.sendError(Response.CODE_GENERIC_ERROR, "Fail to check permission", callback);
                    }
                }
            }
        }

        // Results and errors have already gone to the callback, so SUCCESS here only signals that
        // the action was handled.
        Response response = Response.SUCCESS;
        Intrinsics.checkNotNullExpressionValue(response, "SUCCESS");
        return response;
    }

    /**
     * Returns true only for a non-null array whose entries are all 0, so an empty array counts as
     * granted; for example {0,0} gives true and {0,-1} gives false.
     */
    private static boolean allGranted(int[] results) {
        if (results == null) {
            return false;
        }
        for (int result : results) {
            if (result != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final String getName() {
        return "nearme.permission";
    }
}
