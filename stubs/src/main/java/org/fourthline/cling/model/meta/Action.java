// Stand-in for cling (org.fourthline.cling, not served): an action a UPnP service offers (called members only).
package org.fourthline.cling.model.meta;

import app.core.UpnpDescriptor;

public class Action {

    private final UpnpDescriptor service;

    public Action(UpnpDescriptor service) {
        this.service = service;
    }

    public UpnpDescriptor getService() {
        return service;
    }
}
