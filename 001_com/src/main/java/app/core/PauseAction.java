/*
 * Abstract UPnP action callback that invokes a device's Pause action, with the missing callbacks
 * left to a subclass. Constructors that take a descriptor look up the action named Pause and set
 * its InstanceID input, defaulting to 0. success only logs at fine level.
 */
package app.core;

import java.util.logging.Logger;

import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;
import org.fourthline.cling.controlpoint.ControlPoint;

/**
 * Pause()方法
 */
public abstract class PauseAction extends UpnpActionCallback {

    private static Logger log = Logger.getLogger(PauseAction.class.getName());

    /**
     * Wraps an existing invocation as it is, without setting InstanceID.
     */
    public PauseAction(UpnpActionInvocation actionInvocation, ControlPoint controlPoint2) {
        super(actionInvocation, controlPoint2);
    }

    public PauseAction(UpnpActionInvocation actionInvocation) {
        super(actionInvocation);
    }

    public PauseAction(UpnpDescriptor controlPoint) {
        this(new UnsignedIntegerFourBytes(0L), controlPoint);
    }

    public PauseAction(UnsignedIntegerFourBytes instanceId, UpnpDescriptor controlPoint) {
        // The descriptor must expose an action named Pause.
        super(new UpnpActionInvocation(controlPoint.getAction("Pause")));
        getActionInvocation().setInput("InstanceID", instanceId);
    }

    @Override
    public void success(UpnpActionInvocation invocation) {
        log.fine("Execution successful");
    }
}
