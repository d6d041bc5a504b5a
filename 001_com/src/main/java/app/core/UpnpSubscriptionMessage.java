package app.core;

import org.fourthline.cling.model.message.header.UpnpHeader;

/**
 * Wraps a message to tie it to an EventSubscription and reads subscription headers from it.
 */
public class UpnpSubscriptionMessage
        extends org.fourthline.cling.model.message.b {

    public final EventSubscription subscription;

    public UpnpSubscriptionMessage(org.fourthline.cling.model.message.b operationMessage, EventSubscription subscription) {
        super(operationMessage);
        this.subscription = subscription;
    }

    public EventSubscription getSubscription() {
        return subscription;
    }

    /**
     * Returns null when the SID header is absent.
     */
    public String getSid() {
        SubscriptionIdHeader header = j().u(UpnpHeader.Type.SID, SubscriptionIdHeader.class);
        return header != null ? header.b() : null;
    }

    /**
     * Only checks whether the CALLBACK header is present; its value is not read.
     */
    public boolean hasCallback() {
        return j().u(UpnpHeader.Type.CALLBACK, org.fourthline.cling.model.message.header.a_2.class) != null;
    }

    public boolean hasNotificationType() {
        return j().u(UpnpHeader.Type.NT, NotificationTypeHeader.class) != null;
    }

}
