/*
 * Wraps an incoming UPnP stream request as an event notification, keeping the request's headers
 * and pairing it with the EventSource it concerns. The header accessors read the SEQ, SID, NT and
 * NTS headers again on each call rather than caching them. The properties list is mutable and is
 * handed out as is for ServiceStateValue entries.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.message.StreamRequestMessage;
import org.fourthline.cling.model.message.header.UpnpHeader;
import org.fourthline.cling.model.types.NotificationSubtype;
import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;

public class GenaEventMessage extends StreamRequestMessage {

    public final EventSource eventSource;
    final public List<ServiceStateValue> properties = new ArrayList<ServiceStateValue>();

    public GenaEventMessage(StreamRequestMessage requestMessage, EventSource eventSource) {
        super(requestMessage);
        this.eventSource = eventSource;
    }

    public UnsignedIntegerFourBytes getSequenceNumber() {
        // Returns null, not a default number, when no SEQ header of that type is present.
        SequenceHeader seq = getHeaders().getFirstHeader(UpnpHeader.Type.SEQ, SequenceHeader.class);
        return seq != null ? seq.getValue() : null;
    }

    public EventSource getEventSource() {
        return eventSource;
    }

    public List<ServiceStateValue> getProperties() {
        return properties;
    }

    public String getSubscriptionId() {
        // Null when the request carries no SID header.
        SidHeader sidHeader = getHeaders().getFirstHeader(UpnpHeader.Type.SID, SidHeader.class);
        return sidHeader != null ? sidHeader.getValue() : null;
    }

    public boolean hasNotificationHeaders() {
        // Only checks that NT and NTS are present with values; unlike isPropertyChange it does not
        // look at what those values are.
        UpnpHeader ntHeader = getHeaders().getFirstHeader(UpnpHeader.Type.NT);
        UpnpHeader ntsHeader = getHeaders().getFirstHeader(UpnpHeader.Type.NTS);

        return ntHeader != null && ntHeader.getValue() != null
                && ntsHeader != null && ntsHeader.getValue() != null;
    }

    public boolean isPropertyChange() {
        NotificationTypeHeader ntHeader = getHeaders().getFirstHeader(UpnpHeader.Type.NT, NotificationTypeHeader.class);
        NotificationSubtypeHeader ntsHeader = getHeaders().getFirstHeader(UpnpHeader.Type.NTS, NotificationSubtypeHeader.class);

        return ntHeader != null && ntHeader.getValue() != null
                && ntsHeader != null && ntsHeader.getValue().equals(NotificationSubtype.PROPCHANGE);
    }

    @Override
    public String toString() {
        // getSequenceNumber returns null when the SEQ header is absent.
        UnsignedIntegerFourBytes seq = getSequenceNumber();
        // Appends the plain value inside the sequence number, or the text null when it is absent.
        return super.toString() + " SEQUENCE: " + (seq != null ? seq.getValue() : null);
    }
}
