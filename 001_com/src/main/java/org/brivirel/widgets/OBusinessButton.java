/*
 * Script-facing "obusiness-button" widget that runs a follow flow through FlowManager. When the
 * host view attaches, startFlow builds a FlowRequest from the event_type and app_key attributes,
 * the engine package and the account's SSO id and token, then sends it and checks the current
 * follow state. Flow responses update the button text through setStatusText and fire success,
 * fail, cancel or onclick events back to the page. A 2 s delayed check covers a state query that
 * has not answered yet. Resume rechecks the state and hooks login changes, and destroy releases
 * FlowManager.
 */
package org.brivirel.widgets;

import com.nearme.instant.oppoaccount.AccountProvider;
import app.core.HostTextView;
import app.shared.core.FlowData;
import app.shared.core.FlowDialogListener;
import app.shared.core.FlowManager;
import app.shared.core.FlowRequest;
import app.shared.core.FlowResponseListener;
import app.shared.core.ThemeUtils;
import app.shared.core.WidgetResources;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.ViewGroup;

import com.nearme.instant.platform.obusiness_api.Action;
import com.nearme.instant.platform.obusiness_api.FlowState;
import com.nearme.instant.platform.obusiness_api.FlowStatus;
import com.nearme.instant.platform.obusiness_api.bean.Response;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.annotation.WidgetAnnotation;
import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.component.Container;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.component.constants.Attributes;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.brivirel.widgets.input.Button;

/**
 * obusiness-button widget
 */
@WidgetAnnotation(
        name = OBusinessButton.WIDGET_NAME,
        methods = {
                OBusinessButton.GET_STATE_METHOD,
                OBusinessButton.SUCCESS_CALLBACK,
                OBusinessButton.CANCEL_EVENT,
                OBusinessButton.FAIL_CALLBACK,
                OBusinessButton.ONCLICK_EVENT
        })
public class OBusinessButton extends Button {
    public static final String WIDGET_NAME = "obusiness-button";
    public static final String APP_KEY = "app_key";
    public static final String EVENT_TYPE = "event_type";

    public static final String SUCCESS_CALLBACK = "success";
    public static final String FAIL_CALLBACK = "fail";
    // Fired after every getOBusinessState result, whether it succeeded or failed.
    private static final String COMPLETE_EVENT = "complete";
    private static final String SUCCESS_EVENT = "success";
    private static final String FAIL_EVENT = "fail";
    public static final String ONCLICK_EVENT = "onclick";
    public static final String CANCEL_EVENT = "cancel";

    public static final String CODE = "code";
    public static final String MESSAGE = "message";
    public static final String FLOW_STATUS = "flowStatus";
    public static final String GET_STATE_METHOD = "getOBusinessState";

    private static final String PLATFORM_PACKAGE = "com.nearme.instant.platform";
    private static final String TAG = "OBusinessButton";
    //  请求
    private FlowRequest flowRequest;

    // Default to "" and are only replaced through setAttribute; startFlow reads them, so they must
    // be set before the host view attaches.
    private String eventType = "";
    private String appKey = "";
    private AccountProvider accountProvider;
    // Stays null until the first resume; the null test keeps the callback from being added to the
    // account provider more than once.
    private AccountProvider.LoginCallback loginCallback;
    // Set by the first checkFlowState response and never reset, so after any check answers,
    // onRefreshTimeout does nothing.
    private boolean stateChecked = false;
    // Assigned in onHostViewAttached; until then reportEvent drops events.
    private StatisticsProvider statistics;
    // Posted by startFlow with a 2000 ms delay.
    private Runnable refreshRunnable = () -> onRefreshTimeout();

    public OBusinessButton(
            HapEngine hapEngine,
            Context context,
            Container container,
            int ref,
            RenderEventCallback callback,
            Map<String, Object> data) {
        super(hapEngine, context, container, ref, callback, data);
        // Registers for activity lifecycle calls, which drive onActivityResume and
        // onActivityDestroy below.
        callback.addActivityStateListener(this);
    }

