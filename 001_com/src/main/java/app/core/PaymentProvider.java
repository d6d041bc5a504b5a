/*
 * Defines the contract for a payment provider: requesting a payment session for an order and
 * starting a payment, with results reported through listener and callback interfaces. The constant
 * keys name the fields used for provider, session, channel and error data.
 */
package app.core;

import android.content.Context;

import org.brivirel.bridge.Response;

public interface PaymentProvider {

    String PROVIDER_NAME = "PayProvider";
    int DEFAULT_CODE = 1;

    String PAY_PACKAGE_NAME_KEY = "pay_package_name";
    String PAY_SESSION_ID_KEY = "pay_session_id";
    String PAYMENT_CHANNEL_KEY = "payment_channel";
    String ERROR_NAME_KEY = "error_name";
    String ERROR_STAGE_KEY = "error_stage";
    String FAIL_REASON_KEY = "fail_reason";
    String PULL_CASH_KEY = "pull_cash";
    String UPDATE_USER_INFO_KEY = "update_user_info";
    String PULL_THIRD_PARTY_PAYMENT_KEY = "pull_third_party_payment";

    /**
     * Reports the outcome of requestPaymentSession as success text, a failure code with a log, or
     * a cancellation.
     */
    interface PaymentListener {
        void onSuccess(String successStr);

        void onFail(int code, String log);

        void onCancel();
    }

    interface PaymentCallback {
        void onSuccess();

        void onResult(Response response);
    }

    void requestPaymentSession(Context context, CpOrderInfo json, String str, PaymentListener listener);

    void startPayment(String appId, String alipayId, String signType, PaymentCallback callback);

    String getAppId(String paymentChannel);
}
