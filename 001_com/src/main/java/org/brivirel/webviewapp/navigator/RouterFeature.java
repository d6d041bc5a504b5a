package org.brivirel.webviewapp.navigator;

import android.app.Activity;
import android.text.TextUtils;

import app.core.HybridNativeInterface;
import app.core.Page2;
import app.core.PageManager;
import app.core.PageOperator;
import app.core.TabBarConfig;
import app.core.TabItem;
import app.core.WebAppInfo;

import java.util.List;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.json.JSONObject;

/**
 * system.router for web pages: the JS side's way to the page stack (PageOperator), on the UI
 * thread. navigateTo {url} opens the page above the current one (not a tab page, and not past
 * the stack's depth), redirectTo {url} replaces the current page, reLaunch {url} opens it alone,
 * switchTab {url} shows a tab page, navigateBack {delta} (1 when absent) goes back that many
 * pages, as the back key's route event asks; getLaunchOptionsSync answers {path} of the page the
 * app opens with; exit closes the app's activity. A url is the page's path, its query after "?"
 * is not part of it. The param and answer keys follow the applet SDK's same-named route APIs.
 */
@WebFeatureExtensionAnnotation(
        name = RouterFeature.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = RouterFeature.ACTION_NAVIGATE_TO, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = RouterFeature.ACTION_RE_LAUNCH, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = RouterFeature.ACTION_REDIRECT_TO, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = RouterFeature.ACTION_SWITCH_TAB, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = RouterFeature.ACTION_NAVIGATE_BACK, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = RouterFeature.ACTION_GET_LAUNCH_OPTIONS_SYNC, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = RouterFeature.ACTION_EXIT, mode = Extension.Mode.SYNC)
        })
public class RouterFeature extends WebFeatureExtension {
    public static final String FEATURE_NAME = "system.router";
    public static final String ACTION_NAVIGATE_TO = "navigateTo";
    public static final String ACTION_RE_LAUNCH = "reLaunch";
    public static final String ACTION_REDIRECT_TO = "redirectTo";
    public static final String ACTION_SWITCH_TAB = "switchTab";
    public static final String ACTION_NAVIGATE_BACK = "navigateBack";
    public static final String ACTION_GET_LAUNCH_OPTIONS_SYNC = "getLaunchOptionsSync";
    public static final String ACTION_EXIT = "exit";

    @Override
    public Response invokeInner(final Request request) throws Exception {
        final PageManager pageManager = request.getNativeInterface() instanceof HybridNativeInterface
                ? ((HybridNativeInterface) request.getNativeInterface()).getPageManager() : null;
        final String action = request.getAction();
        if (pageManager == null) {
            Response noApp = new Response(Response.CODE_GENERIC_ERROR, action + ":fail no web app");
            if (!ACTION_GET_LAUNCH_OPTIONS_SYNC.equals(action) && !ACTION_EXIT.equals(action)) {
                request.getCallback().callback(noApp);
            }
            return noApp;
        }
        final Activity activity = request.getNativeInterface().getActivity();
        switch (action) {
            case ACTION_GET_LAUNCH_OPTIONS_SYNC:
                WebAppInfo appInfo = pageManager.pageOperator.appInfo;
                return new Response(new JSONObject().put("path", appInfo == null ? "" : appInfo.getEntryPath()));
            case ACTION_EXIT:
                activity.runOnUiThread(activity::finish);
                return Response.SUCCESS;
            case ACTION_NAVIGATE_TO:
            case ACTION_RE_LAUNCH:
            case ACTION_REDIRECT_TO:
            case ACTION_SWITCH_TAB:
            case ACTION_NAVIGATE_BACK:
                final JSONObject params = request.getJSONParams() == null ? new JSONObject() : request.getJSONParams();
                activity.runOnUiThread(() -> request.getCallback().callback(route(pageManager.pageOperator, action, params)));
                return Response.SUCCESS;
            default:
                return Response.NO_ACTION;
        }
    }

    private static Response route(PageOperator operator, String action, JSONObject params) {
        if (ACTION_NAVIGATE_BACK.equals(action)) {
            return operator.goBack(params.optInt("delta", 1)) != null ? Response.SUCCESS
                    : new Response(Response.CODE_GENERIC_ERROR, action + ":fail cannot go back");
        }
        String url = params.optString("url");
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        if (TextUtils.isEmpty(path) || operator.appInfo == null) {
            return new Response(Response.CODE_ILLEGAL_ARGUMENT, action + ":fail url is required");
        }
        boolean tabPage = isTabPage(operator.appInfo, path);
        boolean opened;
        switch (action) {
            case ACTION_NAVIGATE_TO:
                if (tabPage) {
                    return new Response(Response.CODE_ILLEGAL_ARGUMENT, action + ":fail can not navigateTo a tabbar page");
                }
                if (operator.pageStack.getDepth() >= PageOperator.PageStack.MAX_DEPTH) {
                    return new Response(Response.CODE_GENERIC_ERROR, action + ":fail page limit exceeded");
                }
                opened = operator.openPage(newPage(operator, path, false), false, true);
                break;
            case ACTION_SWITCH_TAB:
                if (!tabPage) {
                    return new Response(Response.CODE_ILLEGAL_ARGUMENT, action + ":fail not a tabbar page");
                }
                opened = operator.openPage(newPage(operator, path, true), false, true);
                break;
            case ACTION_REDIRECT_TO:
                opened = operator.redirect(newPage(operator, path, tabPage));
                break;
            default:
                opened = operator.reLaunch(newPage(operator, path, tabPage));
                break;
        }
        return opened ? Response.SUCCESS : new Response(Response.CODE_GENERIC_ERROR, action + ":fail");
    }

    private static Page2 newPage(PageOperator operator, String path, boolean tabPage) {
        String appDir = ApplicationContext.getResourceDir(operator.context, operator.appInfo.getPackage()).getAbsolutePath();
        return new Page2(Page2.generatePageId(), path, tabPage, operator.appInfo, appDir);
    }

    private static boolean isTabPage(WebAppInfo appInfo, String path) {
        TabBarConfig tabBar = appInfo.getTabBar();
        List<TabItem> items = tabBar == null ? null : tabBar.getItems();
        if (items != null) {
            for (TabItem item : items) {
                if (path.equals(item.getPagePath())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getName() {
        return FEATURE_NAME;
    }
}
