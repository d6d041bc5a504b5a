/*
 * Keeps its ControllerCallback only through a weak reference, so this holder does not keep it
 * alive.
 */
package app.core.v100800;

import java.lang.ref.WeakReference;

public abstract class WeakHolder extends MediaControllerCallbackStub {
    public final WeakReference ownerRef;

    public WeakHolder(ControllerCallback hub) {
        this.ownerRef = new WeakReference(hub);
    }
}
