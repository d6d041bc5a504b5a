// Stand-in for cling (org.fourthline.cling, not served): a UPnP message to send over UDP; there is no network stack here, nothing sends it (called members only).
package org.fourthline.cling.model.message;

import java.net.InetAddress;

public abstract class OutgoingDatagramMessage<O extends UpnpOperation> extends UpnpMessage<O> {

    private final InetAddress destinationAddress;
    private final int destinationPort;

    protected OutgoingDatagramMessage(O operation, InetAddress destinationAddress, int destinationPort) {
        super(operation);
        this.destinationAddress = destinationAddress;
        this.destinationPort = destinationPort;
    }
}
