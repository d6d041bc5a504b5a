// Stand-in for cling (org.fourthline.cling, not served): a UPnP response over HTTP (called members only).
package org.fourthline.cling.model.message;

public class StreamResponseMessage extends UpnpMessage<UpnpResponse> {

    public StreamResponseMessage(UpnpResponse operation) {
        super(operation);
    }

    public StreamResponseMessage(StreamResponseMessage source) {
        super(source);
    }
}
