/*
 * Runs one in-app payment session. After an optional keyguard dismissal, it gets an account token,
 * either from the logged-in account or by asking the account SDK. It then sends a pre-order
 * request on an IO scheduler, starts payment through PaySdk and waits for the result broadcast.
 * Session state (context, order info, package, token, order id, user id and listener) lives in
 * instance fields. startPayFlow resets and fills these fields, and the token handler, pre-order
 * callback and broadcast receiver read them later. Results of the flow are reported through
 * onPaySucceeded, onPayFailed or onPayCancelled, which log a statistics event and then notify the
 * listener.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.client.platform.opensdk.pay.PayRequest;
import com.client.platform.opensdk.pay.PayResponse;
import com.heytap.cdo.jits.domain.dto.auth.AppInfoDTO;
import com.heytap.cdo.jits.domain.dto.base.Response;
import com.heytap.cdo.jits.domain.dto.pay.PreOrderResultDto;
import com.heytap.cdo.jits.domain.dto.pay.PreOrderUserInfoDto;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.sdk.PaySdk;
import com.heytap.msp.sdk.SdkAgent;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.utils.app.UserCenterOperateReceiver;
import com.nearme.aidl.UserEntity;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.network.internal.NetWorkError;
import com.oplus.pay.opensdk.model.PreOrderParameters;
import com.oppo.oms.pay.OMSPay;
import com.oppo.oms.pay.OMSPayReq;
import com.oppo.oms.pay.OMSPayResult;
import com.oppo.oms.pay.OMSPayResultCallBack;

import org.brivirel.common.utils.KeyguardUtil;
import org.brivirel.model.AppInfo;

public class PayProviderImpl implements PaymentProvider {


    public static final String TAG = "PayProviderImpl";

    /**
     * Sent as the app code on each PayRequest built by buildPayRequest.
     */
    public static final String PAY_APP_CODE = "20142";
    /**
     * Package name passed to the account SDK for login, token and re-sign-in calls, and set as the
     * package name on pay requests.
     */
    public static final String PLATFORM_PACKAGE = "com.nearme.instant.platform";
    /**
     * Pre-order response codes: "200" proceeds to payment, and "1005" triggers a re-sign-in
     * followed by a fresh pre-order.
     */
    public static final String SUCCESS_CODE = "200";
    public static final String RELOGIN_CODE = "1005";
    /**
     * Codes passed to onPayFailed for this class's own failures: token acquisition, pre-order, and
     * a pay result whose order id differs from the pre-ordered one.
     */
    public static final int TOKEN_FAIL_CODE = 6002;
    public static final int PRE_ORDER_FAIL_CODE = 6001;
    public static final int ORDER_NOT_MATCH_CODE = 6003;

    public static final String TOKEN_FAILED_MSG = "get token failed";
    public static final String PRE_ORDER_FAILED_MSG = "get preOrder failed";

    /**
     * Per-session state, set by startPayFlow and cleared by resetFields. The async callbacks below
     * read these fields instead of their own copies, so starting a new session replaces what a
     * pending callback sees.
     */
    public Context context;
    public CpOrderInfo payInfo;
    public String packageName;
    public String token;
    public String orderId;
    public String trackingInfo; // userId
    public PaymentListener payCallback;

    public UserCenterOperateReceiver userCenterReceiver;
    /**
     * Non-null only while the one-shot pay result receiver is registered; registerPayReceiver
     * checks it to avoid a second registration.
     */
    public BroadcastReceiver payResultReceiver;

    /**
     * Receives the account SDK's token or re-sign-in result on the main thread. msg.obj must be a
     * UserEntity, and only result 30001001 with a non-empty auth token goes on to the pre-order
     * request. Anything else fails with TOKEN_FAIL_CODE.
     */
    public Handler tokenHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            unregisterUserCenterReceiver();
            UserEntity bean = (UserEntity) msg.obj;
            if (bean == null || bean.getResult() != 30001001) {
                onPayFailed(TOKEN_FAIL_CODE, TOKEN_FAILED_MSG);
                return;
            }

            token = bean.getAuthToken();
            if (!TextUtils.isEmpty(token)) {
                // Same pre-order request as startPayFlow, now sent with the newly obtained token.
                DelayedTaskScheduler.executeOnScheduledIOWithListener(new PreOrderRequest(context, payInfo, packageName, token, String.valueOf(100804)), preOrderCallback);
            } else {
                onPayFailed(TOKEN_FAIL_CODE, TOKEN_FAILED_MSG);
            }
        }
    };

    /**
     * Handles the pre-order response. A null response, an empty code, null data on "200", an
     * unknown code, or a network error each fail with PRE_ORDER_FAIL_CODE.
     */
    public NetworkResultListener<Response<PreOrderResultDto>> preOrderCallback
            = new NetworkResultListener<Response<PreOrderResultDto>>() {

        @Override
        public void onSuccess(Response<PreOrderResultDto> resp) {
            if (resp == null) {
                onPayFailed(PRE_ORDER_FAIL_CODE, PRE_ORDER_FAILED_MSG);
                return;
            }

            String errorCode = resp.getCode();
            if (TextUtils.isEmpty(errorCode)) {
                onPayFailed(PRE_ORDER_FAIL_CODE, PRE_ORDER_FAILED_MSG);
                return;
            }

            switch (errorCode) {
                case SUCCESS_CODE: {
                    PreOrderResultDto preOrderResultDto = resp.getData();
                    if (preOrderResultDto == null) {
                        onPayFailed(PRE_ORDER_FAIL_CODE, PRE_ORDER_FAILED_MSG);
                        return;
                    }
                    LogUtility.w(TAG, "PreOrderResultDto: " + preOrderResultDto.toString());
                    // orderId is later compared with the order id in the pay result, and both
                    // values go into every statistics report.
                    orderId = preOrderResultDto.getOrderId();
                    trackingInfo = preOrderResultDto.getUserId();
                    startPayWithPreOrder(payInfo, preOrderResultDto);
                    break;
                }
                // The server asks for a new sign-in. The result comes back through tokenHandler,
                // which repeats the pre-order with the new token.
                case RELOGIN_CODE: {
                    prepareTokenRequest();
                    AccountAgent.reqReSignin(context, tokenHandler, PLATFORM_PACKAGE);
                    break;
                }
                default:
                    onPayFailed(PRE_ORDER_FAIL_CODE, PRE_ORDER_FAILED_MSG);
                    break;
            }
        }

        @Override
        public void onFailure(NetWorkError error) {
            onPayFailed(PRE_ORDER_FAIL_CODE, PRE_ORDER_FAILED_MSG);
        }
    };

    /**
     * Dismisses the keyguard first when needed. A dismissal error or cancellation goes straight to
     * callback.onCancel, without the statistics report that onPayCancelled makes and without
     * touching session state.
     */
    @Override
    public void requestPaymentSession(final Context context, final CpOrderInfo payInfo, final String pkg, final PaymentListener callback) {
        if (KeyguardUtil.needDismissKeyguard(context)) {
            KeyguardUtil.requestDismissKeyguard(context, new KeyguardUtil.DismissCallback() {
                @Override
                public void onDismissError() {
                    callback.onCancel();
                }

                @Override
                public void onDismissSucceeded() {
                    startPayFlow(context, payInfo, pkg, callback);
                }

                @Override
                public void onDismissCancelled() {
                    callback.onCancel();
                }
            });
        } else {
            startPayFlow(context, payInfo, pkg, callback);
        }
    }

    public final void startPayFlow(Context context, CpOrderInfo payInfo, String pkg, PaymentListener callback) {
        LogUtility.d(TAG, payInfo.toString());
        // Initializes the pay SDK only when its manager reports it is not yet initialized.
        if (!com.heytap.msp.sdk.base.MspSdkManager.getInitialized().get()) {
            SdkAgent.init(context);
        }

        StatisticsHelper.getInstance().reportEvent601(pkg);

        // Must run before resetFields: unregisterPayReceiver needs the previous session's context
        // to remove a leftover receiver, and it returns early once context is null.
        unregisterPayReceiver();
        resetFields();

        this.context = context;
        this.payInfo = payInfo;
        this.packageName = pkg;
        this.payCallback = callback;

        // 判断是否登录
        token = getLoginToken();
        // A usable cached token skips the account request. Otherwise reqToken delivers its result
        // to tokenHandler, which continues the flow.
        if (!TextUtils.isEmpty(token)) {
            DelayedTaskScheduler.executeOnScheduledIOWithListener(new PreOrderRequest(this.context, this.payInfo, this.packageName, token, String.valueOf(100804)), preOrderCallback);
        } else {
            prepareTokenRequest();
            AccountAgent.reqToken(this.context, tokenHandler, PLATFORM_PACKAGE);
        }
    }

    /**
     * Reads context from the field, so it must run after startPayFlow has set it. Returns null
     * when the platform package is not logged in; otherwise it returns the SDK token, which the
     * caller still checks for emptiness.
     */
    public final String getLoginToken() {
        if (AccountAgent.isLogin(context, PLATFORM_PACKAGE)) { //已经登录
            String token = AccountAgent.getToken(context, PLATFORM_PACKAGE);
            return token;
        } else {
            return null;
        }
    }

    public final void prepareTokenRequest() {
        // Nothing to prepare before a token or re-sign-in request.
    }

    /**
     * Registers the result receiver before the SDK call starts. A non-null prePayToken on the
     * caller's order selects the SDK's pre-order payment; otherwise a full PayRequest is built
     * from the pre-order result.
     */
    public final void startPayWithPreOrder(CpOrderInfo payInfo, PreOrderResultDto preOrderResultDto) {
        registerPayReceiver();
        if (payInfo.getPrePayToken() != null) {
            // getCache(packageName) is dereferenced directly, so a cache entry for the package
            // must exist; only the app info inside it may be null.
            AppInfo appInfo = ActivityNavigator.getInstance(context).getCache(packageName).getAppInfo();
            PreOrderParameters parameters = new PreOrderParameters();
            parameters.prePayToken = payInfo.getPrePayToken();
            parameters.mCountryCode = "CN";
            parameters.mToken = token;
            parameters.mCurrencyName = "人民币";
            parameters.mPackageName = PLATFORM_PACKAGE;
            parameters.mAttach = payInfo.getAttach();
            parameters.mAppVersion = appInfo != null ? appInfo.getVersionName() : "";
            PaySdk.payPreOrder(parameters, response -> {
                onMspPreOrderResult(response);
                // A nonzero code means the SDK did not start payment, so no broadcast is awaited:
                // the receiver is removed and the SDK code and message go to onPayFailed. A zero
                // code leaves the result to the receiver.
                if (response.getCode() != 0) {
                    unregisterPayReceiver();
                    onPayFailed(response.getCode(), response.getMessage());
                }
            });
        } else {
            PayRequest payRequest = buildPayRequest(payInfo, preOrderResultDto);
            // start pay
            PaySdk.pay(payRequest, response -> {
                onMspPayResult(response);
                // Same handling as the pre-order branch: a nonzero start code removes the receiver
                // and fails with the SDK's own code.
                if (response.getCode() != 0) {
                    unregisterPayReceiver();
                    onPayFailed(response.getCode(), response.getMessage());
                }
            });
        }
    }

    /**
     * Alternative payment path through OMSPay. It logs and returns without notifying anyone if the
     * order, the pre-order result or the token is missing. Otherwise it reports a statistics event
     * and starts payment with a callback that applies the same order-id check and code mapping as
     * handlePayResponse.
     */
    public final void startOmsPay(CpOrderInfo cpOrderInfo, PreOrderResultDto preOrderResultDto) {
        if (cpOrderInfo == null) {
            LogUtility.e(TAG, "cpOrderInfo is null");
            return;
        }

        if (preOrderResultDto == null) {
            LogUtility.e(TAG, "PreOrderResultDto is null");
            return;
        }

        if (token == null) {
            LogUtility.e(TAG, "token is null");
            return;
        }

        StatisticsHelper.getInstance().reportPay603(packageName, cpOrderInfo.getCpOrderId(),
                preOrderResultDto.getOrderId(), cpOrderInfo.getAmount(), trackingInfo);

        OMSPayResultCallBack callBack = new OMSPayResultCallBack() {
            @Override
            public void onResult(OMSPayResult omsPayResult) {
                if (omsPayResult.mOrder != null) {
                    if (!omsPayResult.mOrder.equals(orderId)) {
                        onPayFailed(ORDER_NOT_MATCH_CODE, "orderId not match");
                        return;
                    }
                }

                // 支付结果
                switch (omsPayResult.mCode) {
                    case 1004:
                        onPayCancelled();
                        break;
                    case 1001:
                        onPaySucceeded(omsPayResult.mDesc);
                        break;
                    default:
                        onPayFailed(omsPayResult.mCode, omsPayResult.mDesc);
                        break;
                }
            }
        };

        OMSPayReq req = buildOmsPayRequest(payInfo, preOrderResultDto);
        LogUtility.w(TAG, "OMSPayReq: " + req.toString());
        OMSPay omsPay = OMSPay.create(context);
        omsPay.setPayResultCallBack(callBack);
        omsPay.pay(req);
    }

    /**
     * Copies partner id, notify URL, order id and sign from the pre-order result, and product
     * fields from the caller's order. The amount is divided by 100, so 1999 becomes 19.99. The
     * source is the cached app name, or PLATFORM_PACKAGE when no app info is cached.
     */
    public final PayRequest buildPayRequest(CpOrderInfo cpOrderInfo, PreOrderResultDto preOrderResultDto) {
        AppInfo appInfo = ActivityNavigator.getInstance(context).getCache(packageName).getAppInfo();
        PayRequest payRequest = new PayRequest();
        payRequest.isAutoRenewToPayCenter = false;
        payRequest.mCountryCode = "CN";
        payRequest.mPartnerId = preOrderResultDto.getPartnerId();
        payRequest.mToken = token;
        payRequest.mNotifyUrl = preOrderResultDto.getCallBackUrl();
        payRequest.mPartnerOrder = preOrderResultDto.getOrderId();
        payRequest.mSource = appInfo != null ? appInfo.getName() : PLATFORM_PACKAGE;
        payRequest.mSign = preOrderResultDto.getSign();
        payRequest.mAmount = cpOrderInfo.getAmount() / 100.0;
        payRequest.mCurrencyCode = "CNY";
        payRequest.mCurrencyName = "人民币";
        payRequest.mProductName = cpOrderInfo.getProductName();
        payRequest.mProductDesc = cpOrderInfo.getProductDesc();
        payRequest.mExchangeRatio = 1.0f;
        payRequest.mCount = 1;
        payRequest.mType = 2;
        payRequest.mPackageName = PLATFORM_PACKAGE;
        payRequest.mAppVersion = appInfo != null ? appInfo.getVersionName() : "";
        payRequest.mAttach = cpOrderInfo.getAttach();
        payRequest.mAppCode = PAY_APP_CODE;
        return payRequest;
    }

    /**
     * Like buildPayRequest but for OMSPay: the package is this app's own package name, the amount
     * is divided by 100 as a float, and the source is a fixed string.
     */
    public final OMSPayReq buildOmsPayRequest(CpOrderInfo cpOrderInfo, PreOrderResultDto preOrderResultDto) {
        AppInfo appInfo = ActivityNavigator.getInstance(context).getCache(packageName).getAppInfo();
        OMSPayReq omsPayReq = new OMSPayReq();
        omsPayReq.mPackageName = context.getPackageName();
        omsPayReq.mAmount = cpOrderInfo.getAmount() / 100f;
        omsPayReq.mCurrencyName = "人民币";
        omsPayReq.mExchangeRatio = 1.0f;
        omsPayReq.mNotifyUrl = preOrderResultDto.getCallBackUrl();
        omsPayReq.mPartnerId = preOrderResultDto.getPartnerId();

        omsPayReq.mProductDesc = cpOrderInfo.getProductDesc();
        omsPayReq.mProductName = cpOrderInfo.getProductName();

        omsPayReq.mPartnerOrder = preOrderResultDto.getOrderId();
        omsPayReq.mAttach = cpOrderInfo.getAttach();
        omsPayReq.mSource = "快应用平台";
        omsPayReq.mToken = token;
        omsPayReq.mAppId = cpOrderInfo.getAppId();
        omsPayReq.mAppVersion = appInfo != null ? appInfo.getVersionName() : "";
        omsPayReq.mSign = preOrderResultDto.getSign();
        return omsPayReq;
    }

    /**
     * The three outcome methods share one pattern: report a statistics event with the session's
     * order data, then notify the listener if one is set. payInfo must be non-null whenever any of
     * them runs.
     */
    public final void onPaySucceeded(String desc) {
        StatisticsHelper.getInstance().reportPay605(packageName, payInfo.getCpOrderId(),
                orderId, payInfo.getAmount(), trackingInfo);
        if (payCallback != null) {
            payCallback.onSuccess(desc);
        }
    }

    /**
     * A null orderId, as when failing before the pre-order succeeds, is reported as an empty
     * string. The code is reported as text, so 6001 becomes "6001".
     */
    public final void onPayFailed(int code, String msg) {
        StatisticsHelper.getInstance().reportPayFailure606(packageName, payInfo.getCpOrderId(),
                orderId == null ? "" : orderId, payInfo.getAmount(), String.valueOf(code), msg, trackingInfo);
        if (payCallback != null) {
            payCallback.onFail(code, msg);
        }
    }

    public final void onPayCancelled() {
        StatisticsHelper.getInstance().reportPay604(packageName, payInfo.getCpOrderId(),
                orderId, payInfo.getAmount(), trackingInfo);
        if (payCallback != null) {
            payCallback.onCancel();
        }
    }

    /**
     * Only logs a nonzero SDK response; the calling lambda does the failure handling.
     */
    public static void onMspPayResult(BizResponse<String> response) {
        if (response.getCode() != 0) {
            LogUtility.w(TAG, String.format("MSP start pay fail, code %s, message %s", response.getCode(), response.getMessage()));
        }
    }

    public static void onMspPreOrderResult(BizResponse<String> response) {
        if (response.getCode() != 0) {
            LogUtility.w(TAG, String.format("MSP start pay fail, code %s, message %s", response.getCode(), response.getMessage()));
        }
    }

    /**
     * Prefers the id cached in AppStateManager. A missing entry or an id of 0 falls back to
     * queryAppId.
     */
    @Override
    public String getAppId(String pkg) {
        AdPosInfo adPosInfo = AppStateManager.getInstance().getAppInfo(pkg);
        if (adPosInfo != null) {
            if (adPosInfo.getId() != 0) {
                return String.valueOf(adPosInfo.getId());
            }
            return queryAppId(pkg);
        }
        return queryAppId(pkg);
    }

    /**
     * Runs the query task by calling onTask directly on the calling thread. It returns the app id
     * as text, or an empty string when the task returns null.
     */
    public final String queryAppId(String pkg) {
        AppInfoQueryTask jitsPackageTask = new AppInfoQueryTask(pkg);
        AppInfoDTO appInfoDTO = jitsPackageTask.onTask();
        return appInfoDTO != null ? String.valueOf(appInfoDTO.getAppId()) : "";
    }

    /**
     * Builds a user-info pre-order request. An empty token or the value "-1" is left unset instead
     * of being sent, and the task is handed to TransactionExecutor together with the callback.
     */
    @Override
    public void startPayment(String token, String detailCode, String ouid, final PaymentCallback callback) {
        PreOrderUserInfoDto dto = new PreOrderUserInfoDto();
        if (!TextUtils.isEmpty(token) && !token.equals("-1")) {
            dto.setToken(token);
        }
        dto.setDetailCode(detailCode);
        dto.setOuid(ouid);
        TransactionExecutor.execute(new PreOrderUserInfoTask(dto, callback));
    }

    /**
     * Leaves payResultReceiver alone, so callers must unregister it first while context is still
     * set.
     */
    public final void resetFields() {
        context = null;
        payInfo = null;
        packageName = null;
        payCallback = null;
        token = null;
        orderId = null;
        trackingInfo = null;
    }

    /**
     * Registers at most one receiver at a time and does nothing without a context. The receiver
     * handles a single broadcast and then unregisters itself, so each payment attempt needs a
     * fresh registration.
     */
    public final void registerPayReceiver() {
        if (context == null) {
            return;
        }
        if (payResultReceiver != null) {
            return;
        }
        payResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PayResponse payResponse = PayResponse.parse(intent.getStringExtra("response"));
                LogUtility.d(TAG, "onReceive: " + payResponse);
                handlePayResponse(payResponse);
                unregisterPayReceiver();
            }
        };

        // A broadcast with any of these three actions delivers the pay result.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("nearme.pay.response");
        intentFilter.addAction("nearme.pay.response.balance");
        intentFilter.addAction("nearme.pay.response.order");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(payResultReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(payResultReceiver, intentFilter);
        }
    }

    /**
     * A non-null order id in the response that differs from this session's orderId fails with
     * ORDER_NOT_MATCH_CODE; a null one skips the check. Code 1004 maps to cancel, 1001 to success
     * with the message, and any other code passes through to onPayFailed.
     */
    public final void handlePayResponse(PayResponse payResponse) {
        LogUtility.d(TAG, "handlePayResp: " + payResponse.mOder + "--" + orderId + "--" + payResponse.mErrorCode
                + "--" + payResponse.mMsg + "--" + payResponse.mRawMsg);
        if (payResponse.mOder != null) {
            if (!payResponse.mOder.equals(orderId)) {
                onPayFailed(ORDER_NOT_MATCH_CODE, "orderId not match");
                return;
            }
        }

        switch (payResponse.mErrorCode) {
            case 1004:
                onPayCancelled();
                break;
            case 1001:
                onPaySucceeded(payResponse.mMsg);
                break;
            default:
                onPayFailed(payResponse.mErrorCode, payResponse.mMsg);
                break;
        }
    }

    /**
     * Exceptions from unregistering, such as for a receiver that is no longer registered, are
     * caught and printed. The field is then cleared so registerPayReceiver can register a new one.
     */
    public final void unregisterPayReceiver() {
        if (this.context == null) {
            return;
        }

        if (this.payResultReceiver != null) {
            try {
                this.context.unregisterReceiver(this.payResultReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.payResultReceiver = null;
        }
    }

    public final void unregisterUserCenterReceiver() {
        if (this.context == null) {
            return;
        }

        if (this.userCenterReceiver != null) {
            try {
                this.context.unregisterReceiver(this.userCenterReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.userCenterReceiver = null;
        }
    }
}
