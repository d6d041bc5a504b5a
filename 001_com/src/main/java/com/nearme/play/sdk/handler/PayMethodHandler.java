/*
 * Handles a game's payment request. It reports the start, checks login, and, when the
 * anti-addiction config asks for it, checks real-name status. It then fills a PayInfo and hands it
 * to PayManager, relaying the result to the NativeFuncCallback. Control runs from pay through
 * prePayCheck. A synchronous true goes straight to realPay, while the real-name path continues
 * asynchronously: the query listener or the real-name dialog callbacks resume through the private
 * pay(..., true) overload. Every failure is reported to PayReporter with a stage and code, and the
 * only shared mutable state here is the public toast flag plus the RealNameManager singleton
 * configured for each dialog.
 */
package com.nearme.play.sdk.handler;

import app.core.PayResultListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.fenrenia.pay.entity.PayError;
import com.fenrenia.pay.entity.PayInfo;
import com.nearme.play.account.auth.BaseRealNameRequest;
import com.nearme.play.account.auth.RealNameBean;
import com.nearme.play.account.auth.RealNameManager;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.NativeFuncCallback;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.addiction.AntiAddictionConfigII;
import com.nearme.play.sdk.addiction.AntiAddictionManagerII;
import com.nearme.play.sdk.common.DataParser;
import com.nearme.play.sdk.common.InfoUtil;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.play.sdk.pay.PayErrorInfo;
import com.nearme.play.sdk.pay.PayErrorInfoHelper;
import com.nearme.play.sdk.pay.PayManager;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.task.UserTaskManager;
import com.nearme.play.sdk.task.floating.FloatingRefreshManager;
import com.nearme.play.sdk.task.floating.bean.FloatingRefreshInfo;
import com.nearme.play.sdk.utils.PackageUtil;
import com.nearme.play.sdk.utils.toast.ToastUtil;
import com.nearme.play.sdk.webview.H5WebActivity;

import org.json.JSONObject;

/**
 * Every member is static, so the request's context, arguments and callback are carried from method
 * to method as parameters and captured by the anonymous listeners rather than kept in fields.
 */
public class PayMethodHandler extends BaseMethodHandler {
    private static final String TAG = "PayMethodHandler";
    /**
     * When set to true, both failure callbacks in realPay also show a toast built from the error
     * code and message. The flag is public and static, so the setting applies to every later
     * payment in the process until changed.
     */
    public static boolean sShowToastWhenFailed = false;
    /**
     * These codes go as the second argument to PayReporter.reportPayFail under stage "pay_check",
     * one per way the pre-payment check can stop: not logged in, real-name query failed, dialog
     * already showing, exit at the strict second confirmation, verification failed, and
     * verification succeeded without a real name.
     */
    private static final String PAY_ERROR_CODE_NOT_LOGIN = "1";
    private static final String PAY_ERROR_CODE_PRE_CHECK = "2";
    private static final String PAY_ERROR_CODE_REPEAT_SHOWREALNAME_CHECK = "3";
    private static final String PAY_ERROR_CODE_PRE_CHECK_CANCAL = "4";
    private static final String PAY_ERROR_CODE_PRE_CHECK_AUTH_FAIL = "5";
    private static final String PAY_ERROR_CODE_PRE_CHECK_HASNOREALNAME = "6";

    /**
     * 开始支付
     */
    public static void pay(final Context context, final JSONObject argsJSON, final String argsStr, final NativeFuncCallback callback) {
        // The start event is reported before any check, so a request that prePayCheck rejects is
        // still counted as started.
        PayReporter.reportPayStart();
        // A false result does not always mean failure. When real-name status must be queried,
        // prePayCheck returns false and its asynchronous listener later either reaches realPay
        // itself or reports the failure.
        if (prePayCheck(context, argsJSON, argsStr, callback)) {
            QGLog.d(TAG, "pay; prePayCheck success");
            realPay(context, argsJSON, argsStr, callback);
        } else {
            QGLog.d(TAG, "pay; prePayCheck maybe fail");
        }
    }

