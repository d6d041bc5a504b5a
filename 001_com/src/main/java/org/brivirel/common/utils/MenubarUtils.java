package org.brivirel.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.MenubarItem;
import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.ExtensionManager;
import org.brivirel.bridge.Response;
import org.brivirel.render.RootView;
import org.json.JSONObject;

/**
 * The web app menu bar's helpers: the red points of its items (kept per app in the app's
 * context), the shortcut's state and creation and the share, through the app's own bridge
 * features (system.shortcut, service.share), and a page name split into path and query.
 */
public class MenubarUtils {
    public static final String PREFS = "menubar";
    public static final String KEY_MENU_POINT = "menubar_point_menu_status";
    public static final String KEY_ITEM_POINT_PREFIX = "menubar_point_";
    public static final String KEY_SHORTCUT_INSTALLED = "has_shortcut_installed";

    /** Set while the activity is paused: the menu data are refreshed once when it comes back. */
    public static boolean mIsNeedResumeUpdate = false;

    public interface MenubarStatusCallback {
        void onMenubarStatusCallback(HashMap<String, Object> menubarStatusMaps);
    }

    /** A page name split at its query: the path, and the query's parameters. */
    public static class UrlData {
        public String baseUrl;
        public Map<String, String> params = new HashMap<>();
    }

    public static UrlData parse(String pageName) {
        UrlData data = new UrlData();
        int query = pageName.indexOf('?');
        data.baseUrl = query < 0 ? pageName : pageName.substring(0, query);
        if (query >= 0) {
            Uri uri = Uri.parse("page://x/" + pageName.substring(query));
            for (String name : uri.getQueryParameterNames()) {
                data.params.put(name, uri.getQueryParameter(name));
            }
        }
        return data;
    }

    /** Whether the menu button shows its red point: until all points were seen, by default. */
    public static boolean getMenuPointStatus(Context hybridContext, Context context, String hiddenItems) {
        SharedPreferences prefs = prefs(hybridContext);
        return prefs != null && prefs.getBoolean(KEY_MENU_POINT, true);
    }

    public static void setMenubarValue(Context hybridContext, String key, boolean value) {
        SharedPreferences prefs = prefs(hybridContext);
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    /** The item's red point was seen: it no longer shows. */
    public static void refreshMenubarPointStatus(Context hybridContext, String content) {
        setMenubarValue(hybridContext, KEY_ITEM_POINT_PREFIX + content, false);
    }

    /** Turns off the points already seen; answers how many items still show one. */
    public static int updateMenubarData(Context hybridContext, List<MenubarItem> items) {
        SharedPreferences prefs = prefs(hybridContext);
        int count = 0;
        for (MenubarItem item : items) {
            if (item == null) {
                continue;
            }
            if (item.isShowPoint() && prefs != null
                    && !prefs.getBoolean(KEY_ITEM_POINT_PREFIX + item.getContent(), true)) {
                item.setShowPoint(false);
            }
            if (item.isShowPoint()) {
                count++;
            }
        }
        return count;
    }

    /** Asks the app's system.shortcut feature whether its shortcut is installed. */
    public static void isShortCutInstalled(Context context, String pkg, Map<String, Object> extras,
                                           MenubarStatusCallback callback, ExtensionManager extensionManager) {
        invoke(extensionManager, "system.shortcut", "hasInstalled", new JSONObject(), callback);
    }

    /** Has the app's system.shortcut feature install the app's shortcut. */
    public static void createShortCut(Map<String, Object> extras, MenubarStatusCallback callback,
                                      ExtensionManager extensionManager) {
        invoke(extensionManager, "system.shortcut", "install", new JSONObject(), callback);
    }

    /** The app's about page (the half-screen title's about button): no about page is in the tree, so nothing opens. */
    public static void openAboutPage(RootView rootView) {
        Log.w("MenubarUtils", "no about page in this build");
    }

    /** Hands the page's share data (the page's own over the menu's) to the app's service.share. */
    public static void startShare(Map<String, String> menubarParams, Map<String, String> shareParams,
                                  Map<String, Object> extras, ExtensionManager extensionManager,
                                  MenubarStatusCallback callback) {
        Map<String, String> all = new HashMap<>();
        if (menubarParams != null) {
            all.putAll(menubarParams);
        }
        if (shareParams != null) {
            all.putAll(shareParams);
        }
        invoke(extensionManager, "service.share", "serviceShare", new JSONObject(all), callback);
    }

    private static void invoke(ExtensionManager extensionManager, String feature, String action, JSONObject params,
                               final MenubarStatusCallback callback) {
        extensionManager.invokeWithCallback(feature, action, params, null, -1,
                new Callback(extensionManager, null, Extension.Mode.ASYNC) {
                    @Override
                    public void callback(Response response) {
                        if (callback == null) {
                            return;
                        }
                        HashMap<String, Object> result = new HashMap<>();
                        if (response.getCode() == Response.CODE_SUCCESS && response.getContent() instanceof Boolean) {
                            result.put(KEY_SHORTCUT_INSTALLED, response.getContent());
                        } else if ("install".equals(action) && response.getCode() == Response.CODE_SUCCESS) {
                            result.put(KEY_SHORTCUT_INSTALLED, Boolean.TRUE);
                        }
                        callback.onMenubarStatusCallback(result);
                    }
                });
    }

    private static SharedPreferences prefs(Context hybridContext) {
        return hybridContext != null ? hybridContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }
}
