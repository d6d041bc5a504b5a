package org.brivirel.webviewfeature.page;

import android.graphics.Color;
import android.view.View;

import app.core.HybridNativeInterface;
import app.core.PageManager;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.view.PageView;
import org.json.JSONObject;

/**
 * system.page for web pages: the top page's pull-down area (PageView's refresh layout), on the UI
 * thread, as the applet SDK's same-named page APIs: startPullDownRefresh pulls the page down and
 * sends it its onPullDownRefresh event, stopPullDownRefresh lets it back; setBackgroundColor
 * {backgroundColor} colours the area shown above the page while it is pulled down (the app's
 * background colour until then). That area is a plain view that shows no text or loading dots,
 * so setBackgroundTextStyle has nothing to restyle and fails. Without a web page the calls answer
 * "no page".
 */
@WebFeatureExtensionAnnotation(
        name = PageExtension.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = "startPullDownRefresh", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "stopPullDownRefresh", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "setBackgroundTextStyle", mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = "setBackgroundColor", mode = Extension.Mode.ASYNC)
        })
public class PageExtension extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.page";

    @Override
    public Response invokeInner(final Request request) throws Exception {
        PageManager pageManager = request.getNativeInterface() instanceof HybridNativeInterface
                ? ((HybridNativeInterface) request.getNativeInterface()).getPageManager() : null;
        final PageView pageView = pageManager == null ? null : pageManager.getTopPageView();
        if (pageView == null) {
            request.getCallback().callback(new Response(Response.CODE_GENERIC_ERROR, "no page"));
            return Response.SUCCESS;
        }
        final JSONObject params = request.getJSONParams() == null ? new JSONObject() : request.getJSONParams();
        request.getNativeInterface().getActivity().runOnUiThread(() -> {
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
            case "startPullDownRefresh":
                pageView.startRefreshing();
                return Response.SUCCESS;
            case "stopPullDownRefresh":
                pageView.finishRefreshing();
                return Response.SUCCESS;
            case "setBackgroundColor": {
                View header = pageView.refreshLayout.getRefreshHeader();
                if (header == null || !params.has("backgroundColor")) {
                    return new Response(Response.CODE_ILLEGAL_ARGUMENT, action + ":fail no backgroundColor or page area");
                }
                header.setBackgroundColor(Color.parseColor(params.optString("backgroundColor")));
                return Response.SUCCESS;
            }
            case "setBackgroundTextStyle":
                return new Response(Response.CODE_GENERIC_ERROR, action + ":fail the pull-down area shows no text");
            default:
                return Response.NO_ACTION;
        }
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