    private void reportEvent(String targetEventId) {
        if (statistics != null) {
            // All events go under category "2030". This class sends ids 1000 on dialog dismiss,
            // 1001 after a follow and 1002 after an unfollow.
            statistics.statisEvent("", "2030", targetEventId, -1L, null);
        }
    }

    private void registerCancelListener() {
        FlowManager
                .getInstance()
                .registerDialogListener(
                        new FlowDialogListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                Map<String, Object> resultMap = new HashMap<>();
                                // A cancelled flow dialog sends the page a cancel event with an
                                // empty result map.
                                mCallback.onJsEventCallback(getPageId(), mRef, CANCEL_EVENT, OBusinessButton.this, resultMap, null);
                            }

                            @Override
                            public void onDismiss(Dialog dialog) {
                                // Reapplies the theme to the dialog and records id 1000.
                                ThemeUtils.applyTheme(dialog);
                                reportEvent("1000");
                            }
                        });
    }

    private void handleFlowResponse(Action action, Response response) {
        // Turns a FlowManager result into page events. A null response always gives fail with
        // GENERAL_ERROR. For a CheckFlow action, an OK code fires nothing and any other code fires
        // fail with the check-failed message. For any other action, FlowData in the response
        // updates the text and fires success; without it, fail is fired.
        if (response == null) {
            // 调用失败
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put(CODE, FlowState.GENERAL_ERROR.value);
            mCallback.onJsEventCallback(getPageId(), mRef, FAIL_CALLBACK, this, resultMap, null);
            return;
        }
        // Comparing ordinals of the same enum behaves like comparing the constants themselves.
        if (action.ordinal() == Action.CheckFlow.ordinal()) {
            // 在查询订阅状态时，成功不回调 success
            if (!response.getCode().equals(FlowState.OK.value)) {
                Map<String, Object> resultMap = new ArrayMap<>();
                resultMap.put(CODE, response.getCode());
                resultMap.put(MESSAGE, mContext.getString(WidgetResources.string.obusiness_check_failed));
                mCallback.onJsEventCallback(getPageId(), mRef, FAIL_CALLBACK, this, resultMap, null);
            }
        } else {
            if ((response.getData() != null) && (response.getData() instanceof FlowData)) {
                Map<String, Object> resultMap = new HashMap<>();
                FlowData flowData = (FlowData) response.getData();
                // 根据订阅状态更新按钮文字
                setStatusText(
                        flowData.getFlowStatus() == FlowStatus.FLOW.ordinal()
                                ? WidgetResources.string.obusiness_followed
                                : WidgetResources.string.obusiness_follow);
                resultMap.put(FLOW_STATUS, flowData.getFlowStatus());
                mCallback.onJsEventCallback(getPageId(), mRef, SUCCESS_CALLBACK, this, resultMap, null);
                if (action.ordinal() == Action.Flow.ordinal()) {
                    //  统计触发订阅
                    reportEvent("1001");
                } else if (action.ordinal() == Action.UnFlow.ordinal()) {
                    //  统计触发取关
                    reportEvent("1002");
                }
            } else {
                Map<String, Object> resultMap = new HashMap<>();
                String code = response.getCode();
                // An empty code is replaced by a default chosen by action. Flow with code "" sends
                // TO_MIDDLEGROUND_FAIL; any other action with "" sends UN_FOLLOW_FAIL; a non-empty
                // code such as "x" is sent as is.
                resultMap.put(
                        CODE,
                        TextUtils.isEmpty(response.getCode())
                                ? (action.ordinal() == Action.Flow.ordinal()
                                ? FlowState.TO_MIDDLEGROUND_FAIL.value
                                : FlowState.UN_FOLLOW_FAIL.value)
                                : code);
                // The message is passed through unchanged, even when it is null.
                resultMap.put(MESSAGE, response.getMsg());
                mCallback.onJsEventCallback(getPageId(), mRef, FAIL_CALLBACK, this, resultMap, null);
            }
        }
    }

    /**
     * 调用订阅
     */
    private void startFlow() {
        // The timeout is posted only when the host view already has a Handler. Without one, no
        // fallback check is scheduled beyond the direct checkFlowState at the end.
        if (getHostView().getHandler() != null) {
            getHostView().getHandler().postDelayed(refreshRunnable, 2000L);
        }
        // 读取订阅环境
        loadEnv();
        //  订阅参数
        flowRequest = new FlowRequest();
        flowRequest.setEventType(eventType);
        flowRequest.setPackage(mHapEngine.getPackage());
        flowRequest.setAppKey(appKey);

        // Must run before the SSO id and token are read, because accountProvider is looked up
        // lazily.
        ensureAccountProvider();
        String cssoids = accountProvider.getSsoId();
        flowRequest.setSsoId(cssoids);
        String token = accountProvider.getToken();
        flowRequest.setToken(token);
        // The host view's context is cast to Activity, so this widget requires an Activity-backed
        // view.
        FlowManager.getInstance()
                .request(
                        (Activity) getHostView().getContext(),
                        flowRequest,
                        new FlowResponseListener() {
                            @Override
                            public void onResponse(Action action, Response response) {
                                handleFlowResponse(action, response);
                            }
                        });
        // The dialog listener and the state check are set up after the request is sent, so both
        // apply to the flow just started.
        registerCancelListener();
        checkFlowState();
    }

    private void onRefreshTimeout() {
        // Runs 2 s after startFlow. If no state check has answered by then, the text falls back to
        // the follow label and the check is sent again.
        if (!stateChecked) {
            setStatusText(WidgetResources.string.obusiness_follow);
            checkFlowState();
        }
    }

    //  检查当前订阅状态
    private void checkFlowState() {
        // Sets the button text from the current state: a null or non-OK response shows the follow
        // label, and an OK response shows followed or follow depending on the FlowData status.
        FlowManager
                .getInstance()
                .check(Action.CheckFlow, new FlowResponseListener() {
                    @Override
                    public void onResponse(Action action, Response response) {
                        //检查请求已经返回了！
                        stateChecked = true;
                        if ((response == null) || !response.getCode().equals(FlowState.OK.value)) {
                            setStatusText(WidgetResources.string.obusiness_follow);
                        } else {
                            FlowData data = (FlowData) response.getData();
                            setStatusText(
                                    data.getFlowStatus() == FlowStatus.FLOW.ordinal()
                                            ? WidgetResources.string.obusiness_followed
                                            : WidgetResources.string.obusiness_follow);
                        }
                    }
                });
    }

    //  读取环境
    private void loadEnv() {
        MMKVUtil.getInstance().getEnv();
    }

    private void setStatusText(final int stringId) {
        // The host view is cast to HostTextView; when it is null the update is dropped, and
        // stringId must be a string resource id.
        final HostTextView view = (HostTextView) getHostView();
        if (view != null) {
            //指定主线程执行
            view.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            view.setText(stringId);
                        }
                    });
        }
    }

    @Override
    public void invokeMethod(final String methodName, final Map<String, Object> callbackDataMap) {
        // Only getOBusinessState is handled; other method names do nothing here. OK sends success
        // with flowStatus, a non-OK code sends fail with code and message, and a null response
        // sends fail with GENERAL_ERROR. complete follows in every case.
        if (methodName.equals(GET_STATE_METHOD)) {
            //查询用户的状态
            FlowManager
                    .getInstance()
                    .check(
                            com.nearme.instant.platform.obusiness_api.Action.CheckFlow,
                            new FlowResponseListener() {
                                @Override
                                public void onResponse(Action action, Response response) {
                                    if (response != null) {
                                        if (response.getCode().equals(FlowState.OK.value)) {
                                            FlowData followData = (FlowData) response.getData();
                                            Map<String, Object> states = new ArrayMap<>();
                                            states.put(FLOW_STATUS, followData.getFlowStatus());
                                            callback(
                                                    callbackDataMap,
                                                    OBusinessButton.SUCCESS_CALLBACK,
                                                    states);
                                        } else {
                                            Map<String, Object> data = new ArrayMap<>();
                                            data.put(OBusinessButton.CODE, response.getCode());
                                            data.put(OBusinessButton.MESSAGE, response.getMsg());
                                            callback(callbackDataMap, FAIL_CALLBACK, data);
                                        }
                                    } else {
                                        Map<String, Object> data = new ArrayMap<>();
                                        data.put(
                                                OBusinessButton.CODE,
                                                FlowState.GENERAL_ERROR.value);
                                        callback(callbackDataMap, FAIL_CALLBACK, data);
                                    }
                                    callback(callbackDataMap, COMPLETE_EVENT, null);
                                }
                            });
        }
    }

    @Override
    public void onActivityDestroy() {
        // Releases the shared FlowManager before the base class handles the destroy.
        FlowManager.getInstance().release();
        super.onActivityDestroy();
    }

    @Override
    public void onActivityResume() {
        // Each resume rechecks state; the login callback is added only on the first resume.
        checkFlowState();
        // 登录回调监听
        ensureAccountProvider();
        if (loginCallback == null) {
            loginCallback =
                new AccountProvider.LoginCallback() {
                    @Override
                    public void onLogin() {
                        // On login, FlowManager receives the current token and SSO id so later
                        // requests run as the new account.
                        ensureAccountProvider();
                        String token = accountProvider.getToken();
                        String ssoId = accountProvider.getSsoId();
                        FlowManager.getInstance().setToken(token);
                        FlowManager.getInstance().setSsoId(ssoId);
                    }

                    @Override
                    public void onLogout() {
                        // On logout, both values are cleared to empty strings rather than left at
                        // the previous account.
                        FlowManager.getInstance().setToken("");
                        FlowManager.getInstance().setSsoId("");
                    }
                };
            accountProvider.addLoginCallback(loginCallback);
        }
        super.onActivityResume();
    }

    @Override
    public void onFullscreenChange(boolean fullscreen) {
        super.onFullscreenChange(fullscreen);
    }

    @Override
    public void onHostViewAttached(ViewGroup parent) {
        // The base attach runs first, so getHostView() is available when startFlow reads it.
        super.onHostViewAttached(parent);
        //开始订阅
        startFlow();
        // Fetched after startFlow, so reportEvent only reports once this has returned a provider.
        statistics = ProviderManager.getDefault().getProvider("statistics");
    }

    @Override
    public boolean preConsumeEvent(
            String event, Map<String, Object> params, boolean bubble) {
        // A click is reported to FlowManager and also sent to the page as onclick. The method
        // always returns false.
        if (event != null) {
            if (event.equals("click")) {
                FlowManager.getInstance().reportClick();
                mCallback.onJsEventCallback(getPageId(), mRef, ONCLICK_EVENT, this, null, null);
            }
        }
        return false;
    }

    // Looks the provider up once and caches it; later calls reuse the cached instance.
    public void ensureAccountProvider() {
        if (accountProvider == null) {
            accountProvider = ProviderManager.getDefault().getProvider("OPPOAccountProvider");
        }
    }

    @Override
    public boolean setAttribute(String key, Object val) {
        // event_type and app_key are stored as strings, defaulting to "". value and content are
        // accepted without being applied, so markup cannot set the button text; only setStatusText
        // changes it. For example, key "value" breaks out and returns true without reaching super.
        // Any other key goes to Button.setAttribute.
        switch (key) {
            case EVENT_TYPE:
                eventType = Attributes.getString(val, "");
                return true;
            case APP_KEY:
                appKey = Attributes.getString(val, "");
                return true;
            case "value":
            case "content":
                break;
            default:
                return super.setAttribute(key, val);
        }
        return true;
    }
}
