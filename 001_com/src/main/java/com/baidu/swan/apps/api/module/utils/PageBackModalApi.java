/*
 * Exposes enablePageBackModal and disablePageBackModal to mini-program script, storing or removing
 * the current page's setup in PageBackDialogManager. Both calls parse the JSON params, require a
 * non-empty cb and a running app, and return at once, while the real outcome arrives through cb.
 * Calls marked with invokeFrom "component" skip authorization. All other calls first pass a
 * "scope_page_back_modal" authorization check and get 10005 if it is denied. A setup from the API
 * has priority: a component enable does not replace it, and a disable removes only an entry from
 * the same source.
 */
package com.baidu.swan.apps.api.module.utils;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.setting.oauth.OAuthUtils;
import com.baidu.swan.apps.setting.oauth.TaskResult;
import com.baidu.swan.apps.setting.oauth.request.Authorize;
import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.apt.common.api.annotations.BindApi;

import org.json.JSONObject;

public class PageBackModalApi extends AbsUtilsApi {

    private final static String ACTION_ENALBE_PAGE_BACK = "enablePageBackModal";

    private final static String ACTION_DISALBE_PAGE_BACK = "disablePageBackModal";

    private final static String WHITE_LIST_ENABLE_PAGE_BACK = "swanAPI/enablePageBackModal";

    private final static String WHITE_LIST_DISABLE_PAGE_BACK = "swanAPI/disablePageBackModal";

    private static final String CANCEL_COLOR = "cancelColor";

    private static final String CANCEL_TEXT = "cancelText";

    private static final String CONFIRM_COLOR = "confirmColor";

    private static final String CONFIRM_TEXT = "confirmText";


    private static final String CONTENT = "content";

    private static final String CONTENT_COLOR = "contentColor";

    private static final String TITLE = "title";

    private static final String TITLE_COLOR = "titleColor";


    private static final String TAG = "PageBackModalApi";

    public PageBackModalApi(@NonNull ISwanApiContext apiContext) {
        super(apiContext);
    }


    /**
     * Example: if an API setup is stored and a component enable arrives, the component setup is
     * dropped but cb still gets ok, so the caller cannot tell. An API enable always replaces
     * whatever is stored.
     */
    private void addBackDialogToTopPage(String cb, PageBackDialogModal model) {
        if (TextUtils.equals(model.getFrom(), PageBackDialogModal.FROM_COMPONENT)) {
            PageBackDialogModal dialogModal = PageBackDialogManager.getInstance().getBackDialogModal();
            if (dialogModal != null && !TextUtils.equals(dialogModal.getFrom(), PageBackDialogModal.FROM_COMPONENT)) {
                invokeCallback(cb, SwanApiResult.ok());
                return;
            }
        }
        PageBackDialogManager.getInstance().putBackDialogModal(model);
        invokeCallback(cb, SwanApiResult.ok());
    }


    /**
     * optString returns "" for missing keys, so title, button texts and content get their
     * defaults, while missing colors stay "".
     */
    private PageBackDialogModal executeParams(JSONObject paramsJo) {
        PageBackDialogModal dialogModal = new PageBackDialogModal();
        dialogModal.setTitle(paramsJo.optString(TITLE));
        dialogModal.setContent(paramsJo.optString(CONTENT));
        dialogModal.setConfirmBackText(paramsJo.optString(CONFIRM_TEXT));
        dialogModal.setCancelBackText(paramsJo.optString(CANCEL_TEXT));
        dialogModal.setTitleColor(paramsJo.optString(TITLE_COLOR));
        dialogModal.setContentColor(paramsJo.optString(CONTENT_COLOR));
        dialogModal.setConfirmBackColor(paramsJo.optString(CONFIRM_COLOR));
        dialogModal.setCancelBackColor(paramsJo.optString(CANCEL_COLOR));
        dialogModal.setFrom(paramsJo.optString("invokeFrom"));
        return dialogModal;
    }


    /**
     * Example: a component disable while an API setup is active leaves that setup in place. cb
     * gets ok whether or not anything was removed.
     */
    private void removeBackDialogFromTopPage(String cb, String invokeFrom) {
        PageBackDialogModal dialogModal = PageBackDialogManager.getInstance().getBackDialogModal();
        if (dialogModal != null && TextUtils.equals(dialogModal.getFrom(), invokeFrom)) {
            PageBackDialogManager.getInstance().removeBackDialogModal();
            invokeCallback(cb, SwanApiResult.ok());
        } else {
            invokeCallback(cb, SwanApiResult.ok());
        }
    }

