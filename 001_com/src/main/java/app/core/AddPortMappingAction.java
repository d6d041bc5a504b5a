/*
 * Builds a UPnP "AddPortMapping" action call from a PortMapping by copying each mapping field into
 * the matching named action input when the object is constructed.
 */
package app.core;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.support.model.PortMapping;

public abstract class AddPortMappingAction extends UpnpActionCallback {
    public final PortMapping portMapping;
    
    public AddPortMappingAction(UpnpDescriptor descriptor, PortMapping portMapping) {
        // Passes a null control point to the three-argument constructor.
        this(descriptor, null, portMapping);
    }
    
    public AddPortMappingAction(UpnpDescriptor descriptor, ControlPoint controlPoint, PortMapping portMapping) {
        super(new UpnpActionInvocation(descriptor.getAction("AddPortMapping")), controlPoint);
        this.portMapping = portMapping;
        getActionInvocation().setInput("NewExternalPort", portMapping.getExternalPort());
        getActionInvocation().setInput("NewProtocol", portMapping.getProtocol());
        getActionInvocation().setInput("NewInternalClient", portMapping.getInternalClient());
        getActionInvocation().setInput("NewInternalPort", portMapping.getInternalPort());
        getActionInvocation().setInput("NewLeaseDuration", portMapping.getLeaseDurationSeconds());
        getActionInvocation().setInput("NewEnabled", portMapping.isEnabled());
        // Remote host and description are optional: their inputs are set only when the mapping has
        // them, so an absent value adds no input.
        if (portMapping.hasRemoteHost()) {
            getActionInvocation().setInput("NewRemoteHost", portMapping.getRemoteHost());
        }
        if (portMapping.hasDescription()) {
            getActionInvocation().setInput("NewPortMappingDescription", portMapping.getDescription());
        }
    }
}
