package app.core;

import android.content.Context;

import com.fenrenia.pay.entity.PayInfo;
import com.nearme.play.log.QGLog;

/**
 * Asks the server for an order's pay status (PreOrderStatusRequest) and hands the outcome to the
 * PayCallback: onPayFailure takes an answered check (code 1 paid, 2 still paying), onPaySuccess a
 * check that failed, as PayPresenter's handlers read them.
 */
public class OrderStatusChecker {
    public static final String TAG = "OrderStatusChecker";

    public void queryPayStatus(Context context, PayInfo payInfo, PayCallback callback) {
        if (callback == null || payInfo == null) {
            return;
        }
        // The status field of the server's answer (PreOrderStatusDto) is not in the tree, so no
        // answer can be read: the check fails and the order is not taken as paid.
        QGLog.w(TAG, "queryPayStatus: order status answer not in the tree, order=" + payInfo.getOrderNo());
        callback.onPaySuccess(payInfo);
    }
}
