// Stand-in for cling (org.fourthline.cling, not served): a UPnP request over HTTP (called members only).
package org.fourthline.cling.model.message;

public class StreamRequestMessage extends UpnpMessage<UpnpRequest> {

    public StreamRequestMessage(StreamRequestMessage source) {
        super(source);
    }
}
