/*
 * Abstract base for action callbacks that adds constructors to fill an InstanceID input, and logs
 * a fine-level message when an invocation succeeds.
 */
package app.core;

import java.util.logging.Logger;

import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;
import org.fourthline.cling.controlpoint.ControlPoint;

public abstract class InstanceActionCallback extends UpnpActionCallback {

    public static Logger logger = Logger.getLogger(InstanceActionCallback.class.getName());

    public InstanceActionCallback(UpnpActionInvocation actionInvocation)
    {
        super(actionInvocation);
    }

    public InstanceActionCallback(UnsignedIntegerFourBytes instanceId, UpnpDescriptor svc)
    {
        // Builds an invocation for the descriptor's action named Previous, then sets its
        // InstanceID input to the given id, so the invocation must exist before the input is set.
        super(new UpnpActionInvocation(svc.getAction("Previous")));
        getActionInvocation().setInput("InstanceID", instanceId);
    }

    public InstanceActionCallback(UpnpDescriptor svc)
    {
        // Uses instance id 0 when none is given.
        this(new UnsignedIntegerFourBytes(0), svc);
    }

    public InstanceActionCallback(UpnpActionInvocation actionInvocation, ControlPoint controlPoint)
    {
        super(actionInvocation, controlPoint);
    }

    @Override
    public void success(UpnpActionInvocation invocation)
    {
        logger.fine("Execution successful");
    }
}
