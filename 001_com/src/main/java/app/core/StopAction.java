/*
 * Abstract UPnP action callback that invokes a device's Stop action with one InstanceID input,
 * defaulting to 0. success only logs at fine level.
 */
package app.core;

import java.util.logging.Logger;

import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;

public abstract class StopAction extends UpnpActionCallback {
    private static Logger log = Logger.getLogger(StopAction.class.getName());

    public StopAction(UpnpDescriptor controlPoint) {
        this(new UnsignedIntegerFourBytes(0L), controlPoint);
    }
    public StopAction(UnsignedIntegerFourBytes instanceId, UpnpDescriptor controlPoint) {
        // The descriptor must expose an action named Stop.
        super(new UpnpActionInvocation(controlPoint.getAction("Stop")));
        getActionInvocation().setInput("InstanceID", instanceId);
    }

    @Override
    public void success(UpnpActionInvocation invocation) {
        log.fine("Execution successful");
    }
}
