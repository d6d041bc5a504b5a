/*
 * Wraps a stream response and reads its SID and TIMEOUT headers.
 */
package app.core;

import org.fourthline.cling.model.message.StreamResponseMessage;
import org.fourthline.cling.model.message.header.TimeoutHeader;
import org.fourthline.cling.model.message.header.UpnpHeader;

/**
 * A response message that carries the subscription's SID and TIMEOUT headers.
 */
public class SubscriptionResponse extends StreamResponseMessage {
    public SubscriptionResponse(StreamResponseMessage source) {
        super(source);
    }

    public boolean hasSidAndTimeout() {
        return getHeaders().getFirstHeader(UpnpHeader.Type.SID, SidHeader.class) != null &&
                getHeaders().getFirstHeader(UpnpHeader.Type.TIMEOUT, TimeoutHeader.class) != null;
    }

    /**
     * These getters dereference the header directly, so call hasSidAndTimeout first; a missing
     * header throws NullPointerException.
     */
    public int getTimeoutSeconds() {
        return getHeaders().getFirstHeader(UpnpHeader.Type.TIMEOUT, TimeoutHeader.class).getValue();
    }

    public String getSid() {
        return getHeaders().getFirstHeader(UpnpHeader.Type.SID, SidHeader.class).getValue();
    }
}
