package app.core;

import org.fourthline.cling.model.message.OutgoingDatagramMessage;
import org.fourthline.cling.model.message.UpnpRequest;
import org.fourthline.cling.model.message.header.MANHeader;
import org.fourthline.cling.model.message.header.MXHeader;
import org.fourthline.cling.model.message.header.UpnpHeader;
import org.fourthline.cling.model.types.NotificationSubtype;

public class UpnpMSearchRequest extends OutgoingDatagramMessage<UpnpRequest> {

    /**
     * The same object is added as the ST header, so assigning a new value here later does not
     * change the header that was already added.
     */
    public UpnpHeader searchTarget;

    public UpnpMSearchRequest(UpnpHeader searchTarget, int mxSeconds) {
        super(new UpnpRequest(UpnpRequest.Method.MSEARCH), ListFormatter.parseAddress("239.255.255.250"), 1900);
        this.searchTarget = searchTarget;
        getHeaders().add(UpnpHeader.Type.MAN, new MANHeader(NotificationSubtype.DISCOVER.getHeaderString()));
        // Under SSDP, MX is the longest time in seconds that a responder may wait before it
        // replies.
        getHeaders().add(UpnpHeader.Type.MX, new MXHeader(mxSeconds));
        getHeaders().add(UpnpHeader.Type.ST, this.searchTarget);
        getHeaders().add(UpnpHeader.Type.HOST, new HostHeader());
    }

    public UpnpHeader getSearchTarget() {
        return searchTarget;
    }
}
