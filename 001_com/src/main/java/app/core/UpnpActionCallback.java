package app.core;

import org.fourthline.cling.controlpoint.ControlPoint;

/**
 * An action invocation with what to do when it succeeds (cling's ActionCallback; cling is not
 * served, and nothing here sends the invocation).
 */
public abstract class UpnpActionCallback {
    public final UpnpActionInvocation actionInvocation;
    public ControlPoint controlPoint;

    public UpnpActionCallback(UpnpActionInvocation actionInvocation, ControlPoint controlPoint) {
        this.actionInvocation = actionInvocation;
        this.controlPoint = controlPoint;
    }

    public UpnpActionCallback(UpnpActionInvocation actionInvocation) {
        this.actionInvocation = actionInvocation;
    }

    public UpnpActionInvocation getActionInvocation() {
        return actionInvocation;
    }

    public abstract void success(UpnpActionInvocation invocation);
}
