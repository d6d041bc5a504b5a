package app.core;

import org.fourthline.cling.model.meta.Action;

/**
 * A UPnP service of a device, as its descriptor lists it (cling's Service; cling is not served).
 * No descriptor is read here (there is no network stack), so a service offers no action.
 */
public abstract class UpnpDescriptor {

    public Action getAction(String name) {
        return null;
    }
}
