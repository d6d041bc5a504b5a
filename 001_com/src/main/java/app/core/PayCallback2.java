/*
 * Payment hook: startPay begins paying a PayInfo, and onPayFinished reports its end.
 */
package app.core;

import android.content.Context;

import com.fenrenia.pay.entity.PayInfo;

public interface PayCallback2 {
    void startPay(Context context, PayInfo info);

    void onPayFinished(PayInfo payInfo);
}
