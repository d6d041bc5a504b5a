/*
 * Debug helpers for the light-frame page. They overlay four buttons on the web view container that
 * fire navigateTo, redirectTo, relaunch and switchTab toward the first page, and they generate a
 * local HTML page for the web widget to load. initDebugView builds the button row through
 * addButton, and each button's click picks one of the four route methods by its label. All four
 * route methods use the callback handler and JS container given at setup. loadDebugUrl relies on
 * getDebugXmlFilePath, which writes the HTML only when no file of that name exists yet, so an
 * edited copy in the debug folder is kept across runs.
 */
package com.baidu.swan.apps.lightframe.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;
import com.baidu.searchbox.unitedscheme.UnitedSchemeMainDispatcher;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.api.SwanApiBinding;
import com.baidu.swan.apps.api.module.router.NavigateToApi;
import com.baidu.swan.apps.api.module.router.RedirectToApi;
import com.baidu.swan.apps.api.module.router.RelaunchApi;
import com.baidu.swan.apps.core.container.JSContainer;
import com.baidu.swan.apps.lightframe.SwanAppLightFrameWebWidget;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.scheme.actions.route.FirstPageAction;
import com.baidu.swan.apps.util.SwanAppDebugFileUtils;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.swan.apps.util.SwanAppUrlUtils;
import com.baidu.swan.utils.SwanAppFileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SwanAppLightFrameDebug {
    /**
     * Gates the file-URI log line in loadDebugUrl.
     */
    protected static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    private static final String TAG = "SwanAppLightFrameDebug";

    public static final String DEBUG_URL = "http://www.baidu.com";

    private static final String NAME_NAVIGATE = "navigateTo";

    private static final String NAME_REDIRECT = "redirectTo";

    private static final String NAME_RELAUNCH = "relaunch";

    private static final String NAME_SWITCH_TAB = "switchTab";

    private static final String HTML_FILE = "light_frame.html";

    private static final String KEY_URL = "url";

    private static final String KEY_CB = "cb";

    /**
     * Sent as the cb value in the requests built by navigateTo, redirectTo, relaunch and
     * switchTab.
     */
    private static final String VALUE_CB = "_bdbox_pjs_616";

    /**
     * Adds one button to the row. apiName is both the visible label and the switch key, so a name
     * that matches none of the four NAME_ constants gives a button whose click does nothing.
     */
    private static void addButton(final String apiName,
                                  LinearLayout linearLayout,
                                  Context context,
                                  final CallbackHandler callbackHandler,
                                  final JSContainer container,
                                  final UnitedSchemeMainDispatcher mainDispatcher) {
        Button button = new Button(context);
        button.setText(apiName);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (apiName) {
                    case NAME_NAVIGATE:
                        navigateTo(callbackHandler, container);
                        break;
                    case NAME_REDIRECT:
                        redirectTo(callbackHandler, container);
                        break;
                    case NAME_RELAUNCH:
                        relaunch(callbackHandler, container);
                        break;
                    case NAME_SWITCH_TAB:
                        switchTab(callbackHandler, container, mainDispatcher);
                        break;
                }
            }
        });
        // Width 0 with weight 1.0 makes the buttons share the row's width evenly, so four buttons
        // each get a quarter.
        linearLayout.addView(button,
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
    }

    /**
     * Returns the path of the debug HTML page, creating the file on first use, or null when the
     * debug folder can't be obtained. An existing file is returned untouched, so changes to the
     * generated content below only appear after that file is deleted.
     */
    public static String getDebugXmlFilePath() {
        File debugFolder = SwanAppDebugFileUtils.getDebugFolder();
        if (debugFolder == null) {
            return null;
        }
        File htmlFile = new File(debugFolder.getPath(), HTML_FILE);
        if (htmlFile.exists()) {
            return htmlFile.getPath();
        }
        // The script source is the same constant that
        // SwanAppLightFrameUtil.isLightFrameSwanJsCdnUrl compares against, so the page and that
        // check stay in step through getCdnUrl.
        String content = "<!DOCTYPE html>\n"
                + "<html>\n"
                + "<head>\n"
                + "  <meta charset=\"utf-8\">\n"
                + "  <title>世界很复杂，百度更懂你</title>\n"
                + "  <meta name=\"viewport\" content=\"width=device-width,minimum-scale=1.0,maximum-scale=1.0,user-scalable=no, viewport-fit=cover\">\n"
                + "  <script type = \"text/javascript\" src = " + SwanAppLightFrameUtil.getCdnUrl()
                + " ></script >\n" + "</head>\n" + "<body>\n" + "  <div id=\"div1\" style=\"height:100px\"></div>\n"
                + "  <h2 style=\"text-align:center;\">轻运营页面</h2>\n" + "</body>\n" + "</html>";
        SwanAppFileUtils.saveFile(content, htmlFile);
        return htmlFile.getPath();
    }

    /**
     * Overlays the button row on webViewContainer, anchored to the bottom edge with a 30dp margin.
     * The params are FrameLayout params, so gravity and margin take effect when the container is a
     * FrameLayout.
     */
    public static void initDebugView(Context context,
                                     CallbackHandler callbackHandler,
                                     UnitedSchemeMainDispatcher mainDispatcher,
                                     JSContainer container,
                                     ViewGroup webViewContainer) {
        // A LinearLayout is horizontal by default, so the buttons sit side by side in the order
        // they are added.
        LinearLayout linearLayout = new LinearLayout(context);
        addButton(NAME_NAVIGATE, linearLayout, context, callbackHandler, container, mainDispatcher);
        addButton(NAME_REDIRECT, linearLayout, context, callbackHandler, container, mainDispatcher);
        addButton(NAME_RELAUNCH, linearLayout, context, callbackHandler, container, mainDispatcher);
        addButton(NAME_SWITCH_TAB, linearLayout, context, callbackHandler, container, mainDispatcher);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.bottomMargin = SwanAppUIUtils.dp2px(30);
        webViewContainer.addView(linearLayout, layoutParams);
    }

    /**
     * Loads the generated debug page as a file URI. It returns without loading when the widget is
     * null or when no path could be produced because the debug folder is missing.
     */
    public static void loadDebugUrl(SwanAppLightFrameWebWidget webWidget) {
        if (webWidget == null) {
            return;
        }
        String htmlFilePath = getDebugXmlFilePath();
        if (TextUtils.isEmpty(htmlFilePath)) {
            return;
        }
        String fileUrl = SwanAppUrlUtils.toFileUriString(htmlFilePath);
        if (DEBUG) {
            Log.d(TAG, "loadDebugUrl fileUri: " + fileUrl);
        }
        webWidget.loadUrl(fileUrl);
    }

    /**
     * Builds a JSON param holding the first-page URL and the fixed cb value, then passes its
     * string form to NavigateToApi. It does nothing unless both the handler and the container are
     * non-null.
     */
    public static void navigateTo(CallbackHandler callbackHandler, JSContainer container) {
        if (callbackHandler == null || container == null) {
            return;
        }
        JSONObject param = new JSONObject();
        try {
            // If firstPageUrl() returns null, Android's JSONObject.put removes the key, so the
            // request then carries no url.
            param.put("url", FirstPageAction.firstPageUrl());
            param.put("cb", VALUE_CB);
        } catch (JSONException ignored) {
        }
        // A new binding and API object are created on every click, and nothing is cached between
        // calls.
        SwanApiBinding binding = new SwanApiBinding(Swan.get().getActivity(), callbackHandler, container);
        NavigateToApi navigateToApi = new NavigateToApi(binding);
        navigateToApi.navigateTo(param.toString());
    }

    /**
     * Sends the same param as navigateTo, but through RedirectToApi.
     */
    public static void redirectTo(CallbackHandler callbackHandler, JSContainer container) {
        if (callbackHandler == null || container == null) {
            return;
        }
        JSONObject param = new JSONObject();
        try {
            param.put("url", FirstPageAction.firstPageUrl());
            param.put("cb", VALUE_CB);
        } catch (JSONException ignored) {
        }
        SwanApiBinding binding = new SwanApiBinding(Swan.get().getActivity(), callbackHandler, container);
        RedirectToApi redirectToApi = new RedirectToApi(binding);
        redirectToApi.redirectTo(param.toString());
    }

    /**
     * Sends the same param as navigateTo, but through RelaunchApi.reLaunch.
     */
    public static void relaunch(CallbackHandler callbackHandler, JSContainer container) {
        if (callbackHandler == null || container == null) {
            return;
        }
        JSONObject param = new JSONObject();
        try {
            param.put("url", FirstPageAction.firstPageUrl());
            param.put("cb", VALUE_CB);
        } catch (JSONException ignored) {
        }
        SwanApiBinding binding = new SwanApiBinding(Swan.get().getActivity(), callbackHandler, container);
        RelaunchApi relaunchApi = new RelaunchApi(binding);
        relaunchApi.reLaunch(param.toString());
    }

    /**
     * Unlike the other three routes, this one goes through the scheme dispatcher using a
     * hand-built scheme URI, so it also needs mainDispatcher.
     */
    public static void switchTab(CallbackHandler callbackHandler, JSContainer container,
                                 UnitedSchemeMainDispatcher mainDispatcher) {
        if (callbackHandler == null || container == null || mainDispatcher == null) {
            return;
        }
        // The params JSON is assembled as text. For a first page of pages/index/index it reads
        // {"url":"pages/index/index","cb":VALUE_CB's text}.
        String schemeStr =
                "baiduboxapp://swanAPI/switchTab?params={\"url\":\"" + FirstPageAction.firstPageUrl()
                        + "\",\"cb\":\"" + VALUE_CB + "\"}";
        UnitedSchemeEntity entity = new UnitedSchemeEntity(Uri.parse(schemeStr));
        mainDispatcher.dispatch(Swan.get().getActivity(), entity, callbackHandler);
    }
}
