package app.core;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.message.header.UpnpHeader;
import org.fourthline.cling.model.types.NotificationSubtype;

/**
 * Wraps an incoming request message and exposes its GENA event headers and parsed evented values.
 */
public class GenaEventMessage extends org.fourthline.cling.model.message.b {

    public final EventSource eventSource;
    final public List<EventedValue> properties = new ArrayList<EventedValue>();

    public GenaEventMessage(org.fourthline.cling.model.message.b requestMessage, EventSource eventSource) {
        super(requestMessage);
        this.eventSource = eventSource;
    }

    public org.fourthline.cling.model.types.b getSequenceNumber() {
        SequenceHeader seq = (SequenceHeader) j().u(UpnpHeader.Type.SEQ, SequenceHeader.class);
        // Null when the request has no SEQ header.
        return seq != null ? (org.fourthline.cling.model.types.b) seq.b() : null;
    }

    public EventSource getEventSource() {
        return eventSource;
    }

    public List<EventedValue> getProperties() {
        return properties;
    }

    public String getSubscriptionId() {
        SidHeader sidHeader = (SidHeader) j().u(UpnpHeader.Type.SID, SidHeader.class);
        return sidHeader != null ? (String) sidHeader.b() : null;
    }

    /**
     * True only when both NT and NTS headers exist and both carry a value; the types of the values
     * are not checked.
     */
    public boolean hasNotificationHeaders() {
        UpnpHeader ntHeader = j().t(UpnpHeader.Type.NT);
        UpnpHeader ntsHeader = j().t(UpnpHeader.Type.NTS);

        return ntHeader != null && ntHeader.b() != null
                && ntsHeader != null && ntsHeader.b() != null;
    }

    public boolean isPropertyChange() {
        NotificationTypeHeader ntHeader = (NotificationTypeHeader) j().u(UpnpHeader.Type.NT, NotificationTypeHeader.class);
        NotificationSubtypeHeader ntsHeader = (NotificationSubtypeHeader) j().u(UpnpHeader.Type.NTS, NotificationSubtypeHeader.class);

        // Unlike hasNotificationHeaders, this requires NTS to be the property-change subtype.
        return ntHeader != null && ntHeader.b() != null
                && ntsHeader != null && ((NotificationSubtype) ntsHeader.b()).equals(NotificationSubtype.PROPCHANGE);
    }

    @Override
    public String toString() {
        // Throws a NullPointerException when the SEQ header is absent, since getSequenceNumber
        // then returns null.
        return super.toString() + " SEQUENCE: " + getSequenceNumber().c();
    }
}
