/*
 * Decides whether the user must log in, normalize a guest account or bind a phone before the
 * payment activity opens. The static intercept either opens the pass-check activity or goes
 * straight to payment, depending on a cloud-control flag. An instance starts with doPayAuth(true).
 * That call races a 1500 ms main-thread timer against a payAuth request, and both sides check and
 * set the volatile alreadyDelay flag so that the second one to arrive steps back. The returned
 * logicType either launches an external pass activity with request code 100 or calls doPay.
 * onActivityResult then continues after that activity: it pays, re-runs auth, or shows a dialog
 * whose buttons retry or call payFail.
 */
package com.baidu.poly.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.poly.Cashier;
import com.baidu.poly.app.PolyPayImpl;
import com.baidu.poly.http.Callback;
import com.baidu.poly.http.api.NopApi;
import com.baidu.poly.statistics.StabilityIndexKt;
import com.baidu.poly.util.IntentUtils;
import com.baidu.poly.wallet.paychannel.IChannelAuth;
import com.baidu.poly.wallet.paychannel.IChannelPay;
import com.baidu.poly.wallet.paychannel.IWechatSignAutoRenew;
import com.baidu.poly.widget.CommonDialog;
import com.baidu.poly.widget.PolyActivity;
import com.baidu.poly.widget.activity.PolyPassCheckActivity;

import org.json.JSONObject;

public class LoginIntercept {

    /**
     * These are the logicType values that the payAuth response can carry; they are compared
     * without regard to case.
     */
    private static final String LOGIN_NORMALIZATION = "LOGIN_NORMALIZATION";
    private static final String PHONE_REQUIRED = "PHONE_REQUIRED";
    private static final String LOGIN_REQUIRED = "LOGIN_REQUIRED";
    private static final String AUTH_PASS = "AUTH_PASS";
    private static final int MSG_WHAT_DELAY = 1;
    /**
     * Milliseconds the first auth round waits before paying without the auth answer.
     */
    private static final int DELAY_TIME = 1500;
    /**
     * These are the Intent extra keys and action values read back in onActivityResult.
     */
    public static final String CMD = "cmd";
    public static final String ACTION_GUEST_NORMAL = "normalize";
    public static final String ACTION_BIND_PHONE = "bindphone";
    public static final String ACTION_DO_LOGIN = "login";
    public static final String RESULT_CODE = "resultCode";
    /**
     * onActivityResult compares each action's result against its success value (200, 300 or 400).
     * Any other value counts as failure, including -1 when the extra is absent.
     */
    private static final int RESULT_LOGIN_SUCCESS = 200;
    private static final int RESULT_LOGIN_CANCEL = 201;
    private static final int RESULT_LOGIN_NET_ERROR = 202;
    private static final int RESULT_LOGIN_SSL_ERROR = 203;
    private static final int RESULT_LOGIN_SDK_NOT_INIT = 204;
    private static final int RESULT_LOGIN_PARAM_ERROR = 205;
    private static final int RESULT_LOGIN_UNKNOW_ERROR = 206;
    private static final int RESULT_BINDPHONE_SUCCESS = 300;
    private static final int RESULT_BINDPHONE_CANCEL = 301;
    private static final int RESULT_BINDPHONE_NET_ERROR = 302;
    private static final int RESULT_BINDPHONE_SSL_ERROR = 303;
    private static final int RESULT_BINDPHONE_SDK_NOT_INIT = 304;
    private static final int RESULT_BINDPHONE_PARAM_ERROR = 305;
    private static final int RESULT_BINDPHONE_UNKNOW_ERROR = 306;
    private static final int RESULT_NORMALIZE_SUCCESS = 400;
    private static final int RESULT_NORMALIZE_CANCEL = 401;
    private static final int RESULT_NORMALIZE_NET_ERROR = 402;
    private static final int RESULT_NORMALIZE_SSL_ERROR = 403;
    private static final int RESULT_NORMALIZE_SDK_NOT_INIT = 404;
    private static final int RESULT_NORMALIZE_PARAM_ERROR = 405;
    private static final int RESULT_NORMALIZE_PARSE_XML_ERROR = 406;
    private static final int RESULT_NORMALIZE_UNKNOW_ERROR = 407;

