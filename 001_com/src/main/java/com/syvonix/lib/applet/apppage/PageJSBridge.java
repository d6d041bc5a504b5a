/*
 * Links one PageWebView to native code. Callback results and published events go to an optional
 * listener, and errors go back by running JavaScript in the same web view. publish also sets the
 * web view's DOM-loaded and view-ready flags from two named events. invoke2 answers two requests
 * synchronously: system info, and loading script files from inside the mini-app's source
 * directory.
 */
package com.syvonix.lib.applet.apppage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvonix.lib.applet.api.device.SystemInfoHandler;
import com.syvonix.lib.applet.jsbridge.BaseJsBridge;
import com.syvonix.lib.applet.core.ftpkg.CoreInitializer;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.modules.log.FLog;
import com.syvonix.lib.applet.page.view.webview.PageWebView;
import com.syvonix.lib.applet.utils.FileUtils2;
import com.syvonix.lib.applet.utils.FinFileHelper;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageJSBridge extends BaseJsBridge {

    private PageWebView webView;
    private PageJSBridgeListener listener;
    private Host host;

    public PageJSBridge(@NonNull PageWebView webView) {
        this.webView = webView;
        // Host is taken from the web view once, at construction.
        host = webView.host;
    }

    public void setListener(PageJSBridgeListener listener) {
        this.listener = listener;
    }

    @Override
    public void invokeCallback(String callbackId, String ttCallbackId, @NonNull String result) {
        // With no listener set, callback results are dropped.
        if (listener != null) {
            listener.onCallback(webView, callbackId, ttCallbackId, result);
        }
    }

    @Override
    public void notifyError(String ttCallbackId, String error) {
        // Both values are inserted into the call text unquoted, so each must already be a valid
        // JavaScript expression, such as a quoted id and a JSON object.
        String js = String.format("javascript:FinChatJSBridge.invokeCallbackHandler(%s,%s)", ttCallbackId, error);
        webView.executeJavaScript(js, null);
    }

    @Override
    public void publish(String event, String param1, String param2) {
        // Flags are set whether or not a listener exists, and before the listener hears the event.
        if ("custom_event_DOMContentLoaded".equals(event)) {
            webView.setDomContentLoaded(true);
        } else if ("custom_event_viewReady".equals(event)) {
            webView.setViewReady(true);
        }
        if (listener != null) {
            listener.onEvent(webView, event, param1, param2);
        }
    }

    @NotNull
    @Override
    public String getBridgeTag() {
        // The view id keeps tags apart between bridges of different web views.
        return "PageJSBridge@" + webView.getViewId();
    }

    @Nullable
    @Override
    public String invoke2(String event, String params) {
        switch (event) {
            case "getSystemInfo":
            case "getSystemInfoSync":
                return buildSystemInfo(event);
            case "loadJsFiles":
                return loadJsFiles(event, params);
        }
        // Any other event gets null.
        return null;
    }

    /**
     * Example: event "loadJsFiles" gives {"errMsg":"loadJsFiles:ok"}; a put failure is only
     * printed, leaving an empty object.
     */
    public JSONObject createOkResult(String event) {
        JSONObject result = new JSONObject();
        try {
            result.put("errMsg", event + ":ok");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The sync form wraps the info under "data" beside errMsg, while the async form writes errMsg
     * into the info object itself; any exception gives null.
     */
    private String buildSystemInfo(String event) {
        try {
            JSONObject systemInfo = new SystemInfoHandler(host).getSystemInfo();

            switch (event) {
                case "getSystemInfoSync": {
                    JSONObject result = createOkResult(event);
                    result.put("data", systemInfo);
                    return result.toString();
                }
                case "getSystemInfo": {
                    systemInfo.put("errMsg", event + ":ok");
                    return systemInfo.toString();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void loadJsFile(String path, String filePath, JSONArray scripts) {
        // Missing files are logged and skipped, so the scripts array can be shorter than the paths
        // list.
        byte[] bytes = FinFileHelper.readFileBytes(host, filePath, path);
        if (bytes != null) {
            // Decodes with the platform default charset, which is UTF-8 on Android.
            scripts.put(new String(bytes));
        } else {
            FLog.e("PageJSBridge", "loadJsFile failed for file: " + filePath);
        }
    }

    /**
     * Example params: {"paths":["a.js","sub/b.js"]}. Gives null for malformed JSON or a missing
     * paths array; otherwise gives errMsg plus the script texts in path order.
     */
    private String loadJsFiles(String event, String params) {
        try {
            JSONObject paramsObject = new JSONObject(params);
            JSONArray paths = paramsObject.optJSONArray("paths");

            if (paths == null) {
                return null;
            }

            String filesDir = host.getAppConfig().getMiniAppSourcePathWithoutSeparator(webView.getContext());

            JSONArray scripts = new JSONArray();

            for (int i = 0; i < paths.length(); i++) {
                // Skips paths that resolve outside the source directory, such as "../x.js".
                if (!isWithinDir(filesDir, paths.optString(i))) {
                    FLog.e("PageJSBridge", "loadJsFiles invalid path: " + paths.optString(i));
                    continue;
                }
                // A per-app flag picks between the helper reader and a direct file read.
                if (CoreInitializer.isFlagEnabled(host.getAppId())) {
                    loadJsFile(filesDir, paths.optString(i), scripts);
                } else {
                    File jsFile = new File(filesDir, paths.optString(i));
                    scripts.put(FileUtils2.readFileToString(jsFile));
                }
            }

            JSONObject result = createOkResult(event);
            result.put("scripts", scripts);
            return result.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Canonical paths resolve ".." and symlinks. The trailing separator keeps "/data/app" from
     * matching "/data/app2/x". A child that resolves to the directory itself fails, and any
     * IOException gives false.
     */
    private static boolean isWithinDir(String dir, String child) {
        try {
            String basePath = new File(dir).getCanonicalPath();
            String targetPath = new File(basePath, child).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Gets the bridge's events and callback results along with the web view they came from.
     */
    public interface PageJSBridgeListener {
        void onEvent(@NonNull PageWebView webView, String event, String param1, String param2);

        void onCallback(@NonNull PageWebView webView, String callbackId, String ttCallbackId, String result);
    }
}
