/*
 * Lets page JavaScript ask for another app to be launched through the "router.open" provider. The
 * page passes a JSON string with the target package, path, optional app parameters and callback
 * names. openRouter checks it, records a statistics event, checks permission on a background
 * thread, then opens the target on the main thread with request code 1002. Replies reach the page
 * through notifyJs, with 200 for success and 300 for errors. When onResultFunc is given, an inner
 * listener is registered so the matching activity result calls it; onDestroy unregisters it.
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

public class WebViewLauncherApi extends WebViewApiBase {
    /**
     * Exact key names the page's JSON must use.
     */
    public String appParamsKey = "appParams";
    public String callbackFuncKey = "callbackFunc";
    public HybridManager hybridManager;
    public CallbackListener lifecycleListener;
    public String logTag = "WebViewLauncherApi";
    public String onResultFuncKey = "onResultFunc";
    public String packageNameKey = "packageName";
    public String pathKey = "path";
    /**
     * Passed to openForResult and checked in CallbackListener.onActivityResult to pick out the
     * launched app's result.
     */
    public final int requestCode = 1002;
    public Random random;

    public WebViewLauncherApi(Context context, WebView webView) {
        super(context, webView);
        // In any other context the manager and listener stay null, so openRouter returns false at
        // its null check and onDestroy does nothing.
        if (context instanceof RuntimeActivity) {
            this.hybridManager = ((RuntimeActivity) context).getHybridView().getHybridManager();
            this.lifecycleListener = new CallbackListener();
            this.random = new Random();
        }
    }

    @Override
    public void onDestroy() {
        HybridManager hybridManager2 = this.hybridManager;
        if (hybridManager2 != null) {
            hybridManager2.removeLifecycleListener(this.lifecycleListener);
        }
    }

    @JavascriptInterface
    public boolean open(String dataArr) {
        if (isDestroyed()) {
            return false;
        }
        boolean opened = false;
        // A null or empty string returns false without sending any callback.
        if (!TextUtils.isEmpty(dataArr)) {
            opened = openRouter(dataArr);
        }
        return opened;
    }

    public final boolean openRouter(String dataArr) {
        HybridManager hybridManager2 = this.hybridManager;
        if (hybridManager2 == null) {
            return false;
        }
        try {
            // Host app's package; it is passed as the caller and may not itself be the target.
            String custommerPkg = hybridManager2.getApplicationContext().getPackage();
            JSONObject params = new JSONObject(dataArr);
            // optString yields an empty string for a missing key, so {"path":"/a"} fails the
            // package check below with "invalid package:".
            String toPackage = params.optString(this.packageNameKey);
            String toPath = params.optString(this.pathKey);
            String jsCallback = params.optString(this.callbackFuncKey);
            // Only another app's package may be opened
            if (TextUtils.isEmpty(toPackage) || toPackage.equals(custommerPkg)) {
                invokeCallback(jsCallback, "invalid package:" + toPackage);
                return false;
            }
            Map<String, String> ext = new HashMap<>();
            ext.put("componentType", "WebView");
            ext.put("eventType", "invokeJsApi");
            ext.put("interfaceName", "launcher");
            ext.put("actionName", "open");
            ext.put("toPkg", toPackage);
            ext.put("toPath", toPath);
            // Recorded before the permission check, so a request is counted even when it later
            // fails.
            RuntimeStatisticsHelper.getDefault().recordComponentReport(getAppPackage(), ext);
            String appParams = params.optString(this.appParamsKey);
            Map<String, String> nativeParams = new HashMap<>();
            // appParams is a JSON object in string form, e.g. "{\"id\":7}" gives id="7"; if it
            // fails to parse, the launch goes ahead with no extra parameters.
            if (!TextUtils.isEmpty(appParams)) {
                try {
                    JSONObject paramsObject = new JSONObject(appParams);
                    Iterator<String> iterator = paramsObject.keys();
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            nativeParams.put(key, paramsObject.optString(key));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String callbackName = params.optString(this.onResultFuncKey);
            // One listener is shared by every call, so the latest request replaces its callback
            // name; without onResultFunc it is detached so an earlier name cannot fire.
            if (TextUtils.isEmpty(callbackName)) {
                this.lifecycleListener.setCallbackName(null);
                this.hybridManager.removeLifecycleListener(this.lifecycleListener);
            } else {
                this.lifecycleListener.setCallbackName(callbackName);
                this.hybridManager.addLifecycleListener(this.lifecycleListener);
            }
            // canOpen runs off the main thread; onPostExecute runs on the main thread and fetches
            // the provider again to launch.
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                public Boolean doInBackground(Void... voids) {
                    int callerType = 1;
                    RouterProvider provider = (RouterProvider) ProviderManager.getDefault().getProvider("router.open");
                    if (provider != null) {
                        if (provider.canOpen(callerType, custommerPkg, toPackage, toPath, nativeParams)) {
                            return true;
                        }
                        WebViewLauncherApi.reportError(WebViewLauncherApi.this, jsCallback, "fail to get permission.");
                        return false;
                    }
                    // The false result makes onPostExecute skip the launch, so no second reply is
                    // sent.
                    WebViewLauncherApi.reportError(WebViewLauncherApi.this, jsCallback, "generic error");
                    return false;
                }

                @Override
                public void onPostExecute(Boolean isPermissionAllowed) {
                    if (isPermissionAllowed.booleanValue()) {
                        RouterProvider provider = (RouterProvider) ProviderManager.getDefault().getProvider("router.open");
                        if (provider != null) {
                            Context context = WebViewLauncherApi.this.hybridManager.getActivity();
                            // If the activity is gone, the page gets no reply at all.
                            if (context != null) {
                                // Success means only that the launch started; the onResultFunc
                                // reply, if any, comes later from CallbackListener.
                                if (provider.openForResult(context, WebViewLauncherApi.this.requestCode, 1, custommerPkg, toPackage, toPath, nativeParams)) {
                                    WebViewLauncherApi.reportSuccess(WebViewLauncherApi.this, jsCallback);
                                    return;
                                }
                                WebViewLauncherApi.reportError(WebViewLauncherApi.this, jsCallback, "fail to open:" + toPackage);
                            }
                        } else {
                            WebViewLauncherApi.reportError(WebViewLauncherApi.this, jsCallback, "generic error");
                        }
                    }
                }
            }.execute(new Void[0]);
            // true means the request was queued, not that the app opened; the outcome goes to
            // callbackFunc.
            return true;
        } catch (JSONException e2) {
            // Only a malformed top-level JSON ends here, and no JavaScript callback is sent.
            LogUtility.e(this.logTag, e2.getMessage());
            return false;
        }
    }

    /**
     * Sends an error reply with status 300 only when the page supplied a callback name.
     */
    public final void invokeCallback(String name, String errorMsg) {
        if (!TextUtils.isEmpty(name)) {
            notifyJs(name, 300, errorMsg, null);
        }
    }

    public final void invokeSuccessCallback(String name) {
        if (!TextUtils.isEmpty(name)) {
            notifyJs(name, 200, null, null);
        }
    }

    public static void reportError(WebViewLauncherApi instance, String name, String errorMsg) {
        instance.invokeCallback(name, errorMsg);
    }

    public static void reportSuccess(WebViewLauncherApi instance, String name) {
        instance.invokeSuccessCallback(name);
    }

    /**
     * While registered with the hybrid manager, receives activity results and holds the
     * onResultFunc name from the latest openRouter call.
     */
    public class CallbackListener extends LifecycleListener {
        public String callbackName;

        public CallbackListener() {
        }

        public void setCallbackName(String name) {
            this.callbackName = name;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only request code 1002 reaches the page, always as status 200 with no data;
            // resultCode and the intent are not forwarded.
            if (requestCode == WebViewLauncherApi.this.requestCode) {
                WebViewLauncherApi.this.invokeSuccessCallback(this.callbackName);
            }
            // Any result, even for another request code, detaches the listener, so one
            // registration delivers at most one reply.
            WebViewLauncherApi.this.hybridManager.removeLifecycleListener(WebViewLauncherApi.this.lifecycleListener);
        }
    }
}