    public static final String TASK_ID = "taskId";
    /**
     * This flag is shared by the timer Runnable and the payAuth callback of the first round.
     * Whichever acts first sets it, and the other returns when it finds it already set.
     */
    private volatile boolean alreadyDelay = false;

    /**
     * The same request code is passed to openPassCheckActivity and checked in onActivityResult.
     */
    public static final int REQUEST_CODE_PASS_CHECK = 100;
    /**
     * The payment parameters sent to payAuth and handed to openPolyActivity. doPay may add
     * noRequirePhone to this same object.
     */
    private Bundle mBundle;

    public LoginIntercept(Bundle bundle) {
        this.mBundle = bundle;
    }

    /**
     * Entry point before any instance exists. The channel objects and result listener go to
     * PolyActivity.inject before either activity is started.
     */
    public static void intercept(
            Context context, Bundle bundle,
            IChannelPay iChannelPay, IChannelAuth iChannelAuth,
            IWechatSignAutoRenew iWechatSignAutoRenew, Cashier.PayResultListener payResultListener) {
        PolyActivity.inject(context, iChannelPay, iChannelAuth, iWechatSignAutoRenew, payResultListener);
        // Boolean.valueOf(String) is true only for "true" in any case. A null or any other cloud
        // result skips the check and opens payment directly.
        boolean loginInterceptor = Boolean.valueOf(CloudAndAbExperimentManager.getInstance().getCloudControlResult("CLOUD_LOGIN_INTERCEPT"));
        if (loginInterceptor) {
            context.startActivity(PolyPassCheckActivity.openActivity(context, bundle));
        } else {
            PolyPayImpl.openPolyActivity(context, bundle);
        }
    }

    /**
     * Starts the first auth round, which also arms the timeout timer.
     */
    public void intercept(final Activity activity) {
        doPayAuth(true, activity);
    }