    /**
     * 取消返回拦截
     */
    @BindApi(module = "Utils", name = ACTION_DISALBE_PAGE_BACK, whitelistName = WHITE_LIST_DISABLE_PAGE_BACK)
    public SwanApiResult disablePageBackModal(String params) {
        logInfo("#" + ACTION_DISALBE_PAGE_BACK, false);
        Pair<SwanApiResult, JSONObject> pair = parseJson(params);
        SwanApiResult errResult = pair.first;
        if (!errResult.isSuccess()) {
            return errResult;
        }
        final JSONObject paramsJo = pair.second;
        final String cb = paramsJo.optString("cb");
        if (TextUtils.isEmpty(cb)) {
            // Code 202 with a message is returned at once and cb is never called.
            return new SwanApiResult(202, "cb is invalid");
        }
        final SwanApp swanApp = SwanApp.getOrNull();
        if (swanApp == null) {
            return new SwanApiResult(202, "swan app is null");
        }
        // Normalized the same way as PageBackDialogModal.setFrom, so the comparison in
        // removeBackDialogFromTopPage matches the stored source.
        String invokeFrom = paramsJo.optString("invokeFrom");
        if (!TextUtils.equals(invokeFrom, PageBackDialogModal.FROM_COMPONENT)) {
            invokeFrom = PageBackDialogModal.FROM_API;
        }

        if (TextUtils.equals(PageBackDialogModal.FROM_COMPONENT, invokeFrom)) {
            removeBackDialogFromTopPage(cb, invokeFrom);
        } else {
            final String finalInvokeFrom = invokeFrom;
            // Authorization finishes asynchronously. The page key is computed inside the callback,
            // so if the page changes meanwhile, the removal applies to the new current page.
            swanApp.getSetting().checkOrAuthorize(getContext(), "scope_page_back_modal", new TypedCallback<TaskResult<Authorize.Result>>() {
                @Override
                public void onCallback(TaskResult<Authorize.Result> result) {
                    if (!OAuthUtils.isAuthorizeOk(result)) {
                        invokeCallback(cb, new SwanApiResult(10005, "system deny"));
                    } else {
                        removeBackDialogFromTopPage(cb, finalInvokeFrom);
                    }
                }
            });
        }

        // Code 0 only means the request was accepted. Success, denial or a no-op is reported
        // through cb.
        return new SwanApiResult(0);
    }

    /**
     * 开启返回拦截,默认不拦截
     */
    @BindApi(module = "Utils", name = ACTION_ENALBE_PAGE_BACK, whitelistName = WHITE_LIST_ENABLE_PAGE_BACK)
    public SwanApiResult enablePageBackModal(String params) {
        logInfo("#" + ACTION_ENALBE_PAGE_BACK, false);
        Pair<SwanApiResult, JSONObject> pair = parseJson(params);
        SwanApiResult errResult = pair.first;
        if (!errResult.isSuccess()) {
            return errResult;
        }
        final JSONObject paramsJo = pair.second;
        final String cb = paramsJo.optString("cb");
        if (TextUtils.isEmpty(cb)) {
            return new SwanApiResult(202, "cb is invalid");
        }
        final SwanApp swanApp = SwanApp.getOrNull();
        if (swanApp == null) {
            return new SwanApiResult(202, "swan app is null");
        }
        // invokeFrom is compared raw here, but executeParams normalizes it through setFrom, so
        // anything other than "component" is stored as "api".
        if (TextUtils.equals(PageBackDialogModal.FROM_COMPONENT, paramsJo.optString("invokeFrom"))) {
            addBackDialogToTopPage(cb, executeParams(paramsJo));
        } else {
            // executeParams runs inside the callback, and the setup is stored under whatever page
            // is current when authorization completes.
            swanApp.getSetting().checkOrAuthorize(getContext(), "scope_page_back_modal", new TypedCallback<TaskResult<Authorize.Result>>() {
                @Override
                public void onCallback(TaskResult<Authorize.Result> result) {
                    if (!OAuthUtils.isAuthorizeOk(result)) {
                        invokeCallback(cb, new SwanApiResult(10005, "system deny"));
                    } else {
                        addBackDialogToTopPage(cb, executeParams(paramsJo));
                    }
                }
            });
        }

        return SwanApiResult.ok();
    }


    @Override
    public String getLogTag() {
        return TAG;
    }
}
