package app.core;

import org.fourthline.cling.model.message.c;
import org.fourthline.cling.model.message.header.UpnpHeader;

/**
 * A response message that carries the subscription's SID and TIMEOUT headers.
 */
public class SubscriptionResponse extends c {
    public SubscriptionResponse(c source) {
        super(source);
    }

    /**
     * Call this before the getters, which dereference the headers without a null check.
     */
    public boolean hasSidAndTimeout() {
        return j().u(UpnpHeader.Type.SID, SidHeader.class) != null &&
                j().u(UpnpHeader.Type.TIMEOUT, org.fourthline.cling.model.message.header.f.class) != null;
    }

    public int getTimeoutSeconds() {
        // The header value is unboxed, so a null value would throw.
        return (Integer) j().u(UpnpHeader.Type.TIMEOUT, org.fourthline.cling.model.message.header.f.class).b();
    }

    public String getSid() {
        return j().u(UpnpHeader.Type.SID, SidHeader.class).b();
    }
}
