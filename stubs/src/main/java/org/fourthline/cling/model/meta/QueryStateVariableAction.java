// Stand-in for cling (org.fourthline.cling, not served): the built-in action that queries a state variable (called members only).
package org.fourthline.cling.model.meta;

import app.core.UpnpDescriptor;

public class QueryStateVariableAction extends Action {

    public QueryStateVariableAction(UpnpDescriptor service) {
        super(service);
    }
}
