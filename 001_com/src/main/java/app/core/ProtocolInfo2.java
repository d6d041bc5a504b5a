package app.core;

import org.fourthline.cling.support.model.Protocol;

/**
 * The protocol info of a DIDL resource, "protocol:network:contentFormat:additionalInfo" (cling's
 * ProtocolInfo, renamed).
 */
public class ProtocolInfo2 {
    public final Protocol protocol;
    public final String network;
    public final String contentFormat;
    public final String additionalInfo;

    public ProtocolInfo2(Protocol protocol, String network, String contentFormat, String additionalInfo) {
        this.protocol = protocol;
        this.network = network;
        this.contentFormat = contentFormat;
        this.additionalInfo = additionalInfo;
    }

    /** HTTP GET of this content type, on any network. */
    public ProtocolInfo2(ProtocolType contentFormat) {
        this(Protocol.HTTP_GET, "*", contentFormat.toString(), "*");
    }

    @Override
    public String toString() {
        return protocol + ":" + network + ":" + contentFormat + ":" + additionalInfo;
    }
}
