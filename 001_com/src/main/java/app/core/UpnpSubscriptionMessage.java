/*
 * Wraps a UPnP stream request message together with an event subscription and reads the
 * subscription headers from it. getSid gives the value of the first SID header, or null when there
 * is none, while hasCallback and hasNotificationType only test whether a CALLBACK or NT header is
 * present.
 */
package app.core;

import org.fourthline.cling.model.message.StreamRequestMessage;
import org.fourthline.cling.model.message.header.CallbackHeader;
import org.fourthline.cling.model.message.header.UpnpHeader;

public class UpnpSubscriptionMessage
        extends StreamRequestMessage {

    public final EventSubscription subscription;

    public UpnpSubscriptionMessage(StreamRequestMessage operationMessage, EventSubscription subscription) {
        super(operationMessage);
        this.subscription = subscription;
    }

    public EventSubscription getSubscription() {
        return subscription;
    }

    public String getSid() {
        SidHeader header = getHeaders().getFirstHeader(UpnpHeader.Type.SID, SidHeader.class);
        return header != null ? header.getValue() : null;
    }

    public boolean hasCallback() {
        return getHeaders().getFirstHeader(UpnpHeader.Type.CALLBACK, CallbackHeader.class) != null;
    }

    public boolean hasNotificationType() {
        return getHeaders().getFirstHeader(UpnpHeader.Type.NT, NotificationTypeHeader.class) != null;
    }

}
