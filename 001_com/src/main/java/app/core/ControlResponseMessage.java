package app.core;

import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.message.c;
import org.fourthline.cling.model.message.header.UpnpHeader;
import org.fourthline.cling.model.message.header.b;

/**
 * UPnP control response; its namespace is the control schema or the service type of the given
 * service.
 */
public class ControlResponseMessage extends c implements BaseExtension {
    public String schemaUrn;

    public ControlResponseMessage(org.fourthline.cling.model.meta.a_2 service) {
        this(UpnpResponse.Status.OK, service);
    }

    /**
     * With no service, schemaUrn stays null and getNamespace returns null.
     */
    public ControlResponseMessage(UpnpResponse.Status status) {
        this(status, null);
    }

    public ControlResponseMessage(UpnpResponse.Status status, org.fourthline.cling.model.meta.a_2 service) {
        super(new UpnpResponse(status));
        if (service != null) {
            // Services of this kind always use the fixed control-1-0 schema instead of their own
            // type.
            if (service instanceof org.fourthline.cling.model.meta.b) {
                this.schemaUrn = "urn:schemas-upnp-org:control-1-0";
            } else {
                this.schemaUrn = service.k().i().toString();
            }
        }
        // Runs for every constructor, so each response carries content type, server and EXT
        // headers.
        addDefaultHeaders();
    }

    @Override // app.core.BaseExtension
    public String getNamespace() {
        return this.schemaUrn;
    }

    public void addDefaultHeaders() {
        j().n(UpnpHeader.Type.CONTENT_TYPE, new b(b.d));
        j().n(UpnpHeader.Type.SERVER, new ServerHeader());
        j().n(UpnpHeader.Type.EXT, new ExtHeader());
    }
}