    /**
     * 发起支付之前的登录与实名校验
     */
    private static boolean prePayCheck(final Context context, final JSONObject argsJSON, final String argsStr, final NativeFuncCallback callback) {
        // A login flag alone is not enough: the platform token must also be non-empty, because the
        // real-name query below is sent with it.
        boolean hasLogin = QuickLoginManager.getInstance().hasLogin();
        final String platToken = QuickLoginManager.getInstance().getPlatToken();
        QGLog.d(TAG, "pay; checkRealName; hasLogin=" + hasLogin + ", hasPlatToken=" + !TextUtils.isEmpty(platToken));
        if (!hasLogin || TextUtils.isEmpty(platToken)) {
            // 支付时用户未登录
            QGLog.d(TAG, "prePayCheck; user not login");
            if (callback != null) {
                // Every pre-check failure sent to the callback uses code -1; the distinct reason
                // codes go only to PayReporter.
                callback.onFailure("支付时,用户未登录,请先登录", -1);
            }
            PayReporter.reportPayFail("pay_check", PAY_ERROR_CODE_NOT_LOGIN, "支付时,用户未登录,请先登录");
            return false;
        }
        // Only 0 skips the real-name step. Any other value leads to the query, and doRealName
        // later maps 1 to the strict dialog mode and every other non-zero value to the skippable
        // mode.
        int realNameStatus = AntiAddictionManagerII.getInstance().isRealNameOnPay();
        if (realNameStatus == 0) {
            // 无需实名
            QGLog.d(TAG, "pay; prePayCheck; need real name false");
            return true;
        }
        QGLog.d(TAG, "pay; prePayCheck; need real name true");
        // 需要实名才往下执行：获取用户是否实名
        RealNameManager.getInstance().checkHasRealName(context, platToken, new BaseRealNameRequest.Listener() {
            @Override
            public void onResponse(boolean success, int httpCode, String errCode, String errMsg
                    , boolean hasRealName, boolean isAdult, int age, boolean isCountry) {
                QGLog.d(TAG, "pay; checkRealName; success=" + success + ", hasRealName=" + hasRealName
                        + ", isAdult=" + isAdult + ", age=" + age);
                if (success) {
                    if (hasRealName) {
                        // Passing true goes straight to realPay, so the login and real-name checks
                        // are not run a second time.
                        pay(context, argsJSON, argsStr, callback, true);
                    } else {
                        // retryCount is always 0 from here and is only written to the log inside
                        // doRealName.
                        doRealName(context, argsJSON, argsStr, callback, platToken, 0, realNameStatus);
                    }
                } else {
                    // 实名检查失败，需要重新拉起支付
                    QGLog.d(TAG, "checkRealName; failed please repeat");
                    if (callback != null) {
                        callback.onFailure("支付时,用户实名检查失败,请重试", -1);
                    }
                    PayReporter.reportPayFail("pay_check", PAY_ERROR_CODE_PRE_CHECK, "支付时,用户实名检查失败,请重试");
                }
            }
        });
        // Returned while the query is still pending so that pay does not also call realPay. From
        // here on, the payment continues only from the listener above.
        return false;
    }