    /**
     * When first is false (the re-check after a successful login), no timer is armed and the flag
     * is not consulted, so the auth answer is always acted on.
     */
    private void doPayAuth(final boolean first, final Activity activity) {
        if (first) {
            // The panel-show time is recorded before the request goes out.
            StabilityIndexKt.addPanelShowInfo("-1", System.currentTimeMillis());
            // If payAuth has not answered within DELAY_TIME, the timer claims the flag and pays
            // with the bundle unchanged. A later auth answer then returns early.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAlreadyDelay()) {
                        setAlreadyDelay(true);
                        doPay(false, activity);
                    }
                }
            }, DELAY_TIME);

        }

        NopApi.getInstance().payAuth(true, mBundle, new Callback<JSONObject>() {

            @Override
            public void onError(Throwable throwable, String s) {
                // On the first round, an error that arrives after the timer fired is dropped so
                // payment does not open twice. Otherwise, and in every later round, an auth error
                // still leads to payment.
                if (first) {
                    if (isAlreadyDelay()) {
                        return;
                    }
                    setAlreadyDelay(true);
                }
                doPay(false, activity);
            }

            @Override
            public void onSuccess(JSONObject auth) {
                // "logicType": PHONE_REQUIRED, LOGIN_REQUIRED, LOGIN_NORMALIZATION or AUTH_PASS
                if (first) {
                    // The auth delay is recorded on every first-round success, even one that
                    // arrives after the timer has already paid.
                    StabilityIndexKt.panelPayAuthDelay();
                    if (isAlreadyDelay()) {
                        return;
                    }
                    setAlreadyDelay(true);
                }
                // optString gives "" when logicType is missing, which falls to the final else and
                // pays. Because of equalsIgnoreCase, "phone_required" selects checkPhoneRequired.
                String nextEndpoint = auth.optString("logicType");
                if (LOGIN_REQUIRED.equalsIgnoreCase(nextEndpoint)) {
                    checkDoLogin(activity);
                } else if (LOGIN_NORMALIZATION.equalsIgnoreCase(nextEndpoint)) {
                    checkGuestNormal(activity);
                } else if (PHONE_REQUIRED.equalsIgnoreCase(nextEndpoint)) {
                    checkPhoneRequired(activity);
                } else if (AUTH_PASS.equalsIgnoreCase(nextEndpoint)) {
                    doPay(false, activity);
                } else {
                    doPay(false, activity);
                }
            }
        });
    }

    /**
     * Login is the one check that cannot be skipped. If no pass activity resolves, the user gets
     * an upgrade dialog whose only button ends in payFail.
     */
    private void checkDoLogin(final Activity activity) {
        Intent intent = IntentUtils.queryPassBindVeriftyActivity(activity);
        if (intent == null) {
            Dialog dialog = new CommonDialog.Builder()
                    .setTitleText("支付失败")
                    .setContentText("当前版本过低，请尝试升级到最新版本后继续支付")
                    .setSingleButtonEntity(new CommonDialog.ButtonViewEntity() {
                        @Override
                        public CommonDialog.OnButtonClinckListener getClickListener() {
                            return new CommonDialog.OnButtonClinckListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                    payFail(activity);
                                }
                            };
                        }

                        @Override
                        public String getButtonText() {
                            return "我知道了";
                        }
                    })
                    .build(activity);
            // Tapping outside does not close the dialog, so that tap cannot bypass the button's
            // payFail.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return;
        }

        // The answer returns through onActivityResult under the cmd "login".
        PolyPassCheckActivity.openPassCheckActivity(activity, intent, ACTION_DO_LOGIN, REQUEST_CODE_PASS_CHECK);
    }

    /**
     * Unlike login, a missing pass activity does not block the payment. It pays with
     * noRequirePhone set instead.
     */
    private void checkGuestNormal(final Activity activity) {
        Intent intent = IntentUtils.queryPassBindVeriftyActivity(activity);
        if (intent == null) {
            doPay(true, activity);
            return;
        }
        PolyPassCheckActivity.openPassCheckActivity(activity, intent, ACTION_GUEST_NORMAL, REQUEST_CODE_PASS_CHECK);
    }

    /**
     * isNonePayAuth is true only when a normalization or phone check could not run because no pass
     * activity resolved.
     */
    private void doPay(boolean isNonePayAuth, Activity activity) {
        if (isNonePayAuth) {
            // The string "true" is written into the shared bundle, so it stays there for any later
            // openPolyActivity call with mBundle.
            mBundle.putString("noRequirePhone", "true");
        }
        PolyPayImpl.openPolyActivity(activity, mBundle);
        // The host activity is finished after payment launches so it leaves the back stack. The
        // null and isFinishing checks avoid finishing it twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }


    /**
     * This mirrors checkGuestNormal but uses the bindphone action. Without a pass activity it also
     * falls back to paying with noRequirePhone.
     */
    private void checkPhoneRequired(final Activity activity) {
        Intent intent = IntentUtils.queryPassBindVeriftyActivity(activity);
        if (intent == null) {
            doPay(true, activity);
            return;
        }
        PolyPassCheckActivity.openPassCheckActivity(activity, intent, ACTION_BIND_PHONE, REQUEST_CODE_PASS_CHECK);
    }


    /**
     * Shown after normalization fails. One button fails the payment; the other calls
     * checkGuestNormal again, which reopens the pass activity or pays with noRequirePhone if none
     * resolves.
     */
    private void showGuestNormalFailDialog(final Activity activity) {
        Dialog dialog = new CommonDialog.Builder()
                .setTitleText("支付失败")
                .setContentText("为保障您的支付安全，请再次尝试绑定手机号后继续支付")
                .setButtonEntity(
                        new CommonDialog.ButtonViewEntity() {

                            @Override
                            public String getButtonText() {
                                return "我知道了";
                            }

                            @Override
                            public CommonDialog.OnButtonClinckListener getClickListener() {
                                return new CommonDialog.OnButtonClinckListener() {
                                    @Override
                                    public void onClick(Dialog dialog) {
                                        dialog.dismiss();
                                        payFail(activity);
                                    }
                                };
                            }
                        },
                        new CommonDialog.ButtonViewEntity() {

                            @Override
                            public String getButtonText() {
                                return "重新绑定";
                            }

                            @Override
                            public CommonDialog.OnButtonClinckListener getClickListener() {
                                return new CommonDialog.OnButtonClinckListener() {
                                    @Override
                                    public void onClick(Dialog dialog) {
                                        dialog.dismiss();
                                        checkGuestNormal(activity);
                                    }
                                };
                            }
                        })
                .build(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shown after phone binding fails. One button fails the payment; the other re-enters
     * checkPhoneRequired, so the user can retry binding.
     */
    private void showBindPhoneFailDialog(final Activity activity) {
        Dialog dialog = new CommonDialog.Builder()
                .setTitleText("支付失败")
                .setContentText("为保障您的支付安全，请再次尝试绑定手机号后继续支付")
                .setButtonEntity(
                        new CommonDialog.ButtonViewEntity() {
                            @Override
                            public CommonDialog.OnButtonClinckListener getClickListener() {
                                return new CommonDialog.OnButtonClinckListener() {
                                    @Override
                                    public void onClick(Dialog dialog) {
                                        dialog.dismiss();
                                        payFail(activity);
                                    }
                                };
                            }

                            @Override
                            public String getButtonText() {
                                return "我知道了";
                            }
                        },
                        new CommonDialog.ButtonViewEntity() {
                            @Override
                            public CommonDialog.OnButtonClinckListener getClickListener() {
                                return new CommonDialog.OnButtonClinckListener() {
                                    @Override
                                    public void onClick(Dialog dialog) {
                                        dialog.dismiss();
                                        checkPhoneRequired(activity);
                                    }
                                };
                            }

                            @Override
                            public String getButtonText() {
                                return "重新绑定";
                            }
                        })
                .build(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shown when the login activity returns a non-success code. Its single button leads only to
     * payFail, with no retry path.
     */
    private void showLoginAbilityUnUseDialog(final Activity activity) {
        Dialog dialog = new CommonDialog.Builder()
                .setTitleText("支付失败")
                .setContentText("当前版本过低，请尝试升级到最新版本后继续支付")
                .setSingleButtonEntity(new CommonDialog.ButtonViewEntity() {
                    @Override
                    public CommonDialog.OnButtonClinckListener getClickListener() {
                        return new CommonDialog.OnButtonClinckListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                payFail(activity);
                            }
                        };
                    }

                    @Override
                    public String getButtonText() {
                        return "我知道了";
                    }
                })
                .build(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Reports failure to PolyActivity's listener with fixed status arguments, then finishes the
     * host activity the same way doPay does.
     */
    private void payFail(Activity activity) {
        PolyActivity.onPayListener(3, 119102, "pay auth fail");
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }


    /**
     * The host activity must forward its results here for the login, bind and normalize flows to
     * continue.
     */
    public void onActivityResult(final Activity activity, int requestCode, int resultCode,
                                 Intent data) {
        // A different request code, a non-OK result such as backing out of the pass activity, or
        // null data is ignored. In that case the host activity stays open.
        if (REQUEST_CODE_PASS_CHECK == requestCode
                && resultCode == Activity.RESULT_OK
                && data != null) {
            String action = data.getStringExtra(CMD);
            // -1 marks a missing result extra and always takes the failure branch.
            int actionResultCode = data.getIntExtra(RESULT_CODE, -1);
            // The cmd is matched without regard to case. An unrecognized cmd does nothing.
            if (ACTION_DO_LOGIN.equalsIgnoreCase(action)) {
                if (RESULT_LOGIN_SUCCESS == actionResultCode) {
                    // A successful login asks the server again, since it may still require phone
                    // binding or normalization. first=false means no new timer is armed.
                    doPayAuth(false, activity);
                } else {
                    showLoginAbilityUnUseDialog(activity);
                }
            } else if (ACTION_BIND_PHONE.equalsIgnoreCase(action)) {
                if (RESULT_BINDPHONE_SUCCESS == actionResultCode) {
                    // Successful binding or normalization pays directly without another auth
                    // request.
                    doPay(false, activity);
                } else {
                    showBindPhoneFailDialog(activity);
                }
            } else if (ACTION_GUEST_NORMAL.equalsIgnoreCase(action)) {
                if (RESULT_NORMALIZE_SUCCESS == actionResultCode) {
                    doPay(false, activity);
                } else {
                    showGuestNormalFailDialog(activity);
                }
            }
        }
    }

    /**
     * The timer and callbacks use this public accessor pair to read and write the shared flag.
     */
    public boolean isAlreadyDelay() {
        return alreadyDelay;
    }

    public void setAlreadyDelay(boolean alreadyDelay) {
        this.alreadyDelay = alreadyDelay;
    }
}
