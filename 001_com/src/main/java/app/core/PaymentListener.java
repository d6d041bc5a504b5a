/*
 * Callbacks to start a payment and to receive payment info.
 */
package app.core;

import android.content.Context;

import com.fenrenia.pay.entity.PayInfo;

public interface PaymentListener {
    void startPayment(Context context, PayInfo payInfo);

    void onPaymentInfo(PayInfo payInfo);
}