    /**
     * 拉起实名弹窗
     */
    private static void doRealName(final Context context, final JSONObject argsJSON, final String argsStr
            , final NativeFuncCallback callback, final String platToken, final int retryCount, final int realNameStatus) {
        QGLog.d(TAG, "doRealName 尝试拉起实名, retryCount=" + retryCount + "realNameStatus=" + realNameStatus);
        // A second payment request while the dialog is up is rejected with code 3. It does not
        // open another dialog or replace the pending request.
        if (RealNameManager.getInstance().isDialogShowing()) {
            QGLog.d(TAG, "doRealName 实名认证已经显示");
            if (callback != null) {
                callback.onFailure("real name dialog is showing , please wait", -1);
            }
            PayReporter.reportPayFail("pay_check", PAY_ERROR_CODE_REPEAT_SHOWREALNAME_CHECK, "real name dialog is showing , please wait");
            return;
        }
        // finalConfig is 1 when realNameStatus is 1 and 2 otherwise; for example, realNameStatus 2
        // gives 2. Mode 2 is the one where exiting the second confirmation resumes the payment,
        // which is why every statistic reports skip_allowed "1" only for mode 2.
        final int finalConfig = realNameStatus == 1 ? 1 : 2;
        RealNameBean bean = new RealNameBean();
        bean.setStatSource(RealNameManager.DIALOG_SOURCE_PAY, true);
        // The package check picks one of two tip ids for each page: the first pair feeds the first
        // page's title and text, the second pair the second-confirmation page.
        boolean isKHallExit = PackageUtil.isApKHallExist(context);
        String title = AntiAddictionConfigII.getDialogTipsTitle(null, context, (isKHallExit ? 12 : 13), "");
        String tip = AntiAddictionConfigII.getDialogTips(null, context, (isKHallExit ? 12 : 13), "");
        bean.setTitle(title);
        bean.setDescribe(tip);
        String twoTitle = AntiAddictionConfigII.getDialogTipsTitle(null, context, (isKHallExit ? 14 : 15), "");
        String twoTips = AntiAddictionConfigII.getDialogTips(null, context, (isKHallExit ? 14 : 15), "");
        bean.setSecondTitle(twoTitle);
        bean.setSecondDescribe(twoTips);
        bean.setTagAUseUnderline(false);
        bean.setTagADefaultColor(Color.BLUE);
        // The manager is a singleton, so the settings, event and callback are set on it just
        // before showDialog, and the callbacks close over this request's context, arguments and
        // callback. showDialog receives context cast to Activity, so any other Context type throws
        // ClassCastException here.
        RealNameManager.getInstance()
                .setHideRealNameDialogSystemBars(true)
                .setUseSecondConfirmWhenRealNameDialogQuit(true)
                .setEvent(new RealNameManager.Event() {
                    @Override
                    public void onInvokeRealNameDialogShow(Dialog dialog) {
                    }

                    @Override
                    public void onInvokeSendConfirmDialogShow(Dialog dialog) {
                    }
                })
                .setCallback(new RealNameManager.Callback() {
                    @Override
                    public void onExitBtnClick(int dialogType, RealNameBean bean) {
                        // Both dialog pages share this exit handler; dialogType tells them apart,
                        // and finalConfig decides what exit means.
                        QGLog.d(TAG, "onExitBtnClick, dialogType=" + dialogType + "finalConfig=" + finalConfig);
                        // Strict mode: exiting the first page only records the click. Exiting the
                        // second confirmation closes the dialog and fails the payment with code 4.
                        if (finalConfig == 1) {
                            if (dialogType == RealNameManager.DIALOG_TYPE_REAL_NAME) {
                                StatMgr.getInstance().begin(context, "5000"
                                        , "862")
                                        .add("type", "6")
                                        .add("action", "4")
                                        .add("button_content", "退出")
                                        .add("content_type", "app")
                                        .add("trigger_stage", "pay")
                                        .add("skip_allowed", finalConfig == 2 ? "1" : "0")
                                        .add("content_id", InstantGameSDK.getRunningGameVid())
                                        .add("popup_source", String.valueOf(bean.getStatSource()))
                                        .send();
                            } else if (dialogType == RealNameManager.DIALOG_TYPE_SECOND_CONFIRM) {
                                StatMgr.getInstance().begin(context, "10_1002"
                                        , "10_1002_001")
                                        .add("mod_id", "40")
                                        .add("page_id", "100")
                                        .add("cont_type", "popup")
                                        .add("cont_desc", "secondary_to_retain")
                                        .add("rela_cont_type", "button")
                                        .add("rela_cont_desc", "no")
                                        .add("popup_source", String.valueOf(bean.getStatSource()))
                                        .send();
                                // The dialog is dismissed before the failure is reported, so it
                                // does not stay open after the callback has already been told the
                                // payment stopped.
                                RealNameManager.getInstance().dismissAuthDialog();
                                if (callback != null) {
                                    callback.onFailure("支付时,强要求实名,未实名,二次确认时选择退出", -1);
                                }
                                PayReporter.reportPayFail("pay_check", PAY_ERROR_CODE_PRE_CHECK_CANCAL, "支付时,强要求实名,未实名,二次确认时选择退出");
                            }
                        } else {
                            // Skippable mode: exiting the first page only records the click.
                            // Exiting the second confirmation goes on to realPay through pay(...,
                            // true) even though no real name was submitted.
                            if (dialogType == RealNameManager.DIALOG_TYPE_REAL_NAME) {
                                StatMgr.getInstance().begin(context, "5000"
                                        , "862")
                                        .add("type", "6")
                                        .add("action", "4")
                                        .add("button_content", "跳过")
                                        .add("trigger_stage", "pay")
                                        .add("skip_allowed", finalConfig == 2 ? "1" : "0")
                                        .add("content_type", "app")
                                        .add("content_id", InstantGameSDK.getRunningGameVid())
                                        .add("popup_source", String.valueOf(bean.getStatSource()))
                                        .send();
                            } else if (dialogType == RealNameManager.DIALOG_TYPE_SECOND_CONFIRM) {
                                StatMgr.getInstance().begin(context, "10_1002"
                                        , "10_1002_001")
                                        .add("mod_id", "40")
                                        .add("page_id", "100")
                                        .add("cont_type", "popup")
                                        .add("cont_desc", "secondary_to_retain")
                                        .add("rela_cont_type", "button")
                                        .add("rela_cont_desc", "no")
                                        .add("popup_source", String.valueOf(bean.getStatSource()))
                                        .send();
                                pay(context, argsJSON, argsStr, callback, true);
                            }
                        }
                    }

                    @Override
                    public void onAuthBtnClick(int dialogType, RealNameBean bean) {
                        // A submit click only records statistics for the page that was clicked;
                        // the outcome of the submission arrives later in onAuthResult.
                        QGLog.d(TAG, "onAuthBtnClick, dialogType=" + dialogType);
                        if (dialogType == RealNameManager.DIALOG_TYPE_REAL_NAME) {
                            StatMgr.getInstance().begin(context, "5000"
                                    , "862")
                                    .add("type", "6")
                                    .add("action", "4")
                                    .add("button_content", "提交")
                                    .add("trigger_stage", "pay")
                                    .add("skip_allowed", finalConfig == 2 ? "1" : "0")
                                    .add("content_type", "app")
                                    .add("content_id", InstantGameSDK.getRunningGameVid())
                                    .add("popup_source", String.valueOf(bean.getStatSource()))
                                    .send();
                        } else if (dialogType == RealNameManager.DIALOG_TYPE_SECOND_CONFIRM) {
                            StatMgr.getInstance().begin(context, "10_1002"
                                    , "10_1002_001")
                                    .add("mod_id", "40")
                                    .add("page_id", "100")
                                    .add("cont_type", "popup")
                                    .add("cont_desc", "secondary_to_retain")
                                    .add("rela_cont_type", "button")
                                    .add("rela_cont_desc", "yes")
                                    .add("popup_source", String.valueOf(bean.getStatSource()))
                                    .send();
                        }
                    }

                    @Override
                    public void onAuthResult(boolean success, String code, String msg
                            , boolean hasRealName, boolean isAdult, int age, boolean isCountry, RealNameBean bean) {
                        QGLog.d(TAG, "doRealName, success=" + success + ", hasRealName=" + hasRealName
                                + ", isAdult=" + isAdult + ", age=" + age);
                        // Event 864 is sent for every result, successful or not, with is_success
                        // set to "1" or "0".
                        StatMgr.getInstance().begin(context, "5000"
                                , "864")
                                .add("type", "6")
                                .add("action", "4")
                                .add("button_content", "提交")
                                .add("content_type", "app")
                                .add("trigger_stage", "pay")
                                .add("skip_allowed", finalConfig == 2 ? "1" : "0")
                                .add("content_id", InstantGameSDK.getRunningGameVid())
                                .add("is_success", success ? "1" : "0")
                                .add("popup_source", String.valueOf(bean.getStatSource()))
                                .send();
                        // Payment continues only when verification succeeded and the account now
                        // reports a real name. Refreshing the age type first lets later checks see
                        // the new status. The else branches only report: a failed submit keeps
                        // the real-name dialog open, and its retry or exit buttons answer the
                        // callback later.
                        if (success && hasRealName) {
                            QuickLoginManager.getInstance().refreshAccountAgeType(context);
                            pay(context, argsJSON, argsStr, callback, true);
                        } else {
                            // Code 5 marks a failed verification, and code 6 marks a verification
                            // that succeeded yet still reports no real name. In both cases the
                            // code string returned by the verification is sent as the report
                            // message.
                            if (!success) {
                                // 实名失败，需要重新拉起支付
                                PayReporter.reportPayFail("pay_check", PAY_ERROR_CODE_PRE_CHECK_AUTH_FAIL, code);
                            } else {
                                PayReporter.reportPayFail("pay_check", PAY_ERROR_CODE_PRE_CHECK_HASNOREALNAME, code);
                            }
                        }
                    }

                    @Override
                    public void onNeedShowDialog(boolean showDialog, int dialogType, RealNameBean bean) {
                        // Whether the manager decides to show the dialog is only logged; nothing
                        // in the payment flow depends on it.
                        QGLog.d(TAG, "doRealName 显示实名对话框：" + showDialog);
                    }

                    @Override
                    public void onCommonLinkClick(int dialogType, View view, int type, RealNameBean bean) {
                        QGLog.d(TAG, "onCommonLinkClick, dialogType=" + dialogType);
                        // Only the personal-policy link type opens a page, using the URL from
                        // URLConfig and the policy title string; any other link type is just
                        // logged.
                        if (type == RealNameManager.URL_TYPE_PERSON_POLICY) {
                            String infoCollectUrl = URLConfig.getPersonPolicy();
                            H5WebActivity.start(context, infoCollectUrl
                                    , context.getString(R.string.eg_text_person_policy), false, true, false);
                        }
                    }

                    @Override
                    public void onDialogShow(int dialogType, RealNameBean bean) {
                        QGLog.d(TAG, "onDialogShow, dialogType=" + dialogType);
                        if (dialogType == RealNameManager.DIALOG_TYPE_REAL_NAME) {
                            // Event 863 records the first page being shown. The second
                            // confirmation uses event 10_1001 instead of the 10_1002 group used
                            // for its button clicks.
                            StatMgr.getInstance().begin(context, "5000"
                                    , "863")
                                    .add("type", "6")
                                    .add("content_type", "app")
                                    .add("trigger_stage", "pay")
                                    .add("skip_allowed", finalConfig == 2 ? "1" : "0")
                                    .add("content_id", InstantGameSDK.getRunningGameVid())
                                    .add("popup_source", String.valueOf(bean.getStatSource()))
                                    .send();
                        } else if (dialogType == RealNameManager.DIALOG_TYPE_SECOND_CONFIRM) {
                            StatMgr.getInstance().begin(context, "10_1001"
                                    , "10_1001_001")
                                    .add("mod_id", "40")
                                    .add("page_id", "100")
                                    .add("cont_type", "popup")
                                    .add("cont_desc", "secondary_to_retain")
                                    .add("popup_source", String.valueOf(bean.getStatSource()))
                                    .send();
                        }
                    }

                    @Override
                    public void onRichTextTagAClick(int dialogType, View view, String url, RealNameBean bean) {
                        QGLog.d(TAG, "onRichTextTagAClick, dialogType=" + dialogType);
                        // The jump into the hall runs before the statistics so that its result can
                        // be handed to the manager at the end of this handler.
                        boolean jumpResult = InstantGameSDK.goToHallActivity(url);
                        int popupSource = bean.getStatSource();
                        if (dialogType == RealNameManager.DIALOG_TYPE_REAL_NAME) {
                            StatMgr.getInstance().begin(context, "5000"
                                    , "862")
                                    .add("type", "6")
                                    .add("action", "4")
                                    .add("content_type", "app")
                                    .add("trigger_stage", "pay")
                                    .add("button_content", "activities_jump")
                                    .add("skip_allowed", finalConfig == 2 ? "1" : "0")
                                    .add("content_id", InstantGameSDK.getRunningGameVid())
                                    .add("popup_source", String.valueOf(popupSource))
                                    .send();
                        } else if (dialogType == RealNameManager.DIALOG_TYPE_SECOND_CONFIRM) {
                            StatMgr.getInstance().begin(context, "10_1002"
                                    , "10_1002_001")
                                    .add("mod_id", "40")
                                    .add("page_id", "100")
                                    .add("cont_type", "popup")
                                    .add("cont_desc", "secondary_to_retain")
                                    .add("rela_cont_type", "button")
                                    .add("rela_cont_desc", "activities_jump")
                                    .add("popup_source", String.valueOf(popupSource))
                                    .send();
                        }
                        // Whether the jump succeeded is passed to
                        // setNeedCheckRealNameStatusWhenOnResume. A failed jump therefore passes
                        // false, while a successful one passes true.
                        RealNameManager.getInstance().setNeedCheckRealNameStatusWhenOnResume(jumpResult);
                    }
                }).showDialog((Activity) context, bean, finalConfig);
    }

