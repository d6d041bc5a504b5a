/*
 * Drives one payment at a time through the pay SDK and settles each order exactly once, whichever
 * signal arrives first. startPay records the order, registers a broadcast receiver and activity
 * callbacks, and starts a poll thread before calling the SDK in normal or pre-order mode. Results
 * come in two ways: the SDK response broadcast goes to handleResponseCallback, and server status
 * queries come back through onPaySuccess and onPayFailure. Those paths share payInfo, the
 * poll-thread fields and orderProcessedMap. Whichever path first marks an order processed reports
 * it to payCallback and unregisters the listeners; any later signal for that order is skipped.
 */
package app.core;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.fenrenia.pay.entity.PayInfo;
import com.client.platform.opensdk.pay.PayRequest;
import com.client.platform.opensdk.pay.PayResponse;
import com.nearme.common.util.AppUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.handler.PayReporter;
import com.oplus.pay.opensdk.PaySdkManager;
import com.oplus.pay.opensdk.env.EnvManager;
import com.oplus.pay.opensdk.eum.PaySdkEnum;
import com.oplus.pay.opensdk.model.PreOrderParameters;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPresenter implements PayCallback,Runnable, LifecycleListener2 {
    public static final String LOG_TAG = "PayPresenter";
    /**
     * Maps order number to whether a result has already been reported. ConcurrentHashMap lets the
     * broadcast path and the status-query callbacks read and write it without extra locking.
     */
    public final Map<String, Boolean> orderProcessedMap = new ConcurrentHashMap<>();
    public PayCallback2 payCallback;
    public WeakReference<Context> contextRef;
    /**
     * Counts the server status queries made for the current order. It starts at 1, and
     * onPayFailure raises it to at most 3.
     */
    public int queryCount = 1;
    public OrderStatusChecker payChecker;
    public PayInfo payInfo;
    /**
     * Holds the current delayed status-query thread. It is interrupted and replaced by startTimer,
     * and nulled when a broadcast result arrives or retries run out.
     */
    public Thread _pollThread;
    public static final int INITIAL_CHECK_DELAY_MS = 30 * 1000; // 初始检查延迟：30秒
    public static final int RETRY_DELAY_MS = 60 * 1000; // 重试延迟：60秒
    public static final int MAX_WAIT_MS = 60 * 1000;
    /**
     * Sleep time for the next poll round: 30 s before the first query, then 60 s before each
     * retry.
     */
    public int _wait = INITIAL_CHECK_DELAY_MS; // 当前等待时间
    /**
     * Set to true again by each startTimer call. Only a failing broadcast result sets it to false,
     * which stops the timed server query.
     */
    public boolean _waitingForBroadcast = true; // 是否还在等待广播
    public BroadcastReceiver payReceiver;
    public StatHelper statHelper;

    public PayPresenter(StatHelper statHelper) {
        this.statHelper = statHelper;
    }

    /**
     * payRequest
     *
     * @param context
     * @param payInfo 所需支付信息
     */
    public void startPay(Context context, PayInfo payInfo, PayCallback2 iPayRequest) {
        QGLog.d(LOG_TAG, "payRequest");
        // Bails out early, leaving any earlier payment's receiver and state untouched.
        if (context == null || payInfo == null || iPayRequest == null) {
            QGLog
                .e(LOG_TAG, "payRequest, context or payInfo or iPayRequest is null, ctx: " + context + ", payInfo: " + payInfo + ", req: " + iPayRequest);
            return;
        }
        // A previous payment left a receiver registered. Remove it before this call replaces
        // payReceiver.
        if (contextRef != null) {
            unregisterPayReceiver();
        }
        // Held weakly, so the presenter does not keep an Activity alive after it is gone.
        contextRef = new WeakReference<>(context);
        registerPayReceiver(context);
        this.payCallback = iPayRequest;
        this.payInfo = payInfo;
        // Resets the retry state, so every new order gets the 30 s, 60 s, 60 s query schedule
        // again.
        queryCount = 1;
        _wait = INITIAL_CHECK_DELAY_MS;
        PayOrderQueryHelper
            .getInstance(context)
            .recordOrder(payInfo.getOrderNo(), payInfo.getTargetAppPkgName());
        // Resets the processed flag to false, even if this order number was settled before.
        orderProcessedMap.put(payInfo.getOrderNo(), false);
        QGLog
            .d(
                LOG_TAG,
                "payRequest: recorded order=" + payInfo.getOrderNo() + ", pkg=" + payInfo.getTargetAppPkgName() + ", init check status=false");
        // An empty pre-pay token selects the normal pay request. A non-empty token selects the
        // pre-order flow. Each path sends its own stat code.
        if (TextUtils.isEmpty(this.payInfo.getPrePayToken())) {
            // 无预下单 token，走普通支付
            PayRequest request = buildPayRequest(payInfo);
            QGLog.d(LOG_TAG, "payRequest; PayRequest: " + request.toString());
            registerActivityCallback();
            // The timer starts before the SDK call, so a server query follows about 30 s later
            // even if no broadcast ever comes.
            startTimer();
            PaySdkManager.INSTANCE.pay(context, request, false);
            statHelper.report("120", payInfo);
        } else {
            // 预下单支付
            PreOrderParameters preOrderParameters = buildPreOrderParameters(payInfo);
            QGLog.d(LOG_TAG, "payRequest; PreOrderParameters: " + preOrderParameters.toString());
            registerActivityCallback();
            startTimer();
            // Registers a supplier that returns "1" or "0" from networkStateCode for the SDK
            // environment.
            EnvManager.getInstance().addEnv(context1 -> networkStateCode(context1));
            PaySdkManager.INSTANCE.payPreOder(context, preOrderParameters, false);
            statHelper.report("121", payInfo);
        }
    }

    /**
     * Copies PayInfo fields into the SDK's PayRequest. Both mPackageName and schemePackageName
     * take the source app package.
     */
    public final PayRequest buildPayRequest(PayInfo payInfo) {
        PayRequest request = new PayRequest();
        request.mCountryCode = payInfo.getmCountryCode();
        request.mCurrencyCode = payInfo.getmCurrencyCode();
        request.mPartnerId = payInfo.getmPartnerId();
        request.mToken = payInfo.getToken();
        request.mNotifyUrl = payInfo.getmSuccessNotifyUrl();
        request.mPartnerOrder = payInfo.getOrderNo();
        request.mSign = payInfo.getmSign();
        // The integer price is divided by 100 into a double. For example, 199 becomes 1.99.
        request.mAmount = payInfo.getmPrice() / 100.0;
        request.mProductName = payInfo.getmProductName();
        request.mProductDesc = payInfo.getmProductDesc();
        request.mExchangeRatio = payInfo.getmExchangeRatio();
        request.mCount = payInfo.getmCount();
        request.mType = payInfo.getmChargeType();

        // With no currency name given, charge types 0 and 1 get one default name and every other
        // type gets the other.
        if (TextUtils.isEmpty(payInfo.getmCurrencyName())) {
            if (request.mType == 0 || request.mType == 1) {
                request.mCurrencyName = "可币";
            } else {
                request.mCurrencyName = "人民币";
            }
        } else {
            request.mCurrencyName = payInfo.getmCurrencyName();
        }
        request.mPackageName = payInfo.getmSourceAppPkgName();
        request.mSource = payInfo.getmSource();
        request.mAppVersion = payInfo.getmSourceAppVersion();
        request.mAppCode = payInfo.getmAppCode();
        request.mTagKey = payInfo.getmAppKey();
        // String concatenation turns the numeric channel id into text. For example, 7 becomes "7".
        request.mChannelId = "" + payInfo.getmChannelId();
        request.mAttach = payInfo.getmAttach();
        request.mChargeLimit = payInfo.getmChargeLimit();
        request.mAutoOrderChannel = payInfo.getmAutoOrderChannel();
        request.mAutoRenew = payInfo.getmAutoRenew();
        request.schemePackageName = payInfo.getmSourceAppPkgName();

        return request;
    }

    /**
     * Builds the smaller parameter set used when a pre-pay token exists. It uses the same
     * currency-name defaults as buildPayRequest.
     */
    public final PreOrderParameters buildPreOrderParameters(PayInfo payInfo) {
        PreOrderParameters preOrderParameters = new PreOrderParameters();
        preOrderParameters.prePayToken = payInfo.getPrePayToken();
        // Only a null country code falls back to "CN"; an empty string is passed through as is.
        preOrderParameters.mCountryCode = payInfo.getmCountryCode() == null ? "CN" : payInfo.getmCountryCode();
        preOrderParameters.mToken = payInfo.getToken();

        if (TextUtils.isEmpty(payInfo.getmCurrencyName())) {
            int moneyType = payInfo.getmChargeType();
            if (moneyType == 0 || moneyType == 1) {
                preOrderParameters.mCurrencyName = "可币";
            } else {
                preOrderParameters.mCurrencyName = "人民币";
            }
        } else {
            preOrderParameters.mCurrencyName = payInfo.getmCurrencyName();
        }

        preOrderParameters.mPackageName = payInfo.getmSourceAppPkgName();
        preOrderParameters.mSource = payInfo.getmSource();
        preOrderParameters.mAppVersion = payInfo.getmSourceAppVersion();
        preOrderParameters.mChannelId = "" + payInfo.getmChannelId();
        preOrderParameters.mAttach = payInfo.getmAttach();
        preOrderParameters.mPartnerId = payInfo.getmPartnerId();
        preOrderParameters.schemePackageName = payInfo.getmSourceAppPkgName();
        return preOrderParameters;
    }

    /**
     * Replaces any pending poll thread with a new one that sleeps _wait and then queries the
     * server once.
     */
    public final void startTimer() {
        QGLog.d(LOG_TAG, "startTimer time: " + System.currentTimeMillis());
        // Interrupting a sleeping old thread makes its sleep throw, so it exits without querying.
        if (_pollThread != null) {
            if (!_pollThread.isInterrupted()) {
                _pollThread.interrupt();
            }
            _pollThread = null;
        }
        _pollThread = new Thread(this);
        _waitingForBroadcast = true; // 启动时设置为等待广播状态
        _pollThread.start();
    }

    /**
     * Runs on the poll thread. It makes at most one server query per start, and further rounds
     * come only from startTimer calls in onPayFailure.
     */
    @Override
    public void run() {
        try {
            if (_waitingForBroadcast) {
                QGLog.d(
                    LOG_TAG,
                    "check pay status thread running, current round : " + queryCount + ", sleep time : " + _wait);
                Thread.sleep(_wait);

                // Re-read after sleeping, so a failure broadcast that arrived during the wait
                // stops the query.
                if (_waitingForBroadcast) {
                    // 只有在仍在等待广播时才开始主动查询
                    QGLog
                        .d(
                            LOG_TAG,
                            "check pay status thread running, reached time but no broadcast received, begin request server for status");
                    checkOrderStatus();
                } else {
                    QGLog.d(LOG_TAG, "check pay status thread running, received broadcast, stop request server");
                }
            }
        } catch (InterruptedException interruptedException) {
            // Reached when startTimer, handleResponseCallback or onDestroy interrupts the sleep.
            // The thread then ends with no query.
            QGLog.e(LOG_TAG, "checkPayStatusInterrupted");
            interruptedException.printStackTrace();
        }
    }

    /**
     * payStatusCheck
     */
    public final void checkOrderStatus() {
        QGLog.d(LOG_TAG, "payStatusCheck, start time: " + System.currentTimeMillis());
        QGLog.d(LOG_TAG, "payStatusCheck, checkOrderStatus count: " + queryCount);
        // Created once and reused for every later query on this presenter.
        if (payChecker == null) {
            payChecker = new OrderStatusChecker();
        }
        // Passes this presenter as the callback, so results come back to onPaySuccess or
        // onPayFailure. The context may already be null here.
        payChecker.queryPayStatus(contextRef.get(), payInfo, this);
    }

    /**
     * 支付结果回调
     *
     * @param payResp
     */
    public final void handlePayResponse(Context context, String action, String payResp) {
        QGLog.d(LOG_TAG, "handlePayResp:response " + payResp);
        // An unparsable response ends the payment right away as code 12, with no server check.
        PayResponse payResponse = PayResponse.parse(payResp);
        boolean isFromScheme = false; // Default value
        if (payResponse == null) {
            QGLog.d(LOG_TAG, "payResponse == null");
            if (payCallback != null && payInfo != null) {
                payInfo.setCode(12);
                payInfo.setLocalOrderPayRequest(false);
                payCallback.startPay(context, payInfo);
                unregisterActivityCallback();
            }
            return;
        }

        try {
            // Parses the raw text a second time, only to read isFromScheme. Bad JSON just leaves
            // it false.
            JSONObject responseObj = new JSONObject(payResp);
            isFromScheme = responseObj.optBoolean("isFromScheme", false);
        } catch (JSONException e) {
            QGLog
                .e(LOG_TAG, "handlePayResp: parse response JSON failed, use default fromScheme=false", e);
        }
        QGLog.d(LOG_TAG, "action :" + action + ", fromScheme: " + isFromScheme);
        // Only the pay response action is handled; any other action is ignored.
        switch (action) {
            case "nearme.pay.response":
                handleResponseCallback(payResponse, isFromScheme);
                break;
            default:
                break;
        }
    }

    /**
     * 检查订单是否已处理过
     */
    public final boolean isOrderProcessed(String orderNo) {
        // Empty order numbers, and orders not in the map, count as not processed.
        if (TextUtils.isEmpty(orderNo)) {
            return false;
        }
        // Unboxing guard: a missing entry yields null, which is treated as false.
        Boolean processed = orderProcessedMap.get(orderNo);
        return processed != null && processed;
    }

    /**
     * 标记订单为已处理，避免重复上报
     */
    public final void markOrderProcessed(String orderNo) {
        // Empty order numbers are never marked, so isOrderProcessed keeps returning false for
        // them.
        if (!TextUtils.isEmpty(orderNo)) {
            orderProcessedMap.put(orderNo, true);
        }
    }

    /**
     * 标记已收到广播
     */
    public final void markBroadcastReceived(String orderNo, String payResult) {
        // Records the outcome in the shared PayOrderQueryHelper. It uses the current context,
        // which may be null if the weak reference was cleared.
        if (!TextUtils.isEmpty(orderNo)) {
            Context context = contextRef.get();
            PayOrderQueryHelper.getInstance(context).markBroadcastReceived(orderNo, payResult);
            QGLog.d(LOG_TAG, "marked broadcast received for order=" + orderNo + ", result=" + payResult);
        }
    }

    /**
     * responseCallback
     *
     * @param payResponse
     */
    public final void handleResponseCallback(PayResponse payResponse, boolean isFromScheme) {
        // Every broadcast result cancels the pending timed query. After that, 1001 and the codes
        // 1005 and 1012 are confirmed by a server query, and any other code ends the payment as a
        // failure.
        QGLog.d(LOG_TAG, "responseCallback, error code: " + payResponse.mErrorCode);
        if (payCallback == null || payInfo == null) {
            return;
        }
        // The order number comes from the response, not from payInfo, so the duplicate checks use
        // the SDK's order id.
        String orderNo = payResponse.mOder;
        QGLog.d(LOG_TAG, "responseCallback, set payinfo error code: " + payResponse.mErrorCode);
        payInfo.setCode(payResponse.mErrorCode);
        payInfo.setmRawMsg(payResponse.mRawMsg);
        // Stops the timed query regardless of the code. A server check that follows runs on the
        // receiver's thread instead.
        if (_pollThread != null && !_pollThread.isInterrupted()) {
            _pollThread.interrupt();
            _pollThread = null;
        }
        // For 1001, the final result comes from the server query, which reports through the status
        // callbacks.
        if (1001 == payResponse.mErrorCode) {
            QGLog.d(LOG_TAG, "responseCallback, pay broadcast send message success, confirm order status with server");

            // 再次检查是否已处理（防止竞态条件）
            if (isOrderProcessed(orderNo)) {
                QGLog.d(LOG_TAG, "responseCallback, order=" + orderNo + " already processed, skip");
                return;
            }

            // 支付成功以服务端查询结果为准
            checkOrderStatus();
        } else if ((1005 != payResponse.mErrorCode)
            && (1012 != payResponse.mErrorCode)) {
            // Settles the order as failed: marks it processed, reports it to the caller, and stops
            // all listening.
            QGLog.d(LOG_TAG, "responseCallback, pay broadcast send message fail");

            // 再次检查是否已处理（防止竞态条件）
            if (isOrderProcessed(orderNo)) {
                QGLog.d(LOG_TAG, "responseCallback, order=" + orderNo + " already processed, skip");
                return;
            }

            // Records whether the result came through a scheme return or the broadcast, based on
            // the isFromScheme flag.
            PayReporter.reportPayResultOrigin(isFromScheme ? "pay_sdk_scheme" : "pay_sdk_broadcast", orderNo);
            markOrderProcessed(orderNo);
            markBroadcastReceived(orderNo, "fail"); // 标记已收到广播

            payInfo.setLocalOrderPayRequest(false);
            payCallback.startPay(contextRef.get(), payInfo);
            // Stops the poll thread from querying if it is still scheduled, because the result is
            // now final.
            _waitingForBroadcast = false; // 停止主动查询
            unregisterActivityCallback();
            unregisterPayReceiver();

            // 上报失败情况
            int errorCode = payResponse.mErrorCode;
            // Stat 119 is sent only for these six SDK check codes. Other failure codes send no
            // stat.
            if (errorCode == PaySdkEnum.CheckStart.getCode()
                || errorCode == PaySdkEnum.CheckInstall.getCode()
                || errorCode == PaySdkEnum.CheckParams.getCode()
                || errorCode == PaySdkEnum.CheckMBA.getCode()
                || errorCode == PaySdkEnum.CheckPreOrder.getCode()
                || errorCode == PaySdkEnum.CheckEU.getCode()) {
                statHelper.report("119", null);
            }
        } else {
            // Reached only for 1005 and 1012. The order is left open and the server is asked
            // directly.
            QGLog.d(LOG_TAG, "responseCallback, pay broadcast send message unknown or paying");
            // 结果未知或支付中，主动查询订单状态
            checkOrderStatus();
        }
    }

    /**
     * 析构
     */
    @Override
    public void onDestroy() {
        // Interrupts any pending query and removes both listeners. Neither the processed map nor
        // payCallback is cleared.
        QGLog.d(LOG_TAG, "PayPresenter onDestroy：");
        if (_pollThread != null && !_pollThread.isInterrupted()) {
            _pollThread.interrupt();
            _pollThread = null;
        }
        unregisterPayReceiver();
        unregisterActivityCallback();
    }

    @Override
    public void onResume() {
    }

    /**
     * Called by the status checker. It settles the order through payCallback.startPay with the
     * checker's PayInfo and marks the broadcast record "fail". The poll thread is not interrupted
     * here.
     */
    @Override
    public void onPaySuccess(PayInfo checkResult) {
        QGLog.d(LOG_TAG, "payCheckFailed code:" + checkResult.getCode());
        String orderNo = checkResult.getOrderNo();
        if (isOrderProcessed(orderNo)) {
            QGLog.d(LOG_TAG, "payCheckFailed, order=" + orderNo + " already processed, skip");
            return;
        }
        PayReporter.reportPayResultOrigin("game_server", orderNo);
        markOrderProcessed(orderNo);
        markBroadcastReceived(orderNo, "fail"); // 标记已通过服务端确认
        checkResult.setLocalOrderPayRequest(false);
        if (payCallback != null) {
            payCallback.startPay(contextRef.get(), checkResult);
        }
        unregisterActivityCallback();
        unregisterPayReceiver();
    }

    /**
     * Handles the checker's status codes: 1 settles the order as successful, 2 schedules another
     * query, and anything else is only logged. Does nothing at all while payCallback is null.
     */
    @Override
    public void onPayFailure(PayInfo payInfo) {
        QGLog.d(LOG_TAG, "payCheckSuccess callback, code:" + payInfo.getCode());
        if (payCallback != null) {
            final String orderNo = payInfo.getOrderNo();
            // For code 1, the presenter's own payInfo is marked 1001 with the local flag true and
            // handed to onPayFinished. The checker's object is used only for the stat.
            if (1 == payInfo.getCode()) {
                // 订单成功
                QGLog.d(LOG_TAG, "payCheckSuccess, code is success");
                if (isOrderProcessed(orderNo)) {
                    QGLog.d(LOG_TAG, "payCheckSuccess, order=" + orderNo + " already processed, skip");
                    return;
                }
                PayReporter.reportPayResultOrigin("game_server", orderNo);
                markOrderProcessed(orderNo);
                markBroadcastReceived(orderNo, "success"); // 标记已通过服务端确认
                this.payInfo.setLocalOrderPayRequest(true);
                this.payInfo.setCode(1001);
                payCallback.onPayFinished(this.payInfo);
                unregisterActivityCallback();
                unregisterPayReceiver();

                statHelper.report("117", payInfo);
            } else if (2 == payInfo.getCode()) {
                // 轮询继续
                if (queryCount < 3) {
                    QGLog.d(LOG_TAG, "payCheckSuccess, code is continue and queryCount is: " + queryCount);
                    queryCount += 1;
                    // Both retries wait 60 s. Trace: query 1 returns code 2, so queryCount becomes
                    // 2; query 2 returns 2, so it becomes 3; query 3 returns 2 and falls into the
                    // limit branch.
                    if (queryCount == 2) {
                        _wait = RETRY_DELAY_MS;
                    } else if (queryCount == 3) {
                        _wait = RETRY_DELAY_MS;
                    }
                    // Sends stat 118 on each retry that is scheduled.
                    startTimer();
                    statHelper.report("118", payInfo);
                } else {
                    QGLog
                        .w(
                            LOG_TAG,
                            "payCheckSuccess, code is continue but queryCount: " + queryCount + " out of limit. Now stop status check, still wait for broadcast to be received");
                    // Only drops the thread reference. The receiver stays registered, so a late
                    // broadcast can still settle the order.
                    _pollThread = null;
                    // 不要停止 _waitingForBroadcast，让广播自己来
                }
            } else {
                // Any code other than 1 or 2 leaves the order open with no further queries.
                QGLog.e(LOG_TAG, "payCheckSuccess, code is " + payInfo.getCode() + ", should not reach here!");
            }
        }
    }

    /**
     * 注册支付监听
     *
     * @param context
     */
    public final void registerPayReceiver(Context context) {
        QGLog.d(LOG_TAG, "registerPayReceiver");

        if (context == null) {
            return;
        }

        // The receiver reads the "response" extra and passes it to handlePayResponse.
        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                QGLog.d(LOG_TAG, "PAY broadcast onReceive payResp");
                String action = intent.getAction();
                String response = intent.getStringExtra("response");
                // 更新支付信息
                handlePayResponse(context, action, response);
            }
        };
        IntentFilter payFilter = new IntentFilter();
        payFilter.addAction("nearme.pay.response");
        // Android 13 and later take an explicit export flag. RECEIVER_EXPORTED lets broadcasts
        // from other apps reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(payReceiver, payFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(payReceiver, payFilter);
        }
    }

    /**
     * 注销支付监听
     */
    public final void unregisterPayReceiver() {
        QGLog.d(LOG_TAG, "unregisterPayReceiver");
        Context context = contextRef.get();
        if (context != null && payReceiver != null) {
            // Nulling the field makes repeat calls a no-op, which avoids unregistering the same
            // receiver twice.
            context.unregisterReceiver(payReceiver);
            payReceiver = null;
        }
    }

    /**
     * 注册页面监听
     */
    public final void registerActivityCallback() {
        QGLog.d(LOG_TAG, "registerActivityCallback");

        Context context = AppUtil.getAppContext().getApplicationContext();
        if (context instanceof Application) {
            // The lifecycle singleton sends its events to this presenter's onResume and onDestroy.
            PayLifecycleCallbacks.getInstance().setLifecycleListener(this);
            ((Application)context).registerActivityLifecycleCallbacks(PayLifecycleCallbacks.getInstance());
        }
    }

    /**
     * 注销页面监听
     */
    public final void unregisterActivityCallback() {
        QGLog.d(LOG_TAG, "unregisterActivityCallback");

        // Unregistering leaves this presenter set as the singleton's listener.
        Context context = AppUtil.getAppContext().getApplicationContext();
        if (context instanceof Application) {
            ((Application)context).unregisterActivityLifecycleCallbacks(PayLifecycleCallbacks.getInstance());
        }
    }

    /**
     * Static entry point that forwards a raw response to a given presenter.
     */
    public static void dispatchPayResponse(
        PayPresenter presenter, Context context, String action, String payResp) {
        presenter.handlePayResponse(context, action, payResp);
    }

    // 调试模式下返回 "1"，否则返回 "0"
    public static String networkStateCode(Context context) {
        // Backs the environment supplier added in startPay. The value depends only on debug mode,
        // not on the context.
        return PaySdkManager2.isDebugMode() ? "1" : "0";
    }
}
