package org.brivirel.webviewfeature;

import app.core.HybridNativeInterface;
import app.core.PageManager;

import android.app.Activity;
import android.graphics.Color;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.view.CapsuleButton;
import org.brivirel.webviewapp.view.PageView;
import org.json.JSONObject;

/**
 * system.navigationbar for web pages: the top page's navigation bar (PageView), on the UI thread:
 * loading indicator, title {title}, colours {frontColor "#ffffff" or "#000000" as the bar's white
 * or black text style, backgroundColor, animation {duration, timingFunc}}, hiding the home button,
 * and the menu's share data (setMenubarData: the keys PageView.refreshMenubarShareData reads).
 * getMenuButtonBoundingClientRect answers the capsule's rect in dp {width, height, left, top,
 * right, bottom}, CapsuleButton's order.
 */
@WebFeatureExtensionAnnotation(
        name = Navigator.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = "showNavigationBarLoading", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "hideNavigationBarLoading", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "setNavigationBarTitle", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "setNavigationBarColor", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "hideHomeButton", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = Navigator.ACTION_GET_MENU_BUTTON_RECT, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = "setMenubarData", mode = Extension.Mode.ASYNC)
        })
public class Navigator extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.navigationbar";
    public static final String ACTION_GET_MENU_BUTTON_RECT = "getMenuButtonBoundingClientRect";
    private static final String[] RECT_KEYS = {"width", "height", "left", "top", "right", "bottom"};

    @Override
    public Response invokeInner(final Request request) throws Exception {
        final Activity activity = request.getNativeInterface().getActivity();
        if (ACTION_GET_MENU_BUTTON_RECT.equals(request.getAction())) {
            int[] rect = CapsuleButton.getMenuButtonBoundingClientRect(activity);
            JSONObject result = new JSONObject();
            for (int i = 0; i < RECT_KEYS.length; i++) {
                result.put(RECT_KEYS[i], rect[i]);
            }
            return new Response(result);
        }
        PageManager pageManager = request.getNativeInterface() instanceof HybridNativeInterface
                ? ((HybridNativeInterface) request.getNativeInterface()).getPageManager() : null;
        final PageView pageView = pageManager == null ? null : pageManager.getTopPageView();
        if (pageView == null) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "no page"));
            return Response.SUCCESS;
        }
        final JSONObject params = request.getJSONParams();
        activity.runOnUiThread(() -> {
            try {
                request.getCallback().callback(onPage(pageView, request.getAction(), params));
            } catch (IllegalArgumentException e) {
                request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, e.getMessage()));
            }
        });
        return Response.SUCCESS;
    }

    private static Response onPage(PageView pageView, String action, JSONObject params) {
        switch (action) {
            case "showNavigationBarLoading":
                pageView.showNavigationBarLoading();
                return Response.SUCCESS;
            case "hideNavigationBarLoading":
                pageView.hideNavigationBarLoading();
                return Response.SUCCESS;
            case "setNavigationBarTitle":
                pageView.setNavigationTitle(params == null ? "" : params.optString("title"));
                return Response.SUCCESS;
            case "setNavigationBarColor":
                if (params == null) {
                    return Response.ILLEGAL_ARGUMENT;
                }
                String front = params.optString("frontColor");
                if ("#ffffff".equalsIgnoreCase(front)) {
                    pageView.setNavigationTextStyle("white");
                } else if ("#000000".equalsIgnoreCase(front)) {
                    pageView.setNavigationTextStyle("black");
                }
                if (params.has("backgroundColor")) {
                    JSONObject animation = params.optJSONObject("animation");
                    pageView.setNavigationBackgroundColor(Color.parseColor(params.optString("backgroundColor")),
                            animation == null ? 0 : animation.optInt("duration"),
                            animation == null ? null : animation.optString("timingFunc", null));
                }
                return Response.SUCCESS;
            case "hideHomeButton":
                pageView.hideHomeButton();
                return Response.SUCCESS;
            case "setMenubarData":
                pageView.refreshMenubarShareData(params);
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