    /**
     * 真正拉取支付的方法
     */
    private static void realPay(final Context context, final JSONObject argsJSON, final String argsStr, final NativeFuncCallback callback) {
        // The target package comes from the running game's info, not from the host app. It is
        // reused below as the target package, the attach field and the app code.
        String localPkgName = BaseMethodHandler.getGameInfo().getPkgName();
        QGLog.d(TAG, "realPay; local packageName=" + localPkgName + " , receive argsStr=" + argsStr);
        // The order fields are parsed from the raw argument string; the parsed JSON object is not
        // read in this method.
        PayInfo payInfo = DataParser.parserPayInfo(context, argsStr);
        try {
            // An appId of 0 from the arguments is filled from the game info. If that string does
            // not parse as a long, the exception is printed and logged, and the appId stays 0.
            if (payInfo.getAppId() == 0) {
                payInfo.setAppId(Long.parseLong(BaseMethodHandler.getGameInfo().getAppId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            QGLog.e(TAG, "realPay; get game appId is illegal,could not parse by Long");
        }
        // 测试包在非正式环境下使用固定的appId
        if ("org.cocos2d.quickgame".equals(localPkgName) && !InstantGameSDK.isReleaseEnv()) {
            payInfo.setAppId(591);
        }
        QGLog.d(TAG, "realPay; payInfo AppId=" + payInfo.getAppId());
        // Channel, order type and auto-renew are fixed for every order. A charge type of -1 from
        // the parser is replaced with 1, while any other value the game gave is kept.
        payInfo.setmChannelId(8);
        payInfo.setmOrderType(0);
        if (payInfo.getmChargeType() == -1) {
            payInfo.setmChargeType(1);
        }
        payInfo.setTargetAppPkgName(localPkgName);
        payInfo.setTargetAppVersion(BaseMethodHandler.getGameInfo().getVersionName());
        payInfo.setmAttach(localPkgName);
        payInfo.setmSourceAppPkgName(context.getPackageName());
        // The source label depends on the host package: one label for com.heytap.xgame and the
        // other for every other host.
        payInfo.setmSource("com.heytap.xgame".equals(context.getPackageName()) ? "快游戏引擎" : "快应用引擎");
        payInfo.setmSourceAppVersion(InfoUtil.getAppPackageVersionName(context));
        payInfo.setmAppCode(localPkgName);
        payInfo.setmAutoRenew(0);
        payInfo.setJumpSource(LaunchUtil.getLaunchFrom(InstantGameSDK.getGameEngineHelper()));
        payInfo.setJumpSourcePackage(LaunchUtil.getExtra_EXTRA_CALLING_PKG(InstantGameSDK.getGameEngineHelper()));
        // PayManager reports back through one of three listener methods. Each of them informs the
        // callback when one is present, reports to PayReporter, and ends with onPayEnd.
        PayManager.getInstance().pay(context, localPkgName, payInfo, new PayResultListener() {
            @Override
            public void onPaySuccess(PayInfo payInfo) {
                if (callback != null) {
                    try {
                        // The callback receives a JSON string such as {"orderId":"A1"}. If
                        // building or sending it throws, the exception is only printed and the
                        // refresh, coupon request and report below still run.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("orderId", payInfo.getOrderNo());
                        callback.onSuccess(jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // After a success, the floating info is refreshed partially and a coupon dialog is
                // requested, both tagged with the reason "pay success".
                FloatingRefreshManager.getInstance().requestRefresh(new FloatingRefreshInfo(FloatingRefreshInfo.REFRESH_TYPE_PART, "pay success"));
                UserTaskManager.getInstance().requestCouponDialog("pay success");
                PayReporter.reportPaySuccess(payInfo);
                onPayEnd();

            }

            @Override
            public void onPayFailed(PayError payError, int resCode) {
                // PayError and resCode are turned into one code and message. These go unchanged to
                // the callback, the optional toast and the report; for example, code 5 with
                // message "x" would toast as "支付失败:5-x".
                PayErrorInfo payErrorInfo = PayErrorInfoHelper.getPayErrorInfo(payError, resCode);
                if (callback != null) {
                    callback.onFailure(payErrorInfo.message, payErrorInfo.code);
                }
                if (sShowToastWhenFailed) {
                    ToastUtil.showToast("支付失败:" + payErrorInfo.code + "-" + payErrorInfo.message);
                }
                // This overload carries no guard order status, so null is reported in that
                // position.
                PayReporter.reportPayFail("pay_result", String.valueOf(payErrorInfo.code), payErrorInfo.message, null, payInfo);
                onPayEnd();
            }

            @Override
            public void onPayFailed(PayError payError, int resCode, int guardOrderStatus) {
                PayErrorInfo payErrorInfo = PayErrorInfoHelper.getPayErrorInfo(payError, resCode);
                if (callback != null) {
                    callback.onFailure(payErrorInfo.message, payErrorInfo.code);
                }
                if (sShowToastWhenFailed) {
                    ToastUtil.showToast("支付失败:" + payErrorInfo.code + "-" + payErrorInfo.message);
                }
                PayReporter.reportPayFail("pay_result", String.valueOf(payErrorInfo.code)
                        , payErrorInfo.message, String.valueOf(guardOrderStatus), payInfo);
                onPayEnd();
            }
        });
    }

    /**
     * When isFix is true, realPay is called directly and both checks are skipped. When it is
     * false, the request restarts at the public pay, which reports a new start and checks again.
     * Every call in this class passes true.
     */
    private static void pay(final Context context, final JSONObject argsJSON, final String argsStr, final NativeFuncCallback callback, final boolean isFix) {
        if (isFix) {
            realPay(context, argsJSON, argsStr, callback);
        } else {
            pay(context, argsJSON, argsStr, callback);
        }
    }

    private static void onPayEnd() {

    }
}
