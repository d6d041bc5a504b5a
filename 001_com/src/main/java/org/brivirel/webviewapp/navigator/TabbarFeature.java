package org.brivirel.webviewapp.navigator;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import app.core.BasePageContainer;
import app.core.HybridNativeInterface;
import app.core.PageManager;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.view.TabBarView;
import org.brivirel.webviewapp.view.TabbarDecorLayout;
import org.json.JSONObject;

/**
 * system.tabbar for web pages: the tab bar of the shown tab page (TabbarDecorLayout), on the UI
 * thread, as the applet SDK's same-named TabBarApi acts: a page without a tab bar fails ("not
 * TabBar page"); the item calls need a non-negative "index": show/hideTabBarRedDot,
 * setTabBarBadge {text}, removeTabBarBadge, setTabBarItem {text, iconPath, selectedIconPath} (icon
 * paths inside the app's package); show/hideTabBar {animation}; setTabBarStyle {color,
 * selectedColor, backgroundColor, borderStyle "white"/"black"}, where a colour left out keeps the
 * app's configured one.
 */
@WebFeatureExtensionAnnotation(
        name = TabbarFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = "showTabBarRedDot", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "showTabBar", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "setTabBarStyle", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "setTabBarItem", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "setTabBarBadge", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "removeTabBarBadge", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "hideTabBarRedDot", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "hideTabBar", mode = Extension.Mode.ASYNC)
        })
public class TabbarFeature extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.tabbar";

    @Override
    public Response invokeInner(final Request request) throws Exception {
        PageManager pageManager = request.getNativeInterface() instanceof HybridNativeInterface
                ? ((HybridNativeInterface) request.getNativeInterface()).getPageManager() : null;
        BasePageContainer top = pageManager == null ? null : pageManager.pageOperator.pageStack.getTop();
        if (!(top instanceof TabbarDecorLayout)) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "not TabBar page"));
            return Response.SUCCESS;
        }
        final TabbarDecorLayout tabPage = (TabbarDecorLayout) top;
        final TabBarView.TabBarConfig style = pageManager.pageOperator.getTabBarStyle();
        final JSONObject params = request.getJSONParams() == null ? new JSONObject() : request.getJSONParams();
        Activity activity = request.getNativeInterface().getActivity();
        activity.runOnUiThread(() -> {
            try {
                request.getCallback().callback(onTabBar(request, tabPage, style, params));
            } catch (IllegalArgumentException e) {
                request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, e.getMessage()));
            }
        });
        return Response.SUCCESS;
    }

    private static Response onTabBar(Request request, TabbarDecorLayout tabPage, TabBarView.TabBarConfig style,
                                     JSONObject params) {
        TabBarView tabBar = tabPage.getTabBarView();
        String action = request.getAction();
        switch (action) {
            case "showTabBar":
                tabPage.showTabBar(params.optBoolean("animation"));
                return Response.SUCCESS;
            case "hideTabBar":
                tabPage.hideTabBar(params.optBoolean("animation"));
                return Response.SUCCESS;
            case "setTabBarStyle":
                tabBar.setTabBarStyle(color(params, "color", style == null ? Color.BLACK : style.getColor()),
                        color(params, "selectedColor", style == null ? Color.BLACK : style.getSelectedColor()),
                        color(params, "backgroundColor", style == null ? Color.WHITE : style.getBackgroundColor()),
                        params.optString("borderStyle", null));
                return Response.SUCCESS;
            default:
                break;
        }
        int index = params.optInt("index", -1);
        if (index < 0) {
            return new Response(Response.CODE_ILLEGAL_ARGUMENT, action + ":fail index is required");
        }
        switch (action) {
            case "showTabBarRedDot":
                tabBar.showTabDot(index);
                return Response.SUCCESS;
            case "hideTabBarRedDot":
                tabBar.hideTabDot(index);
                return Response.SUCCESS;
            case "setTabBarBadge":
                tabBar.setTabBadge(index, params.optString("text"));
                return Response.SUCCESS;
            case "removeTabBarBadge":
                tabBar.removeTabBadge(index);
                return Response.SUCCESS;
            case "setTabBarItem":
                tabBar.setTabItem(index, params.optString("text", null), params.optString("iconPath", null),
                        params.optString("selectedIconPath", null),
                        ApplicationContext.getResourceDir(tabPage.getContext(),
                                request.getApplicationContext().getPackage()).getAbsolutePath());
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    private static int color(JSONObject params, String key, int configured) {
        String value = params.optString(key);
        return TextUtils.isEmpty(value) ? configured : Color.parseColor(value);
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
