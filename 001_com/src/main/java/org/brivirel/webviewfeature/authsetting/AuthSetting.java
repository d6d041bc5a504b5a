package org.brivirel.webviewfeature.authsetting;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.HybridManager;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.bridge.permission.PermissionCallbackAdapter;
import org.brivirel.bridge.permission.RuntimePermissionManager;
import org.brivirel.bridge.permission.RuntimePermissionProvider;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.json.JSONObject;

/**
 * system.authsetting for web pages, as the applet SDK's same-named getSetting and authorize: the
 * scopes are the ones the mini-game PermissionManager maps to Android permissions (writePhotosAlbum,
 * camera, userLocation, record). getSetting answers {authSetting: {scope: granted}}, granted as the
 * runtime's "permission" provider keeps it for the app (the platform's grant where there is no
 * provider); authorize {scope} asks the user through the runtime's permission manager and answers
 * success, or the user's refusal; an unknown scope is an illegal argument.
 */
@FeatureSchema(actions = {@APISchema(api = AuthSetting.ACTION_GET_SETTING), @APISchema(api = AuthSetting.ACTION_AUTHORIZE)})
@WebFeatureExtensionAnnotation(
        name = AuthSetting.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = AuthSetting.ACTION_GET_SETTING, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = AuthSetting.ACTION_AUTHORIZE, mode = Extension.Mode.ASYNC)
        })
public class AuthSetting extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.authsetting";
    public static final String ACTION_GET_SETTING = "getSetting";
    public static final String ACTION_AUTHORIZE = "authorize";
    private static final Map<String, String> SCOPES = new LinkedHashMap<>();

    static {
        SCOPES.put("scope.writePhotosAlbum", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SCOPES.put("scope.camera", Manifest.permission.CAMERA);
        SCOPES.put("scope.userLocation", Manifest.permission.ACCESS_FINE_LOCATION);
        SCOPES.put("scope.record", Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public Response invokeInner(final Request request) throws Exception {
        if (ACTION_GET_SETTING.equals(request.getAction())) {
            String[] permissions = SCOPES.values().toArray(new String[0]);
            RuntimePermissionProvider provider = ProviderManager.getDefault().getProvider("permission");
            Context context = request.getApplicationContext().getContext();
            int[] granted = provider == null ? null
                    : provider.checkPermissions(request.getApplicationContext().getPackage(), permissions);
            JSONObject setting = new JSONObject();
            int i = 0;
            for (String scope : SCOPES.keySet()) {
                setting.put(scope, (granted == null ? context.checkSelfPermission(permissions[i]) : granted[i])
                        == PackageManager.PERMISSION_GRANTED);
                i++;
            }
            request.getCallback().callback(new Response(new JSONObject().put("authSetting", setting)));
            return Response.SUCCESS;
        }
        if (!ACTION_AUTHORIZE.equals(request.getAction())) {
            return Response.NO_ACTION;
        }
        JSONObject params = request.getJSONParams();
        String permission = SCOPES.get(params == null ? "" : params.optString("scope"));
        if (permission == null) {
            request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "authorize:fail invalid scope"));
            return Response.SUCCESS;
        }
        RuntimePermissionManager.getDefault().requestPermissions(request.getView().getHybridManager(),
                new String[]{permission}, new PermissionCallbackAdapter() {
                    @Override
                    public void onPermissionAccept(HybridManager hybridManager, String[] permissions, boolean canShowPermissionDialog) {
                        request.getCallback().callback(Response.SUCCESS);
                    }

                    @Override
                    public void onPermissionReject(HybridManager hybridManager, String[] permissions) {
                        request.getCallback().callback(Response.USER_DENIED);
                    }
                }, AbstractExtension.PermissionPromptStrategy.FIRST_TIME);
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
