/*
 * Renders a follow/unfollow button for one quick app service and reports each outcome to the
 * page's script as success or fail events. A click checks login and the service id, then queries
 * the service through the service provider. Every provider reply comes back through the shared
 * requestCallback, which routes on the reply type. Type 4 stores the service details and asks for
 * the follow relation. Type 3 stores the follow state and, on the UI thread, opens either the
 * cancel dialog or the follow flow. Types 1 and 2 flip the state. The fields followed,
 * operationType, serviceId and the three dialogs are shared by these paths, and the destroyed flag
 * blocks new dialogs once the widget is gone.
 */
package org.brivirel.widgets;

import app.core.HostTextView;
import app.core.RequestCallback;
import app.core.QuickAppServiceProvider;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.garberex.appcompat.clickablespan.COUIClickableSpan;
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.garberex.appcompat.dialog.adapter.COUIListDialogAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.oppoaccount.AccountProvider;
import com.nearme.instant.quickappservice.Action;
import com.nearme.instant.quickappservice.QuickAppServiceDto;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.WidgetAnnotation;
import org.brivirel.common.executors.Executors;
import org.brivirel.component.Container;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.component.constants.Attributes;
import org.brivirel.runtime.ConfigurationManager;
import org.brivirel.runtime.HapConfiguration;
import org.brivirel.runtime.HapEngine;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.brivirel.widgets.input.Button;
import org.jetbrains.annotations.NotNull;

/**
 * <pre>
 * QuickAppServiceButton
 * class QuickAppServiceButton {
 *     // 方法
 *
 *     // 获取关注状态
 *     function getFollowState(
 *         json： {object} {
 *           success: function(data) {
 *             // data = {
 *             //   state: {boolean} // 当前用户是否关注该快应用服务
 *             // }
 *           },
 *           fail: function(data, code) {},
 *           complete: function() {},
 *         }
 *     )
 * }
 * </pre>
 * <p>
 * 监听事件
 * // - click 按钮被点击
 * // - success 关注状态改变
 * // - fail 操作失败
 *
 * @see Action
 */
@WidgetAnnotation(
        methods = {"getFollowState", "success", "fail", "click",},
        name = QuickAppServiceButton.widgetName)
