/*
 * Builds a UPnP control response with OK as the default status, an XML namespace taken from the
 * action, and content type, server and EXT headers. All three constructors end in the two-argument
 * one, so every message carries the same headers.
 */
package app.core;

import org.fourthline.cling.model.message.StreamResponseMessage;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.message.header.ContentTypeHeader;
import org.fourthline.cling.model.message.header.UpnpHeader;
import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.QueryStateVariableAction;

public class ControlResponseMessage extends StreamResponseMessage implements BaseExtension {
    public String schemaUrn;

    public ControlResponseMessage(Action service) {
        this(UpnpResponse.Status.OK, service);
    }

    public ControlResponseMessage(UpnpResponse.Status status) {
        this(status, null);
    }

    /**
     * A QueryStateVariableAction gets the fixed control namespace, and any other action gets its
     * service's type string. A null action leaves schemaUrn null, so getNamespace returns null.
     */
    public ControlResponseMessage(UpnpResponse.Status status, Action service) {
        super(new UpnpResponse(status));
        if (service != null) {
            if (service instanceof QueryStateVariableAction) {
                this.schemaUrn = "urn:schemas-upnp-org:control-1-0";
            } else {
                this.schemaUrn = service.getService().getServiceType().toString();
            }
        }
        addDefaultHeaders();
    }

    @Override // app.core.BaseExtension
    public String getNamespace() {
        return this.schemaUrn;
    }

    public void addDefaultHeaders() {
        getHeaders().add(UpnpHeader.Type.CONTENT_TYPE, new ContentTypeHeader(ContentTypeHeader.DEFAULT_CONTENT_TYPE_UTF8));
        getHeaders().add(UpnpHeader.Type.SERVER, new ServerHeader());
        getHeaders().add(UpnpHeader.Type.EXT, new ExtHeader());
    }
}
