/*
 * Gives WebView JavaScript an open call that launches a page of another package through the router
 * provider and reports back through named JS callbacks, using code 200 for success and 300 for an
 * error. openPage parses a JSON request, rejects an empty package or the current package, records
 * a statistics event, gathers appParams as string extras and can register a listener for the
 * activity result. It then checks permission on a background thread and opens the app on the main
 * thread. All of this needs the host context to be a RuntimeActivity; otherwise hybridManager
 * stays null and openPage returns false.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.nearme.instant.common.utils.LogUtility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.brivirel.bridge.HybridManager;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.runtime.RuntimeActivity;
import org.brivirel.statistics.RuntimeStatisticsHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewLauncherApi extends BaseWebApi {
    public String logTag = "WebViewLauncherApi";
    /**
     * Passed to openApp and matched again in onActivityResult to tell this launch's result apart
     * from others.
     */
    public final int requestCode = 1002;
    public HybridManager hybridManager;
    public ResultListener resultListener;
    public Random random;

    /**
     * JSON field names that openPage reads from the request.
     */
    public String packageNameKey = "packageName";
    public String pathKey = "path";
    public String appParamsKey = "appParams";
    public String callbackFuncKey = "callbackFunc";
    public String onResultFuncKey = "onResultFunc";

    /**
     * Forwards an activity result with request code 1002 to the stored callback as a success, then
     * deregisters after any result, so it fires at most once per registration.
     */
    public class ResultListener extends LifecycleListener {
        public String callbackFunc;

        public void setCallbackFunc(String callbackFunc) {
            this.callbackFunc = callbackFunc;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Results with other request codes send no callback, but the listener is still removed
            // in the next step.
            if (requestCode == WebViewLauncherApi.this.requestCode) {
                callbackSuccess(callbackFunc);
            }
            hybridManager.removeLifecycleListener(resultListener);
        }
    }

    /**
     * Does nothing when the context was not a RuntimeActivity, because hybridManager is then null.
     */
    public void detachListener() {
        if (hybridManager != null) {
            hybridManager.removeLifecycleListener(resultListener);
        }
    }

    public WebViewLauncherApi(Context context, WebView webView) {
        super(context, webView);
        // The manager, the listener and the random source are set only for a RuntimeActivity host;
        // for any other context they stay null.
        if (context instanceof RuntimeActivity) {
            hybridManager = ((RuntimeActivity) context).getHybridView().getHybridManager();
            resultListener = new ResultListener();
            random = new Random();
        }
    }

    /**
     * Sends code 200 with no message; a null or empty callback name skips the call.
     */
    public final void callbackSuccess(String callbackFunc) {
        if (!TextUtils.isEmpty(callbackFunc)) {
            invokeCallback(callbackFunc, 200, null, null);
        }
    }

    /**
     * Sends code 300 with the error text; a null or empty callback name sends nothing.
     */
    public final void callbackError(String callbackFunc, String errorMsg) {
        if (!TextUtils.isEmpty(callbackFunc)) {
            invokeCallback(callbackFunc, 300, errorMsg, null);
        }
    }

    /**
     * Static forwarders that the anonymous AsyncTask uses to reach the enclosing instance.
     */
    public static void reportSuccess(final WebViewLauncherApi obj, final String funcName) {
        obj.callbackSuccess(funcName);
    }

    public static void reportFailure(final WebViewLauncherApi obj, final String funcName, final String errorMsg) {
        obj.callbackError(funcName, errorMsg);
    }

    /**
     * Returns true once the launch has been dispatched, not when it succeeds; the real outcome
     * arrives later through the JS callbacks. It returns false when there is no manager, when the
     * JSON is invalid, or when the package is empty or the same as the current one.
     */
    public final boolean openPage(String jsonStr) {
        if (hybridManager == null) return false;

        boolean ok = true;

        try {
            final String toPkg;
            final String toPath;
            final String currentPkg;

            currentPkg = hybridManager.getApplicationContext().getPackage();
            final JSONObject json = new JSONObject(jsonStr);

            // optString returns an empty string for a missing key, so a request without
            // packageName is rejected as empty.
            toPkg = json.optString(packageNameKey);
            toPath = json.optString(pathKey);
            final Map<String, String> map;
            final String callbackFuncName = json.optString(callbackFuncKey);

            // A request that names the running package itself, or no package, takes the error
            // branch with the text invalid package: plus that name.
            if (!TextUtils.isEmpty(toPkg) && !toPkg.equals(currentPkg)) {
                map = new HashMap<String, String>();
                map.put("componentType","WebView");
                map.put("eventType","invokeJsApi");
                map.put("interfaceName","launcher");
                map.put("actionName","open");
                map.put("toPkg",toPkg);
                map.put("toPath",toPath);

                // The event is recorded before the permission check, so it counts attempts as well
                // as successful launches.
                RuntimeStatisticsHelper.getDefault().recordComponentReport(getAppPackage(), map);
                // optString also returns the JSON text of a nested object, so
                // {"appParams":{"id":5}} yields the extra id="5".
                String params = json.optString(appParamsKey);
                final Map<String, String> extras = new HashMap<String, String>();
                if (!TextUtils.isEmpty(params)) {
                    try {
                        JSONObject paramsObj = new JSONObject(params);
                        Iterator<String> keys = paramsObj.keys();
                        if (keys != null) {
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String value = paramsObj.optString(key);
                                extras.put(key, value);
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed appParams is only printed; the launch goes on with no extras.
                        e.printStackTrace();
                    }
                }

                String onResultFunc = json.optString(onResultFuncKey);
                // An empty onResultFunc clears and removes the listener, so one registered by an
                // earlier call cannot fire for this launch.
                if (TextUtils.isEmpty(onResultFunc)) {
                    resultListener.setCallbackFunc(null);
                    hybridManager.removeLifecycleListener(resultListener);
                } else {
                    resultListener.setCallbackFunc(onResultFunc);
                    hybridManager.addLifecycleListener(resultListener);
                }

                // The permission check runs in doInBackground; a positive result reaches
                // onPostExecute on the main thread, which opens the app.
                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    public Boolean doInBackground(Void... params) {
                        // The value 1 is passed through to checkPermission unchanged.
                        int permissionType = 1;
                        Boolean ok = false;
                        RouterProvider routerProvider = (RouterProvider) ProviderManager.getDefault().getProvider("router.open");
                        if (routerProvider != null) {
                            ok = routerProvider.checkPermission(
                                permissionType, currentPkg, toPkg, toPath, extras);
                            if (!ok) {
                                reportFailure(WebViewLauncherApi.this, callbackFuncName,
                                    "fail to get permission.");
                            }
                            // A false result makes onPostExecute do nothing, because the failure
                            // has already been reported here.
                            return ok;
                        } else {
                            reportFailure(WebViewLauncherApi.this, callbackFuncName, "generic error");
                            return ok;
                        }
                    }

                    @Override
                    public void onPostExecute(Boolean ok) {
                        if (ok) {
                            RouterProvider routerProvider = (RouterProvider) ProviderManager.getDefault().getProvider("router.open");
                            if (routerProvider != null) {
                                Context context = hybridManager.getActivity();
                                // If the activity is gone, the method returns without sending any
                                // callback.
                                if (context == null) return;
                                // The request code is passed here so that ResultListener can match
                                // the returned result.
                                if (routerProvider.openApp(context,
                                    requestCode,
                                    1,
                                    currentPkg,
                                    toPkg, toPath, extras)) {
                                    reportSuccess(WebViewLauncherApi.this, callbackFuncName);
                                } else {
                                    reportFailure(WebViewLauncherApi.this, callbackFuncName,
                                        "fail to open:" + toPkg);
                                }
                            } else {
                                reportFailure(WebViewLauncherApi.this, callbackFuncName, "generic error");
                            }
                        }
                    }
                }.execute();
            } else {
                ok = false;
                callbackError(callbackFuncName, "invalid package:" + toPkg);
            }
        } catch (JSONException e) {
            // An invalid JSON request is logged and returns false without a callback, since no
            // callback name has been read yet.
            LogUtility.e(logTag,e.getMessage());
            ok = false;
        }
        return ok;
    }

    @JavascriptInterface
    public boolean open(String packageName) {
        boolean ok = true;
        if (!TextUtils.isEmpty(packageName)) {
            ok = openPage(packageName);
        } else {
            ok = false;
        }
        return ok;
    }
}
