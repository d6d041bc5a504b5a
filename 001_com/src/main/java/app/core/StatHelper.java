package app.core;

import android.content.Context;

import com.fenrenia.pay.entity.PayInfo;
import com.nearme.common.util.AppUtil;
import com.nearme.play.sdk.stat.StatAgent;
import com.nearme.play.sdk.stat.StatMgr;

/**
 * Sends the pay presenter's step events ("117" ... "121") with the order they belong to.
 */
public class StatHelper {

    // chosen here: the pay events of PayReporter all go under category "2011"
    public static final String CATEGORY = "2011";

    /**
     * Skips silently when no application context is available yet; a null payInfo sends the event alone.
     */
    public void report(String eventId, PayInfo payInfo) {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return;
        }
        StatAgent agent = StatMgr.getInstance().begin(context, CATEGORY, eventId);
        if (payInfo != null) {
            agent.add("pay_token", payInfo.getToken());
            agent.add("order_no", payInfo.getOrderNo());
        }
        agent.send();
    }
}
