/*
 * Receives a payment's outcome, success or failure, each with its PayInfo.
 */
package app.core;

import com.fenrenia.pay.entity.PayInfo;

public interface PayCallback {

	void onPaySuccess(PayInfo info);

	void onPayFailure(PayInfo payMessage);

}
