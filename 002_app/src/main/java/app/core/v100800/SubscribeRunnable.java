/*
 * Runnable that forwards a card's subscribe or unsubscribe to the host's provider proxy and then
 * logs the event. Action 0 unsubscribes and any other value subscribes. Both paths log through the
 * CardMonitor for the host's root view, with a js_tid parameter taken from that monitor.
 */
package app.core.v100800;

import android.os.Bundle;

import java.util.HashMap;

import org.brivirel.render.lite.JsonCardFrontend;

public final class SubscribeRunnable implements Runnable {

    /**
     * 0 selects unsubscribe; every other value, such as 1, selects subscribe.
     */
    public final int action;
    public final JsonCardFrontend host;
    public final Bundle cardInfo;

    public SubscribeRunnable(
            final JsonCardFrontend host,
            final Bundle cardInfo,
            final int action) {
        this.action = action;
        this.host = host;
        this.cardInfo = cardInfo;
    }

    @Override
    public final void run() {
        switch (this.action) {

            case 0:
                Intrinsics.checkNotNullParameter(this.host, "this$0");
                Intrinsics.checkNotNullParameter(this.cardInfo, "$cardInfo");
                // The proxy call comes first, so the log entry is written only if that call
                // returns normally.
                this.host.providerProxy.onUnsubscribe(this.cardInfo);

                final CardMonitor forView = CardMonitor.forView(this.host.rootView);
                final HashMap unsubscribeParams = new HashMap();
                unsubscribeParams.put("js_tid", String.valueOf(forView.jsTid));
                // The message is built from the event name, the parameter map and the monitor's
                // enabled flag, then handed to log.
                forView.log(forView.buildMessage("onUnsubscribe", unsubscribeParams, forView.enabled));
                return;

            default:
                Intrinsics.checkNotNullParameter(this.host, "this$0");
                Intrinsics.checkNotNullParameter(this.cardInfo, "$cardInfo");
                this.host.providerProxy.onSubscribe(this.cardInfo);

                final CardMonitor forView1 = CardMonitor.forView(this.host.rootView);
                final HashMap subscribeParams = new HashMap();
                subscribeParams.put("js_tid", String.valueOf(forView1.jsTid));
                forView1.log(forView1.buildMessage("onSubscribe", subscribeParams, forView1.enabled));
                return;

        }
    }
}