public class QuickAppServiceButton extends Button
        implements ConfigurationManager.ConfigurationListener {
    // Attribute names that setAttribute accepts for overriding the followed and not-followed
    // button labels.
    public static final String focusTextAttr = "focus_text";
    public static final String unfocusTextAttr = "unfocus_text";
    public static final String flowStatusKey = "flowStatus";
    // Keys of the maps sent to script: operationType, state, code and message.
    public static final String stateKey = "state";
    public static final String operationTypeKey = "operationType";
    public static final String codeKey = "code";
    public static final String messageKey = "message";

    public static final String tagName = "QuickAppServiceButton";
    public static final String widgetName = "qa-service-button";
    // Event names passed to fireJsEvent; the click event is forwarded from preConsumeEvent.
    public static final String successEventName = "success";
    public static final String clickEventName = "click";
    public static final String failEventName = "fail";
    public static final String getFollowStateMethod = "getFollowState";

    // Names of the callbacks inside the argument map of getFollowState, used only when
    // requestFollowState gets a non-null map.
    public static final String successCallbackName = "success";
    public static final String failCallbackName = "fail";
    public static final String completeCallbackName = "complete";

    public static final String appIdKey = "app_id";
    // Attribute key whose value setAttribute parses into serviceId.
    public static final String serviceIdKey = "service_id";
    // Filled by the type-4 reply; the follow dialogs read its name and logo, and keep the layout
    // defaults while it is null.
    public QuickAppServiceDto serviceDto;

    public Context context;
    // The dialogs are kept so that destroy and onConfigurationChanged can close any that are still
    // showing.
    public AlertDialog followDialog;
    public AlertDialog remindDialog;
    public AlertDialog cancelDialog;
    // Label shown while followed is true; unfocusText is shown otherwise. Both default to string
    // resources and can be replaced by non-empty attributes.
    public String focusText;
    public String unfocusText;
    public QuickAppServiceProvider serviceProvider;
    // Local copy of the follow state. It is set from relation replies and flipped on follow or
    // cancel replies.
    public boolean followed;

    public AccountProvider accountProvider;

    // Starts at -1 until the service_id attribute arrives. Text that cannot be parsed stores 0,
    // which requestFollowState and requestFollow reject.
    public long serviceId = -1L;
    public StatisticsProvider statisticsProvider;
    // Set by destroy; showFollowFlow and showCancelFollowDialog return early once it is true.
    public boolean destroyed = false;

    // Operation reported in fail events: 3 from the constructor, 1 once showFollowFlow runs, 2
    // once the cancel dialog opens.
    @Action
    public int operationType;

    // Package name of the running app, passed to every provider call together with serviceId.
    public String packageName;

    public QuickAppServiceButton(HapEngine hapEngine, Context context, Container parent, int id,
                                 RenderEventCallback callback, Map<String, Object> attributes) {
        super(hapEngine, context, parent, id, callback, attributes);
        // Registers for activity state so that onActivityResume can re-query the follow state.
        callback.addActivityStateListener(this);
        focusText = mContext.getString(R.string.flowed);
        unfocusText = mContext.getString(R.string.un_flow);
        operationType = 3;
        packageName = hapEngine.getPackage();
        this.context = context;
        initServiceProvider();
    }

    // Sends a named event with its data map to script, addressed by this component's page id and
    // ref.
    public final void fireJsEvent(Map<String, Object> data, String name) {
        mCallback.onJsEventCallback(getPageId(), mRef, name, this, data, null);
    }

    // Looks the provider up only while the field is null. A null lookup result leaves the field
    // null, so a later call tries again.
    public final void initServiceProvider() {
        if (serviceProvider == null) {
            serviceProvider =
                    (QuickAppServiceProvider) ProviderManager.getDefault().getProvider("quick_app_service");
        }
    }

    // Same lazy lookup for the account provider; checkLogin calls it before every login check.
    public void initAccountProvider() {
        if (accountProvider == null) {
            accountProvider = (AccountProvider)
                    ProviderManager.getDefault().getProvider("OPPOAccountProvider");
        }
    }

    /**
     * send failure event to js
     *
     * @param response error detail
     */
    public final void sendFailure(@NotNull Response response, @Action int operationType) {
        // Example payload: a cancel during the follow flow gives {operationType: 1, code: CANCEL's
        // code, message: CANCEL's content}.
        Map<String, Object> result = new HashMap<>();
        result.put(operationTypeKey, operationType);
        result.put(codeKey, response.getCode());
        result.put(messageKey, response.getContent());
        mCallback.onJsEventCallback(getPageId(), mRef, failEventName, this, result, null);
    }

    @NonNull
    public final COUIAlertDialogBuilder createFollowDialogBuilder(final View customTitle,
                                                                  final boolean isRemind) {
        COUIAlertDialogBuilder builder = new COUIAlertDialogBuilder(mContext);
        builder.setCustomTitle(customTitle);
        int alignmentButton = R.style.VerticalButStyle;
        String[] items =
                isRemind ? new String[]{mContext.getString(R.string.agree_and_follow),
                        mContext.getString(
                                R.string.not_agree)} : new String[]{mContext.getString(R.string.follow),
                        mContext.getString(R.string.reject)};
        int[] alignment = new int[]{alignmentButton, alignmentButton};
        COUIListDialogAdapter adapter = new COUIListDialogAdapter(mContext, items, alignment);
        DialogInterface.OnClickListener listener = (dialog, which) ->
                onFollowChoice(isRemind, dialog, which);
        builder.setAdapter(adapter, listener);
        builder.setOnCancelListener(dialog -> onFollowCancel(dialog));
        builder.setOnDismissListener(dialog -> onFollowDismiss(dialog));
        return builder;
    }

    // Returns false only when the user is not logged in and reDisplay is true; in that case a
    // re-login is started first. With reDisplay false it returns true whatever the login state.
    public final boolean checkLogin(boolean reDisplay) {
        initAccountProvider();
        if (!accountProvider.isLogin() && reDisplay) {
            accountProvider.reLogin(null);
            return false;
        }
        return true;
    }

    // 关注弹窗的选择
    public final void onFollowChoice(final boolean isRemind, DialogInterface dialog, int which) {
        // Index 0 follows; every other index counts as a refusal. When isRemind is true, accepting
        // also records the policy agreement before the follow request goes out. The follow reply
        // returns through requestCallback.
        if (which == 0) {
            if (isRemind) {
                serviceProvider.setPolicyAgreed(true);
            }
            initServiceProvider();
            serviceProvider.follow(packageName, serviceId, requestCallback);
            reportStatistic(OPEN_DIALOG_ACCEPT);
        } else {
            // 拒绝关注
            sendFailure(Response.USER_DENIED, operationType);
            reportStatistic(OPEN_DIALOG_REJECT);
        }
    }

    // Reports CANCEL with the current operationType, which is 1 during the follow flow. Removing
    // the listener here and again in onFollowDismiss is harmless, because a cancel is also
    // followed by a dismiss.
    public final void onFollowCancel(DialogInterface dialog) {
        sendFailure(Response.CANCEL, operationType);
        reportStatistic(OPEN_DIALOG_REJECT);
        ConfigurationManager.getInstance().removeListener(this);
    }

    public final void onFollowDismiss(DialogInterface dialog) {
        ConfigurationManager.getInstance().removeListener(this);
    }

    // Runs from the Runnable that refreshButtonText posts when it is called off the main thread.
    public final void updateHostText(HostTextView hostTextView) {
        hostTextView.setText(followed ? focusText : unfocusText);
    }

    // Opens the privacy policy page through a VIEW intent with a hap: URI. It is triggered by the
    // clickable span in showFollowDialog.
    public final void openPolicyPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("hap://app/com.nearme.service.account.msg/pages/Policy?key=private"));
        mContext.startActivity(intent);
    }

    // Shared by queryService, follow, cancelFollow and the relation request made in case 4. Each
    // success first checks the network, so a reply that arrives while offline is reported as an IO
    // error. A null data value is reported as a generic error.
    public RequestCallback requestCallback = new RequestCallback() {
        @Override
        public void onSuccess(int type, Object data) {
            if (!NetworkUtil.isNetworkAvailable(AppUtil.getAppContext())) {
                notifyFailure(QuickAppServiceButton.this, new Response(Response.CODE_IO_ERROR, "network error"),
                        getOperationType(QuickAppServiceButton.this));
                return;
            }
            if (data == null) {
                notifyFailure(QuickAppServiceButton.this, Response.ERROR,
                        getOperationType(QuickAppServiceButton.this));
                return;
            }
            Map<String, Object> result = new HashMap<>();
            switch (type) {
                case 1:
                case 2:
                    // Types 1 and 2 invert the stored state instead of reading data. Example:
                    // followed false, a type-1 success makes it true, and script receives
                    // {operationType: 1, state: true}.
                    followed = !followed;
                    result.put(operationTypeKey, type);
                    result.put(stateKey, isFollowed(QuickAppServiceButton.this));
                    invokeCallback(QuickAppServiceButton.this, result, successEventName);
                    refreshButtonTextFromButton(QuickAppServiceButton.this);
                    break;
                case 3:
                    // data must be a Boolean here, because it is unboxed directly.
                    followed = (boolean) data;
                    result.put(operationTypeKey, type);
                    result.put(stateKey, isFollowed(QuickAppServiceButton.this));
                    invokeCallback(QuickAppServiceButton.this, result, successEventName);
                    refreshButtonTextFromButton(QuickAppServiceButton.this);
                    // The dialog is opened on the UI thread, after the success event and the text
                    // refresh.
                    Executors.ui().execute(() -> handleFollowState(data));
                    break;
                case 4:
                    // Passing this callback again sends the relation reply back through the same
                    // switch.
                    serviceDto = (QuickAppServiceDto) data;
                    if (getServiceProvider(QuickAppServiceButton.this) != null) {
                        getServiceProvider(QuickAppServiceButton.this)
                                .requestRelations(getPackageName(QuickAppServiceButton.this),
                                        getServiceId(QuickAppServiceButton.this), this);
                    }
                    break;
                default:
            }
        }

        @Override
        public void onFailure(int type, com.heytap.cdo.jits.domain.dto.base.Response error) {
            // A null error is dropped without any fail event reaching script.
            if (error == null) {
                return;
            }
            try {
                LogUtility.e(tagName, "onFailed code: " + error.getCode() + " message:"
                        + error.getMsg());
                // The remote code is a string. A non-numeric code throws here, and the generic
                // Response.ERROR is sent instead.
                Response exception = new Response(Integer.parseInt(error.getCode()), error.getMsg());
                notifyFailure(QuickAppServiceButton.this, exception,
                        getOperationType(QuickAppServiceButton.this));
            } catch (Exception e) {
                e.printStackTrace();
                notifyFailure(QuickAppServiceButton.this, Response.ERROR,
                        getOperationType(QuickAppServiceButton.this));
            }
        }

        // true means the service is already followed, so the user is asked to confirm cancelling.
        // false starts the follow dialogs.
        public final void handleFollowState(Object data) {
            if ((boolean) data) {
                showCancelDialog(QuickAppServiceButton.this); // 已关注：确认取消关注
            } else { // 未关注：进入关注流程
                showFollowFlow();
            }
        }
    };

    public final void refreshButtonText() {
        // Before the host view exists there is nothing to update, so the method returns.
        HostTextView button = (HostTextView) getHostView();
        if (button == null) {
            return;
        }
        // 非ui线程需要切回ui线程
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // Views may only be touched on the main thread, so calls from other threads post
            // updateHostText instead.
            button.setText(followed ? focusText : unfocusText);
        } else {
            button.post(() -> updateHostText(button));
        }
    }

    // Forwarder that the anonymous callbacks call with QuickAppServiceButton.this.
    public static void refreshButtonTextFromButton(QuickAppServiceButton button) {
        button.refreshButtonText();
    }

    /**
     * 显示关注弹窗
     */
    public final void showFollowDialog() {
        // The dialog title is a custom view holding a title, a description and the service logo.
        View title = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_quickapp_service_title, null);
        TextView titleText = title.findViewById(R.id.title_tv);
        TextView describleText = title.findViewById(R.id.describle_tv);
        // 设置logo
        SimpleDraweeView serviceIcon = title.findViewById(R.id.qa_service_icon);
        if (serviceDto != null) {
            titleText
                    .setText(mContext.getString(R.string.follow_service, serviceDto.getServiceName()));
            serviceIcon.setImageURI(serviceDto.getLogo());
        }

        String key = mContext.getString(R.string.follow_title);
        // The text is the detail, a newline, the view-details prompt and then key. The span covers
        // the first occurrence of key: for a key of length n, the span runs from indexOf(key) to
        // indexOf(key) + n.
        String followDetail = mContext.getString(R.string.follow_detail) + "\n" + mContext.getString(
                R.string.view_details) + key;
        // LinkMovementMethod lets the span receive clicks, and the transparent highlight hides the
        // press background.
        describleText.setMovementMethod(LinkMovementMethod.getInstance());
        describleText.setHighlightColor(Color.TRANSPARENT);
        SpannableStringBuilder styledStr = new SpannableStringBuilder(followDetail);
        COUIClickableSpan span = new COUIClickableSpan(mContext);
        span.setClickTextColor(ColorStateList.valueOf(Color.parseColor("#007BFF")));
        span.setStatusBarClickListener(() -> openPolicyPage());
        styledStr.setSpan(
                span, followDetail.indexOf(key),
                followDetail.indexOf(key) + key.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        describleText.setText(styledStr);
        // Passing true makes accepting this dialog also mark the policy as agreed.
        COUIAlertDialogBuilder builder = createFollowDialogBuilder(title, true);
        followDialog = builder.create();
        if (!followDialog.isShowing()) {
            followDialog.show();
            // The listener is registered only while a dialog shows; the builder's dismiss listener
            // removes it.
            ConfigurationManager.getInstance().addListener(this);
        }
    }

    /**
     * 显示提醒弹窗
     */
    public final void showFollowRemindDialog() {
        // Used when the policy is already agreed. It shows a fixed reminder with no policy link,
        // and its choice does not touch the agreement flag.
        View title = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_quickapp_service_title, null);
        TextView titleText = title.findViewById(R.id.title_tv);
        TextView describleText = title.findViewById(R.id.describle_tv);
        describleText.setText(R.string.follow_remind);
        SimpleDraweeView serviceIcon = title.findViewById(R.id.qa_service_icon);
        if (serviceDto != null) {
            titleText
                    .setText(mContext.getString(R.string.follow_service, serviceDto.getServiceName()));
            serviceIcon.setImageURI(serviceDto.getLogo());
        }
        COUIAlertDialogBuilder builder = createFollowDialogBuilder(title, false);
        remindDialog = builder.create();
        if (!remindDialog.isShowing()) {
            remindDialog.show();
            ConfigurationManager.getInstance().addListener(this);
        }
    }

    public final void showCancelFollowDialog() {
        if (destroyed) {
            LogUtility.w(tagName, "is destroyed");
            return;
        }
        // From here on, fail events from this dialog's cancel path report operation 2.
        operationType = 2;
        COUIAlertDialogBuilder builder =
                new COUIAlertDialogBuilder(mContext,
                        com.support.dialog.R.style.COUIAlertDialog_Bottom);
        // Confirm button: asks the provider to cancel the follow, and the reply goes through
        // requestCallback. If the provider is null, no request is made, but the statistic is still
        // reported.
        builder.setNeutralButton(R.string.cancel_follow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getServiceProvider(QuickAppServiceButton.this) != null) {
                    getServiceProvider(QuickAppServiceButton.this)
                            .cancelFollow(getPackageName(QuickAppServiceButton.this),
                                    getServiceId(QuickAppServiceButton.this), requestCallback);
                }
                reportStatisticFromEvent(QuickAppServiceButton.this, CANCEL_CONFIRM_DIALOG_ACCEPT);
            }

        });
        builder.setNegativeButton(R.string.still_follow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Keeping the follow counts as a cancel; the operation is fixed at 2 instead of
                // being read from operationType.
                dialog.dismiss();
                notifyFailure(QuickAppServiceButton.this, Response.CANCEL, 2);
                reportStatisticFromEvent(QuickAppServiceButton.this, CANCEL_CONFIRM_DIALOG_REJECT);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Back or outside-tap also reports CANCEL, with the current operationType.
                notifyFailure(QuickAppServiceButton.this, Response.CANCEL,
                        getOperationType(QuickAppServiceButton.this));
                reportStatisticFromEvent(QuickAppServiceButton.this, CANCEL_CONFIRM_DIALOG_REJECT);
            }
        });
        builder.setOnDismissListener(dialog -> ConfigurationManager.getInstance().removeListener(this));
        builder.setWindowGravity(Gravity.BOTTOM);
        builder.setWindowAnimStyle(com.support.dialog.R.style.Animation_COUI_Dialog);
        builder.setMessage(R.string.cancel_follow_detail);
        cancelDialog = builder.create();
        if (!cancelDialog.isShowing()) {
            cancelDialog.show();
            ConfigurationManager.getInstance().addListener(this);
        }
    }

    // Called with the script's argument map for getFollowState, or with null on resume and on
    // service id changes. Early failures report operation 3. The request uses its own callback,
    // not requestCallback, so it never opens a dialog. If serviceProvider is null, nothing is
    // reported, not even complete.
    public final void requestFollowState(Map<String, Object> callback) {
        if (!checkLogin(false)) {
            sendFailure(new Response(Response.CODE_ILLEGAL_ARGUMENT, "you should login first"), 3);
            return;
        }
        if (serviceId == 0) {
            sendFailure(new Response(Response.CODE_ILLEGAL_ARGUMENT, "illegal argument"), 3);
            return;
        }
        if (serviceProvider != null) {
            serviceProvider
                    .requestRelations(packageName, serviceId, new RequestCallback<Boolean>() {
                                @Override
                                public void onSuccess(int type, Boolean data) {
                                    Map<String, Object> result = new HashMap<>();
                                    followed = data;
                                    // A map means getFollowState was called from script: the state
                                    // goes to success, then complete. With null the state goes out
                                    // as a success event and the label is refreshed.
                                    if (callback != null) {
                                        result.put(stateKey, isFollowed(QuickAppServiceButton.this));
                                        QuickAppServiceButton.this.callback(callback, successCallbackName, result);
                                        QuickAppServiceButton.this.callback(callback, completeCallbackName, null);
                                    } else {
                                        result.put(operationTypeKey, type);
                                        result.put(stateKey, isFollowed(QuickAppServiceButton.this));
                                        invokeCallback(QuickAppServiceButton.this, result, successEventName);
                                        refreshButtonTextFromButton(QuickAppServiceButton.this);
                                    }
                                }

                                @Override
                                public void onFailure(int type,
                                                      com.heytap.cdo.jits.domain.dto.base.Response error) {
                                    if (error == null) {
                                        // A missing error is replaced with code "200" and a
                                        // generic message, so script always receives a code and a
                                        // message.
                                        error = new com.heytap.cdo.jits.domain.dto.base.Response<>(
                                                "200", "generic error");
                                    }
                                    LogUtility.e(tagName, "requestRelations onFailed code: " + error.getCode()
                                            + " message:" + error.getMsg());
                                    if (callback != null) {
                                        Map<String, Object> result = new HashMap<>();
                                        result.put(operationTypeKey, type);
                                        // On the callback path the code is passed as the
                                        // provider's string. The event path below parses it to an
                                        // int and keeps Response.ERROR if parsing fails.
                                        result.put(codeKey, error.getCode());
                                        result.put(messageKey, error.getMsg());
                                        QuickAppServiceButton.this.callback(callback, failCallbackName, result);
                                        QuickAppServiceButton.this.callback(callback, completeCallbackName, null);
                                    } else {
                                        refreshButtonTextFromButton(QuickAppServiceButton.this);
                                        Response exception = Response.ERROR;
                                        try {
                                            exception =
                                                    new Response(Integer.parseInt(error.getCode()), error.getMsg());
                                        } catch (Exception e) {
                                            LogUtility.e(tagName, "code error : " + e.getMessage());
                                        }
                                        notifyFailure(QuickAppServiceButton.this, exception,
                                                getOperationType(QuickAppServiceButton.this));
                                    }
                                }
                            }
                    );
        }
    }

    // Runs on each click. Passing true to checkLogin starts a re-login when the user is logged
    // out, and that case reports operation 4. The query reply enters requestCallback and starts
    // the chain described for the switch.
    public final void requestFollow() {
        if (!checkLogin(true)) {
            sendFailure(new Response(Response.CODE_ILLEGAL_ARGUMENT, "you should login first"), 4);
            return;
        }
        if (serviceId == 0) {
            sendFailure(new Response(Response.CODE_ILLEGAL_ARGUMENT, "illegal argument"), 4);
            return;
        }
        initServiceProvider();
        serviceProvider.queryService(serviceId, requestCallback);
        reportStatistic(OPEN_QA);
    }

    // Event codes for reportStatistic. The two reject constants share the same value, so the
    // reports do not tell the two dialogs apart.
    private final static String OPEN_QA = "1000";
    private final static String OPEN_DIALOG_ACCEPT = "1001";
    private final static String CANCEL_CONFIRM_DIALOG_ACCEPT = "1002";
    private final static String OPEN_DIALOG_REJECT = "1003";
    private final static String CANCEL_CONFIRM_DIALOG_REJECT = "1003";

    // Does nothing until onHostViewAttached has supplied the provider. Each report uses category
    // "2030" with type "qa-service".
    public final void reportStatistic(String statisticEvent) {
        if (statisticsProvider != null) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "qa-service");
            statisticsProvider.statisEvent("", "2030", statisticEvent, -1L,
                    params);
        }
    }

    public void showFollowFlow() {
        if (destroyed) {
            LogUtility.w(tagName, "is destroyed");
            return;
        }
        // Sets operation 1 before either dialog opens, so cancels and refusals report it.
        // serviceProvider is read without a null check.
        operationType = 1;
        if (serviceProvider.isPolicyAgreed()) {
            showFollowRemindDialog();
        } else {
            showFollowDialog();
        }
    }

    @Override
    public void destroy() {
        // Set first so that replies arriving after destruction do not open new dialogs.
        destroyed = true;
        if (remindDialog != null) {
            if (remindDialog.isShowing()) {
                // Dismissing a showing dialog runs its dismiss listener, which unregisters the
                // configuration listener.
                remindDialog.dismiss();
            }
            remindDialog = null;
        }
        if (followDialog != null) {
            if (followDialog.isShowing()) {
                followDialog.dismiss();
            }
            followDialog = null;
        }
        if (cancelDialog != null) {
            if (cancelDialog.isShowing()) {
                cancelDialog.dismiss();
            }
            cancelDialog = null;
        }
        super.destroy();
    }

    @Override
    public void invokeMethod(String methodName, Map<String, Object> data) {
        // getFollowState is the only method handled; other names are ignored.
        if (methodName.equals(getFollowStateMethod)) {
            requestFollowState(data);
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Re-queries on return to the foreground, so a follow change made elsewhere updates the
        // label and is sent as a success event.
        requestFollowState(null);
    }

    @Override
    public void onConfigurationChanged(HapConfiguration hapConfiguration) {
        // Reacts only when the UI mode actually changed. It then checks whether the night mode
        // follows the system, meaning it is forced neither off nor on.
        if (hapConfiguration.getUiMode() != hapConfiguration.getLastUiMode()) {
            int mode = AppCompatDelegate.getDefaultNightMode();
            // 深色模式跟随系统切换时关闭弹窗
            if (mode != AppCompatDelegate.MODE_NIGHT_NO
                    && mode != AppCompatDelegate.MODE_NIGHT_YES) {
                // cancel() runs each dialog's cancel listener, so script receives a CANCEL fail
                // event for the dialog that was open.
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.cancel();
                }
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.cancel();
                }
                if (followDialog != null && followDialog.isShowing()) {
                    followDialog.cancel();
                }
            }
        }
    }

    @Override
    public void onHostViewAttached(ViewGroup hostView) {
        super.onHostViewAttached(hostView);
        // The statistics provider is looked up here, so reports made before attachment are
        // skipped.
        statisticsProvider =
                (StatisticsProvider) ProviderManager.getDefault()
                        .getProvider("statistics");
    }

    @Override
    public boolean preConsumeEvent(String event, Map<String, Object> params, boolean isCapture) {
        // Only click is consumed: it starts the follow request, then forwards the click event to
        // script. Other events return false.
        boolean callConsume = false;
        if (event != null) {
            if (event.equals(clickEventName)) {
                requestFollow();
                mCallback.onJsEventCallback(
                        getPageId(), mRef, clickEventName, this, null, null);
                callConsume = true;
            }
        }
        return callConsume;
    }

    // Forwarders from here to the end give the anonymous classes access to the instance's fields
    // and methods through an explicit reference.
    public static void notifyFailure(QuickAppServiceButton button, Response error, int type) {
        button.sendFailure(error, type);
    }

    public static int getOperationType(QuickAppServiceButton button) {
        return button.operationType;
    }

    public static boolean isFollowed(QuickAppServiceButton button) {
        return button.followed;
    }

    // Stores the dto on the given button and returns the same dto.
    public static QuickAppServiceDto setServiceDto(QuickAppServiceButton button,
                                                   QuickAppServiceDto dto) {
        button.serviceDto = dto;
        return dto;
    }

    public static QuickAppServiceProvider getServiceProvider(QuickAppServiceButton button) {
        return button.serviceProvider;
    }

    public static String getPackageName(QuickAppServiceButton button) {
        return button.packageName;
    }

    public static long getServiceId(QuickAppServiceButton button) {
        return button.serviceId;
    }

    public static void invokeCallback(QuickAppServiceButton button, Map<String, Object> result,
                                      String event) {
        button.fireJsEvent(result, event);
    }

    public static void showCancelDialog(QuickAppServiceButton button) {
        button.showCancelFollowDialog();
    }

    public static void reportStatisticFromEvent(QuickAppServiceButton button,
                                                String statisticEvent) {
        button.reportStatistic(statisticEvent);
    }

    // Stores the state on the given button and returns the value that was passed in.
    public static boolean setFollowed(QuickAppServiceButton button, boolean followed) {
        button.followed = followed;
        return followed;
    }

    @Override
    public boolean setAttribute(String key, Object value) {
        // Label attributes ignore empty text and return true without refreshing. A new label
        // appears at the next refreshButtonText call.
        switch (key) {
            case focusTextAttr:
                String text = Attributes.getString(value, "");
                if (!TextUtils.isEmpty(text)) {
                    focusText = text;
                }
                return true;
            case unfocusTextAttr:
                text = Attributes.getString(value, "");
                if (!TextUtils.isEmpty(text)) {
                    unfocusText = text;
                }
                return true;
            case serviceIdKey:
                // temp stays 0 when parsing fails. Example: "123" replacing -1 stores 123 and
                // queries the state. "abc" stores 0, and the query then fails with illegal
                // argument, operation 3. The same value twice sends no request.
                long temp = 0;
                text = Attributes.getString(value, "");
                try {
                    temp = Long.parseLong(text);
                } catch (Exception e) {
                    LogUtility.w(tagName, "serviceId error");
                } finally {
                    if (serviceId != temp) {
                        serviceId = temp;
                        requestFollowState(null);
                    }
                }
                // Unlike the other cases, service_id falls through to the base Button's
                // setAttribute after it is handled here.
                break;
            // value and content are accepted here without being passed to the base Button, so only
            // the follow labels set the text.
            case "value":
            case "content":
                return true;
            default:
                break;
        }
        return super.setAttribute(key, value);
    }
}
