/*
 * Decides whether to install a shortcut for an app when an intent arrives. handleHapShortcut reads
 * the app package from the EXTRA_APP extra, and token and apiKey from the query part of the
 * intent's data string, using getQueryString and parseQueryParams. Only when all three are
 * non-empty and ShortcutAuthTask reports success does it call createShortcut. createShortcut skips
 * apps that already have a shortcut, and otherwise asks the JS thread's bridge to run the
 * system.shortcut install action.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.ExtensionManager;
import org.brivirel.common.utils.ShortcutManager;
import org.brivirel.render.RootView;
import org.brivirel.render.jsruntime.JsThread;
import org.json.JSONException;
import org.json.JSONObject;

public class AppShortcutUtil {
    public static String logTag = "HapAppShortCutUtil";
    public static String tokenKey = "token";
    public static String apiKeyName = "apiKey";


    public static void createShortcut(Context context, String appPkg, ExtensionManager extensionManager) {
        if (extensionManager == null) {
            LogUtility.e(logTag, "createShortCut extensionManager null.");
            return;
        }
        // This check runs before any params are built, so an app that already has a shortcut never
        // gets a second install request.
        if (ShortcutManager.hasShortcutInstalled(context,appPkg)) {
            LogUtility.e(logTag, "has Installed");
            return;
        }
        JSONObject params2 = new JSONObject();
        try {
            params2.put("scene","menu");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        extensionManager.invokeWithCallback("system.shortcut", "install", params2.toString(), "-1", -1, null);
    }


    public static String getQueryValue(String content,String keyName){
        // An absent key yields null, and a key given without '=' yields an empty string.
        Map<String, String> map = parseQueryParams(content);
        return map.get(keyName);
    }

    public static void handleHapShortcut(Context context,Intent intent,RootView mRootView){
        if (mRootView == null) {
            LogUtility.e(logTag, "handleHapShortCut mRootView null.");
            return;
        }
        JsThread jsThread = mRootView.getJsThread();
        if (jsThread == null) {
            LogUtility.e(logTag, "handleHapShortCut jsThread null.");
            return;
        }
        ExtensionManager extensionManager = jsThread.getBridgeManager();
        String appPkg = intent.getStringExtra("EXTRA_APP");
        String apiKey = "";
        String token = "";

        // A key missing from the query leaves token or apiKey null, and the emptiness check below
        // rejects that just like an empty value.
        Map<String, String> map = parseQueryParams(intent.getDataString());
        if (map.size() > 0) {
            token = map.get(tokenKey);
            apiKey = map.get(apiKeyName);
        }

        if (TextUtils.isEmpty(appPkg) || TextUtils.isEmpty(token) || TextUtils.isEmpty(apiKey)) {
            LogUtility.e(logTag, "handleHapShortCut params null.");
            return;
        }

        ShortcutAuthTask httpTask = new ShortcutAuthTask(appPkg,apiKey,token);
        // The shortcut is created only on a true result; a false result ends the method here
        // without logging anything.
        if (httpTask.onTask()) {
            createShortcut(context,appPkg,extensionManager);
        }
    }


    public static boolean hasRequiredParams(String queryContent){
        if (TextUtils.isEmpty(queryContent)) {
            return false;
        }

        // This is a plain substring test, not a parsed lookup, so "?tokens&apiKeyX" passes even
        // though neither exact key is present.
        if (queryContent.contains(tokenKey) && queryContent.contains(apiKeyName)) {
            return true;
        } else {
            return false;
        }
    }

    // Returns the text after the last '?', or null when there is none.
    public static String getQueryString(String queryContent) {
        queryContent = queryContent.trim();
        String[] splitQuery = queryContent.split("[?]");
        String querySub = null;
        if(queryContent.length() > 1 && splitQuery.length > 1){
            // Each pass overwrites querySub, so the last '?'-separated piece wins: "x?a=1?b=2"
            // gives "b=2".
            for(int n = 1 ; n < splitQuery.length; n ++) {
                querySub = splitQuery[n];
            }
        }
        return querySub;
    }

    public static Map<String, String> parseQueryParams(String queryContent)
    {
        Map<String, String> params = new HashMap<String, String>();
        String querySub = getQueryString(queryContent);
        if (querySub == null)
            return  params;
        String[] splits = querySub.split("[&]");
        for (String split:splits)
        {
            // Only the first two pieces are used, so "k=v=w" maps k to v, and a later duplicate
            // key replaces the earlier one.
            String[] kvp = split.split("[=]");
            if (kvp.length > 1)
                params.put(kvp[0], kvp[1]);
            else
            {
                String key =kvp[0];
                // Empty segments, such as the one between the two '&' in "a=1&&b=2", are dropped
                // instead of being stored under an empty key.
                if (!"".equals(key)){
                    params.put(key,"");
                }
            }
        }
        return params;
    }
}
