/*
 * Exposes the qa feature to web pages. It sets trusted URLs on the current app's info, and it
 * queries same-layer component support from the provider registered as "webview" in
 * ProviderManager. invokeInner compares the action name and calls one of three methods, each of
 * which returns its Response synchronously. The provider-based calls report Response.ERROR or -1
 * when that provider is missing, and an unrecognized action is logged but still answered with
 * SUCCESS.
 */
package org.brivirel.webviewfeature.qaweb;

import app.core.HybridNativeInterface;
import app.core.ComponentSupportProvider;

import android.util.Log;

import androidx.collection.ArraySet;

import com.nearme.instant.common.utils.LogUtility;

import java.util.Iterator;
import java.util.Set;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.json.JSONException;
import org.json.JSONObject;

@WebFeatureExtensionAnnotation(
        name = QaWebApi.NAME,
        actions = {
                @ActionAnnotation(name = QaWebApi.SET_TRUSTED_URLS, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = QaWebApi.IS_SUPPORT_SAME_LAYER, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = QaWebApi.SAME_LAYER_LIST, mode = Extension.Mode.SYNC),
        })
@FeatureSchema(actions = {
        @APISchema(api = QaWebApi.SET_TRUSTED_URLS),
        @APISchema(api = QaWebApi.IS_SUPPORT_SAME_LAYER),
        @APISchema(api = QaWebApi.SAME_LAYER_LIST),
})
public class QaWebApi extends WebFeatureExtension {
    public static final String TAG = "QaWebApi";
    public static final String NAME = "qa";
    // The key under which isSupportSameLayer reads its single string parameter.
    public static final String PARAM_KEY = "0";

    public static final String SET_TRUSTED_URLS = "setTrustedUrls";
    public static final String IS_SUPPORT_SAME_LAYER = "isSupportSameLayer";
    public static final String SAME_LAYER_LIST = "sameLayerList";

    public Response sameLayerList() {
        // The provider is looked up again on every call, and the result of buildConfigJson becomes
        // the response body.
        ComponentSupportProvider webviewProvider = (ComponentSupportProvider)ProviderManager.getDefault().getProvider("webview");
        if (webviewProvider != null) {
            return new Response(webviewProvider.buildConfigJson());
        } else {
            return Response.ERROR;
        }
    }



    public final Response setTrustedUrls(Request request) {
        try {
            // A set, so repeated values collapse into one entry.
            Set<String> urls = new ArraySet<>();
            JSONObject json = request.getJSONParams();
            Iterator<?> iter = json.keys();
            while (iter.hasNext()) {
                // Every parameter value is collected whatever its key; the keys are used only to
                // iterate.
                Object obj = json.get(((String)iter.next()).intern());
                // Nested JSON objects are kept as their JSON text, and any other value is wrapped
                // in single quotes, so {"a":"x.com"} adds 'x.com'.
                if (obj instanceof JSONObject) {
                    urls.add(obj.toString());
                } else {
                    urls.add("'" + obj.toString() + "'");
                }
            }
            // A failed cast here, like a JSON error above, is caught below and becomes
            // Response.ERROR.
            HybridNativeInterface hybridNativeInterface = (HybridNativeInterface)request.getNativeInterface();
            hybridNativeInterface.getAppContext().getAppInfo().setTrustedUrls(urls);
            return Response.SUCCESS;
        }catch (Exception e){
            Log.e(TAG, "error： " + e);
            return Response.ERROR;
        }

    }

    public Response isSupportSameLayer(final Request request) {
        // The result stays -1 when the provider is missing or the parameters cannot be read.
        int result = -1;
        try {
            // A missing key yields an empty string, which is still passed to getSupportStatus.
            final String param = request.getJSONParams().optString(PARAM_KEY, "");
            ComponentSupportProvider webViewProvider = (ComponentSupportProvider)ProviderManager.getDefault().getProvider("webview");
            if (webViewProvider != null) {
                result = webViewProvider.getSupportStatus(param);
            } else {
                LogUtility.e(TAG, "WebviewProvider is null!");
            }
        } catch (JSONException e) {
            LogUtility.e(TAG, "isSupportSameLayer fail! ", e);
        }
        return new Response(Integer.valueOf(result));
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        if (SET_TRUSTED_URLS.equals(action)) {
            return setTrustedUrls(request);
        } else if (IS_SUPPORT_SAME_LAYER.equals(action)) {
            return isSupportSameLayer(request);
        } else if (SAME_LAYER_LIST.equals(action)) {
            return sameLayerList();
        }

        // Reached for any action that matches none of the three names, including null, and the
        // call still returns SUCCESS.
        Log.w(TAG, "action is null.");
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
